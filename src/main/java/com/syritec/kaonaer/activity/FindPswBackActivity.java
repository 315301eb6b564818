/*
 * First step of password recovery: the user proves ownership of a phone number before setting a
 * new password. Tapping either get-code view checks the phone number, sends the code request,
 * disables both views and starts a 60-second countdown. A successful response is parsed into
 * authCode and uId. Next needs a non-empty uId and passing validateData before it opens
 * SetPswActivity. The countdown is picked up again in initCustomView if still running, and stopped
 * in finish.
 */
package com.syritec.kaonaer.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syritec.kaonaer.R;
import com.syritec.kaonaer.base.BaseActivity;
import com.syritec.kaonaer.base.ShowTitleAndBackActivity;
import com.syritec.kaonaer.service.CommonService;
import com.syritec.kaonaer.service.RequestService;
import com.syritec.kaonaer.util.RequestBuilderUtil;
import com.syritec.kaonaer.util.StringUtil;
import com.syritec.kaonaer.util.SystemUtils;
import com.syritec.kaonaer.util.ToastUtil;

import org.json.JSONObject;

/**
 * 
 * @ClassName: FindPswBackActivity
 * @Description: 密码找回
 * 
 */
public class FindPswBackActivity  extends ShowTitleAndBackActivity
implements View.OnClickListener{
	
	public static final int FROM_LOGIN = 1;
	private RelativeLayout rllGetcode = null;
	private EditText etPhone = null;
	private EditText etCode = null;
	private TextView rllNext = null;
	private TextView tvCode = null;
	/**
	 * Refilled from the phone field on each validateData call.
	 */
	private String phoneStr;//电话号码
	/**
	 * Set from the server response by parse, but validateData overwrites it with the typed code,
	 * so the typed value is what SetPswActivity receives.
	 */
	private String authCode="";//验证码
	/**
	 * Stays empty until a successful code response is parsed; Next refuses to continue while it is
	 * empty.
	 */
	private String uId="";
	
	@Override
	protected void settingInfo() {
		super.settingInfo();
		titleName = "找回密码";
	}
	
	
	public static void lauch(Context mContext){
		Intent intent = new Intent(mContext, FindPswBackActivity.class);
		mContext.startActivity(intent);
		
	}

	@Override
	protected void initCustomView(Bundle savedInstanceState) {
		setXsContentView(R.layout.act_findpswback);
		
		globalTitleView.setTitle(R.string.fpswback);
		rllGetcode = (RelativeLayout) findViewById(R.id.rll_getcoode);
		rllGetcode.setOnClickListener(this);
		tvCode = (TextView) findViewById(R.id.tv_getcode);
		tvCode.setOnClickListener(this);
		etPhone =  (EditText) findViewById(R.id.et_lg_cell_num);
		etCode = (EditText) findViewById(R.id.et_reg_code_num);
		rllNext = (TextView) findViewById(R.id.rll_next);
		rllNext.setOnClickListener(this);
		super.initCustomView(savedInstanceState);
		// When hasCounting reports a running 60-second countdown, both get-code views stay
		// disabled and the listener is attached again so the label keeps updating.
		if(hasCounting(60, mContext)){//正在计时
			setControlsEnable(rllGetcode, false);
			setControlsEnable(tvCode, false);
			lisCounting(mContext);
		}
	}
	
	

	
	@Override
	protected void initCustomData() {
		
		
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.rll_getcoode:
		case R.id.tv_getcode:
			// An empty or non-mobile number shows a toast and returns before any request is sent
			// or any view is disabled.
			String uname = etPhone.getText().toString().trim();
			if (TextUtils.isEmpty(uname)) {
				showToast(R.string.emptycellphone);
				return;
			} else if (!SystemUtils.isMobileNO(uname)) {
				showToast(R.string.errorphone);
				return;
			}
			getAuthCode(uname);
			// The views are disabled as soon as the request is sent, without waiting for its
			// reply. Only the countdown's onFinish enables them again.
			setControlsEnable(tvCode, false);
			setControlsEnable(rllGetcode, false);
			lisCounting(mContext);
			
			break;
		case R.id.rll_next:
			// Checked before validateData, so typed input cannot move on until a code response has
			// supplied uId.
			if(TextUtils.isEmpty(uId)){
				ToastUtil.showToast(mContext, "请先获取验证码");
			} else if(validateData()){
				SetPswActivity.lauch(mContext, uId, authCode);
				
			}
			break;
		case R.id.iv_reg_code_num_del:
			etCode.setText("");
			break;
		case R.id.iv_lg_cell_num_del:
			etPhone.setText("");
			break;
		}
	}

	/**
	 * Returns true only when both fields are non-empty and the phone passes
	 * StringUtil.isMobilephone; the first failing check shows its toast. Unlike the get-code path,
	 * the fields are not trimmed here.
	 */
	public boolean validateData() {
		boolean result = false;
		phoneStr = etPhone.getText().toString();
		authCode = etCode.getText().toString();
		if (TextUtils.isEmpty(phoneStr)) {
			ToastUtil.showToast(mContext, "请输入电话号码");
		} else if (TextUtils.isEmpty(authCode)) {
			ToastUtil.showToast(mContext, "请输入验证码");
		} else if (!StringUtil.isMobilephone(phoneStr)) {
			ToastUtil.showToast(mContext, "您输入电话号码格式不正确");
		} else {
			result = true;
		}
		return result;
	}
	
	
	/**
	 * 获取验证码
	 */
	private void getAuthCode(String phoneNumber) {
		// Sent with no caching. A failure shows the transport message, and a server-side rejection
		// shows CommonService's message.
		RequestService.Request request = RequestBuilderUtil.getAuthCodeRequest(phoneNumber,
				1);
		RequestService.getInstance(mContext).requestData(request,
				new RequestService.XsCallBackListener() {

					@Override
					public void onCacheLoaded(String cacheValue) {
					}

					@Override
					public void onSuccess(String t) {
						boolean result = CommonService.getInstance()
								.getOperateResult(t);
						if (result) {
							parse(t);
						} else {
							showToast(CommonService.getInstance().getMsg());
						}
					}

					@Override
					public void onFailure(Throwable t, String strMsg) {
						showToast(strMsg);
					}
				}, RequestService.CACHE_TYPE_NOCACHE);
	}
	
	/**
	 * 解析验证码信息
	 * @param t
	 */
	private void parse(String t){
		try {
			// Any exception, including a response with no data object, is printed and leaves
			// authCode and uId unchanged.
			JSONObject js = new JSONObject(t);
			JSONObject data = js.optJSONObject("data");
			authCode = data.optString("authCode");
			uId = data.optString("uId");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Runs a 60-second countdown. Each tick shows the remaining seconds in grey; at the end, both
	 * views are enabled again and the label switches to a resend prompt in black.
	 */
	private void lisCounting(Context mContext) {
		startCounting(60, new BaseActivity.CountingListner() {

			@Override
			public void onFinish() {
				setControlsEnable(tvCode, true);
				setControlsEnable(rllGetcode, true);
				tvCode.setText("重发验证码");
				tvCode.setTextColor(getResources().getColor(R.color.black));
				
			}

			@Override
			public void onCounting(int less) {
				tvCode.setTextColor(getResources().getColor(R.color.black97));
				tvCode.setText(less + "秒后重发");
			}
		}, mContext);
	}
	
	@Override
	public void finish() {
		// Stops the countdown when the screen closes, before the normal finish.
		stopCounting(mContext);
		super.finish();
	}
}
