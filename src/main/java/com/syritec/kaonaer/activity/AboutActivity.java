/*
 * Shows the installed version name and, when the update row is tapped, asks the server for the
 * latest version for this build's channel. CommonService parses the reply into an AppVersionBean.
 * An update dialog appears only when the server's version code is greater than the installed one
 * and CommonUtil.isUpdate also agrees. settingInfo sets titleName, which initCustomView reads back
 * for the title bar.
 */
package com.syritec.kaonaer.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syritec.kaonaer.KaowenAppLication;
import com.syritec.kaonaer.R;
import com.syritec.kaonaer.base.ShowTitleAndBackActivity;
import com.syritec.kaonaer.bean.AppVersionBean;
import com.syritec.kaonaer.service.CommonService;
import com.syritec.kaonaer.service.RequestService;
import com.syritec.kaonaer.service.UpdaterUI;
import com.syritec.kaonaer.util.CommonUtil;
import com.syritec.kaonaer.util.RequestBuilderUtil;

public class AboutActivity extends ShowTitleAndBackActivity implements View.OnClickListener {
	private RelativeLayout updateRl;
	private TextView versionTv;

	/**
	 * Starts this screen from any context; the intent sets only the class and carries no extras.
	 */
	public static void lauchSelf(Context mContext){
		Intent it = new Intent();
		it.setClass(mContext, AboutActivity.class);
		mContext.startActivity(it);
	}
	@Override
	protected void settingInfo() {
		this.titleName = "关于我们";
	}

	@Override
	protected void initCustomView(Bundle savedInstanceState) {
		setXsContentView(R.layout.activity_about);
		globalTitleView.setBackVisible(true);
		globalTitleView.setTitle(titleName);
		updateRl = (RelativeLayout) contentLayout.findViewById(R.id.updateRl);
		updateRl.setOnClickListener(this);
		versionTv = (TextView) contentLayout.findViewById(R.id.versionTv);
		versionTv.setText(getVerName());
	}

	@Override
	protected void initCustomData() {

	}
	
	/**
	 * 获取版本号
	 * @return 当前应用的版本号
	 */
	public int getVerCode(){
		// Stays -1 when the package lookup fails, so in updateVersion any server version code of 0
		// or more then counts as newer.
		int verCode = -1;
		try {
			verCode = mContext.getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
		}
		return verCode;
	}

	/**
	 * 获取版本名称
	 * @return 当前应用的版本名称
	 */
	public String getVerName(){
		// Returns the empty string when the lookup fails, and the version label then shows blank.
		String verName = "";
		try {
			verName = mContext.getPackageManager()
					.getPackageInfo(getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
		}
		return verName;
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.updateRl:
			updateVersion();
			break;
		}
	}
	public void updateVersion(){
		// The request carries CHANNEL_STR, which the application's onCreate sets from
		// CommonUtil.getChannel, and asks for no cached reply.
		RequestService.Request req = RequestBuilderUtil.getCheckVersionRequest(KaowenAppLication.CHANNEL_STR);
		RequestService.getInstance(mContext).requestData(req, new RequestService.XsCallBackListener() {
			@Override
			public void onSuccess(String content) {// 返回字符串数据
				CommonService mService = CommonService.getInstance();
				AppVersionBean appVersionBean = mService.getAppVersionBeanFromSever(content);
				// A null bean ends the check with nothing shown.
				if(appVersionBean!=null){
					int versionCode = appVersionBean.getAndroidVersion();
					// Example: server 12 against installed 11 passes this test, and isUpdate then
					// decides from the code and version name; server 11 against installed 11 shows
					// nothing.
					if(versionCode>getVerCode()){
						if(CommonUtil.isUpdate(mContext,appVersionBean.getAndroidVersion(),appVersionBean.getVerName())){
							UpdaterUI mUpdaterUI = new UpdaterUI(mContext,R.layout.update_dialog);
							mUpdaterUI.setOnCancelListener(new DialogInterface.OnCancelListener() {
								@Override
								public void onCancel(DialogInterface dialog) {
									dialog.dismiss();
								}
							});
							// Touches outside the dialog do not close it; a cancel dismisses it
							// through the listener set above.
							mUpdaterUI.setCanceledOnTouchOutside(false);
							mUpdaterUI.show(appVersionBean);
						}
					}
				}
			}

			@Override
			public void onFailure(Throwable error, String errMsg) {
				// Failures are only logged at verbose level under the tag maintab; the user sees
				// no message.
				Log.v("maintab",errMsg);
			}

			@Override
			public void onCacheLoaded(String content) {
			}

		}, RequestService.CACHE_TYPE_NOCACHE);
	}
}
