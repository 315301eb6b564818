/*
 * Compares an AppVersionBean with the installed app through CommonUtil.isUpdate, and when an
 * update is due, shows a dialog built from a layout resource. The UpdaterUI is created lazily on
 * the first update found and reused afterwards. For this reason, setCustomerView and
 * setUpdatelListener only take effect if they are called before that first showing.
 */
package com.syritec.kaonaer.service;

import android.content.Context;

import com.syritec.kaonaer.R;
import com.syritec.kaonaer.bean.AppVersionBean;
import com.syritec.kaonaer.util.CommonUtil;

public class ApkUpdate {

	private UpdaterUI mUpdaterUI;
	
	private Context mContext;
	
	/**
	 * Layout used for the dialog unless setCustomerView replaces it.
	 */
	private int mUIresid = R.layout.dialog_update;

	private UpdateListener mCancelListener;

	public ApkUpdate(Context context){
		mContext = context;
	}
	
	public void setCustomerView(int resid){
		this.mUIresid = resid;
	}

	public void setUpdatelListener(UpdateListener cancelListener) {
		this.mCancelListener = cancelListener;
	}

	/**
	 * 返回值标识当前有没有版本更新
	 * @param version
	 * @return
	 */
	public boolean checkVersion(AppVersionBean version) {
		if (CommonUtil.isUpdate(mContext, version.getAndroidVersion(), version.getVerName())) {
			showUI(version);
			return true;
		}
		return false;
	}

	private void showUI(AppVersionBean version){
		// The layout id and cancel listener are copied in only here, so later changes to them do
		// not reach a dialog that already exists.
		if(mUpdaterUI == null ){
			mUpdaterUI = new UpdaterUI(mContext, mUIresid);
			mUpdaterUI.setUpdateListener(mCancelListener);
		}
		mUpdaterUI.show(version);
	}
	
	
	public interface IVersion {
		String getUrl();
		String getVerName();
		int getVerCode();
		String getUpdateContent();
	}
	
	public interface UpdateListener{
		void onCancel();
	}
	
	public boolean isShown(){
		return mUpdaterUI == null ? false : mUpdaterUI.isShowing();
	}
	
	public void dismiss(){
		if(mUpdaterUI != null){
			mUpdaterUI.dismiss();
		}
	}
}
