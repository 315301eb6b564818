/*
 * Shows the installed version name and offers two actions: opening the feedback screen, or
 * checking for an update. The update check sends a version request tagged with the app's channel
 * string. The update dialog opens only if the parsed reply has a version code above the installed
 * one and CommonUtil.isUpdate also agrees.
 */
package com.syritec.campuseek.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syritec.campuseek.KaowenAppLication;
import com.syritec.campuseek.base.ShowTitleAndBackActivity;
import com.syritec.campuseek.bean.AppVersionBean;
import com.syritec.campuseek.service.CommonService;
import com.syritec.campuseek.service.RequestService;
import com.syritec.campuseek.service.UpdaterUI;
import com.syritec.campuseek.util.CommonUtil;
import com.syritec.campuseek.util.RequestBuilderUtil;
import com.syritec.kaonaer.R;

public class AboutActivity extends ShowTitleAndBackActivity implements
		View.OnClickListener {

	private RelativeLayout updateRl;
	private TextView versionTv;
	private RelativeLayout feedbackRl;

	/**
	 * Starts the screen with an explicit intent; the context passed in does the launching.
	 */
	public static void lauchSelf(Context mContext) {
		Intent intent = new Intent();
		intent.setClass(mContext, AboutActivity.class);
		mContext.startActivity(intent);
	}

	@Override
	protected void settingInfo() {
		titleName = "关于我们";
	}

	@Override
	protected void initCustomView(Bundle savedInstanceState) {
		setXsContentView(R.layout.activity_about);
		globalTitleView.setBackVisible(true);
		globalTitleView.setTitle(titleName);
		updateRl = (RelativeLayout) contentLayout.findViewById(R.id.updateRl);
		updateRl.setOnClickListener(this);
		feedbackRl = (RelativeLayout) contentLayout
				.findViewById(R.id.feedbackRl);
		feedbackRl.setOnClickListener(this);
		versionTv = (TextView) contentLayout.findViewById(R.id.versionTv);
		versionTv.setText(getVerName());
	}

	@Override
	protected void initCustomData() {

	}

	/**
	 * Returns -1 when the package lookup fails, so any server version of 0 or more counts as newer
	 * in updateVersion.
	 */
	public int getVerCode() {
		int verCode = -1;
		try {
			verCode = mContext.getPackageManager().getPackageInfo(
					getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
		}
		return verCode;

	}

	/**
	 * Returns an empty string when the lookup fails, and versionTv then shows nothing.
	 */
	public String getVerName() {
		String verName = "";
		try {
			verName = mContext.getPackageManager().getPackageInfo(
					getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
		}
		return verName;

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.updateRl:
			updateVersion();
			break;
		case R.id.feedbackRl:
			FeedbackActivity.lauchSelf(mContext);
			break;
		default:
			break;
		}
	}

	public void updateVersion() {
		// The request carries CHANNEL_STR, which the Application set from CommonUtil.getChannel at
		// startup.
		RequestService.Request mRequest = RequestBuilderUtil
				.getCheckVersionRequest(KaowenAppLication.CHANNEL_STR);
		RequestService.getInstance(mContext).requestData(mRequest,
				new RequestService.XsCallBackListener() {

					@Override
					public void onSuccess(String content) {
						AppVersionBean appVersionBean = null;
						CommonService mService = CommonService.getInstance();
						appVersionBean = mService
								.getAppVersionBeanFromSever(content);
						// 请求成功，更新界面
						if (appVersionBean != null
								&& appVersionBean.getAndroidVersion() > getVerCode()
								&& CommonUtil.isUpdate(mContext,
										appVersionBean.getAndroidVersion(),
										appVersionBean.getVerName())) {
							UpdaterUI mUpdaterUI = new UpdaterUI(mContext,
									R.layout.update_dialog);
							mUpdaterUI
									.setOnCancelListener(new DialogInterface.OnCancelListener() {

										@Override
										public void onCancel(
												DialogInterface dialog) {
											dialog.dismiss();
										}
									});
							// Touching outside does not close the dialog; a cancel, such as the
							// back key, dismisses it through the listener above.
							mUpdaterUI.setCanceledOnTouchOutside(false);
							mUpdaterUI.show(appVersionBean);
						}
					}

					@Override
					public void onCacheLoaded(String content) {
					}

					@Override
					public void onFailure(Throwable error, String errMsg) {
						// Failures are only logged; the user sees no message.
						Log.v("maintab", errMsg);
					}
				}, 502);
	}
}
