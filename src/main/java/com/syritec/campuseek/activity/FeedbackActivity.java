/*
 * Feedback form. A submit click first checks that the text is not empty, then sends the text with
 * the current user's sid. If the server reports success, its message is shown as a toast and the
 * screen closes. A network failure shows a generic error toast.
 */
package com.syritec.campuseek.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.syritec.campuseek.KaowenAppLication;
import com.syritec.campuseek.base.ShowTitleAndBackActivity;
import com.syritec.campuseek.service.CommonService;
import com.syritec.campuseek.service.RequestService;
import com.syritec.campuseek.util.RequestBuilderUtil;
import com.syritec.campuseek.util.ToastUtil;
import com.syritec.campuseek.view.XsEditTextWithCount;
import com.syritec.kaonaer.R;

public class FeedbackActivity extends ShowTitleAndBackActivity implements View.OnClickListener {

	private XsEditTextWithCount contentEt=null;
	private Button submitBt;
	public static void lauchSelf(Context mContext) {
		Intent intent = new Intent();
		intent.setClass(mContext, FeedbackActivity.class);
		mContext.startActivity(intent);
	}
	@Override
	protected void settingInfo() {
		titleName = "意见反馈";
	}

	@Override
	protected void initCustomView(Bundle savedInstanceState) {
		setXsContentView(R.layout.activity_feedback);
		globalTitleView.setTitle(titleName);
		globalTitleView.setBackVisible(true);
		contentEt = (XsEditTextWithCount)contentLayout.findViewById(R.id.contentEt);
		submitBt = (Button)contentLayout.findViewById(R.id.submitBt);
		submitBt.setOnClickListener(this);
	}

	@Override
	protected void initCustomData() {

	}

	@Override
	public void onClick(View v) {
		if(validateData()){
			// KaowenAppLication.user must be non-null here, since its sid is read directly.
			RequestService.Request request = RequestBuilderUtil.getFeedBackRequest(contentEt.getInputContent(),
					KaowenAppLication.user.sid);
			RequestService.getInstance(mContext).requestData(request, new RequestService.XsCallBackListener() {

				@Override
				public void onSuccess(String content) {
					boolean success = CommonService.getInstance().getOperateResult(content);
					// When the reply does not report success, nothing is shown and the form stays
					// open.
					if(success){
						ToastUtil.showToast(mContext, CommonService.getInstance().getMsg());
						FeedbackActivity.this.finish();
					}
				}

				@Override
				public void onCacheLoaded(String content) {

				}

				@Override
				public void onFailure(Throwable error, String errMsg) {
					ToastUtil.showToast(mContext, R.string.network_error);
				}
			}, 502);
		}
		
	}
	public boolean validateData(){
		boolean valid  = true;
		String feedback = contentEt.getInputContent();
		// TextUtils.isEmpty does not trim, so text made only of spaces passes this check.
		if(TextUtils.isEmpty(feedback)){
			ToastUtil.showToast(mContext, "请填写意见", true);
			valid = false;
		}
		return valid;
	}
}
