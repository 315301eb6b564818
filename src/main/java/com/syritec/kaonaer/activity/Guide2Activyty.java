/*
 * Second onboarding step: collects school name, score and subject, then posts them to the
 * update-user endpoint. On success it stores them on the cached global user and opens
 * MainActivity. The subject comes from DataPickerActivity through onActivityResult, which sets
 * both the label and branchId. The back arrow is hidden, and the wait button skips straight to
 * MainActivity without saving anything.
 */
package com.syritec.kaonaer.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.syritec.kaonaer.KaowenAppLication;
import com.syritec.kaonaer.R;
import com.syritec.kaonaer.base.ConstantUtil;
import com.syritec.kaonaer.base.ShowTitleAndBackActivity;
import com.syritec.kaonaer.service.CommonService;
import com.syritec.kaonaer.service.UserModelService;
import com.syritec.kaonaer.util.StringUtil;

import xutils.HttpUtils;
import xutils.exception.HttpException;
import xutils.http.RequestParams;
import xutils.http.ResponseInfo;
import xutils.http.callback.RequestCallBack;
import xutils.http.client.HttpRequest;

public class Guide2Activyty extends ShowTitleAndBackActivity implements View.OnClickListener{
	private EditText schoolEt = null;
	private EditText scoreEt = null;
	private TextView submitTv = null;
	private TextView waitTv = null;
	private TextView subjectTv = null;
	/**
	 * branchId "-1" means no subject has been picked yet. Both the submit check and updateUserInfo
	 * test for this value.
	 */
	private String schoolStr, scoreStr, subjectStr, branchId = "-1";
	
	public static void lauch(Context context) {
		Intent intent = new Intent(context, Guide2Activyty.class);
		context.startActivity(intent);
	}
	@Override
	protected void settingInfo() {
		super.settingInfo();
		titleName = "完善资料";
	}
	@Override
	protected void initCustomView(Bundle savedInstanceState) {
		setXsContentView(R.layout.act_guide_2);
		globalTitleView.setTitle(titleName);
		globalTitleView.setBackVisible(false);
		scoreEt = (EditText)contentLayout.findViewById(R.id.score_et);
		schoolEt = (EditText)contentLayout.findViewById(R.id.school_et);
		subjectTv =(TextView)contentLayout.findViewById(R.id.subject_tv);
		submitTv = (TextView)contentLayout.findViewById(R.id.submit_tv);
		submitTv.setOnClickListener(this);
		waitTv = (TextView)contentLayout.findViewById(R.id.wait_tv);
		waitTv.setOnClickListener(this);
		subjectTv.setOnClickListener(this);
	}
	@Override
	protected void initCustomData() {
		super.initCustomData();
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.subject_tv:
			// Request code DataPickerActivity.kemu must match the case in onActivityResult. The
			// current label is passed along to the picker.
			DataPickerActivity.lauch4Result(Guide2Activyty.this,DataPickerActivity.kemu, DataPickerActivity.ACT_SUBJECT, subjectTv.getText().toString());
			break;
		case R.id.submit_tv:
			schoolStr = schoolEt.getText().toString().trim();
			scoreStr = scoreEt.getText().toString().trim();
			// Submission needs a non-empty school and score and a picked subject. Values are
			// trimmed first, so whitespace-only input fails.
			if (StringUtil.notEmpty(schoolStr) && StringUtil.notEmpty(scoreStr) && !branchId.equals("-1")) {
				updateUserInfo();
			} else {
				showToast("请输入完整信息");
			}
			break;
		case R.id.wait_tv:
			MainActivity.lauchSelf(mContext);
			finish();
			break;
		default:
			break;
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled pick leaves the previous subject and branchId unchanged.
		if (RESULT_OK == resultCode) {
			switch (requestCode) {
			case DataPickerActivity.kemu: // 学科
				subjectStr = data.getStringExtra("name");
				branchId = data.getStringExtra("id");
				subjectTv.setText(subjectStr);
				break;
			default:
				break;
			}
		}
	}
	@Override
	protected void onStop() {
		super.onStop();
	}
	
	/**
	 * Each field is added only when set, although submit already requires all three. uId comes
	 * from the global user, which must be non-null.
	 */
	public void updateUserInfo() {
		RequestParams params = new RequestParams();
		params.addBodyParameter("uId", KaowenAppLication.user.sid);
		if (StringUtil.notEmpty(schoolStr)) {
			params.addBodyParameter("schoolName", schoolStr);
		}
		if (StringUtil.notEmpty(scoreStr)) {
			params.addBodyParameter("score", scoreStr);
		}
		if (!branchId.equals("-1")) {
			params.addBodyParameter("branchId", branchId);
		}
		HttpUtils.getInstance().send(HttpRequest.HttpMethod.POST, ConstantUtil.API_UPDATE_USERINFO, params, new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						boolean result = CommonService.getInstance().getOperateResult(responseInfo.result);
						if(result){
							// The subject is stored as branchId, not as the displayed label.
							KaowenAppLication.user.setSchoolName(schoolStr);
							KaowenAppLication.user.setSubject(branchId);
							KaowenAppLication.user.setScore(scoreStr);
							UserModelService.getInstance(mContext).saveCache(KaowenAppLication.user);	
							MainActivity.lauchSelf(Guide2Activyty.this);
							 finish();
						 }else{
							 showToast(CommonService.getInstance().getMsg());
						 }
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						// The toast shows CommonService's last message, not the HttpException
						// text.
						showToast(CommonService.getInstance().getMsg());
					}
				});
	}
}
