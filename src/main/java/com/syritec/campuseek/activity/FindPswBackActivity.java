/*
 * Runs the first step of password recovery: it requests an SMS code for a phone number, then opens
 * SetPswActivity with the user id returned by the server and the code the user typed. Tapping the
 * get-code control validates the phone, sends the request and starts a 60-second countdown that
 * keeps the control disabled until it ends. If a countdown is still running when the screen is
 * rebuilt, it is picked up again. A successful reply is parsed into authCode and uId, and having
 * uId set is what unlocks the next step.
 */
package com.syritec.campuseek.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syritec.campuseek.base.BaseActivity;
import com.syritec.campuseek.base.ShowTitleAndBackActivity;
import com.syritec.campuseek.service.CommonService;
import com.syritec.campuseek.service.RequestService;
import com.syritec.campuseek.util.RequestBuilderUtil;
import com.syritec.campuseek.util.StringUtil;
import com.syritec.campuseek.util.SystemUtils;
import com.syritec.campuseek.util.ToastUtil;
import com.syritec.kaonaer.R;

import org.json.JSONObject;

/**
 * 找回密码
 * 
 */
public class FindPswBackActivity extends ShowTitleAndBackActivity implements View.OnClickListener {
	/**
	 * 从登录页面
	 */
	public static final int FROM_LOGIN = 1;

	public static void lauch(Context mContext) {
		Intent intent = new Intent(mContext, FindPswBackActivity.class);
		mContext.startActivity(intent);
	}

	private RelativeLayout rllGetcode = null;

	private EditText etPhone = null;

	private ImageView ivPhoneDel = null;

	private EditText etCode = null;

	private ImageView ivCodeDel = null;

	private RelativeLayout rllNext = null;

	private TextView tvCode = null;

	/**
	 * Holds the server's code after parse, but validateData overwrites it with the typed code
	 * before it is passed on to SetPswActivity.
	 */
	private String authCode = "";

	/**
	 * Stays empty until a successful reply has been parsed. The next button refuses to continue
	 * while it is empty.
	 */
	private String uId = "";
	private String phoneStr;

	@Override
	protected void settingInfo() {
		super.settingInfo();
		titleName = "找回密码";
	}

	@SuppressWarnings("deprecation")
	@Override
	protected void initCustomView(Bundle savedInstanceState) {
		setXsContentView(R.layout.act_findpswback);
		globalTitleView.setTitle(R.string.fpswback);
		rllGetcode = (RelativeLayout) findViewById(R.id.rll_getcoode);
		rllGetcode.setOnClickListener(this);
		tvCode = (TextView) findViewById(R.id.tv_getcode);
		tvCode.setOnClickListener(this);

		ivPhoneDel = (ImageView) findViewById(R.id.iv_lg_cell_num_del);
		ivPhoneDel.setOnClickListener(this);
		setControlVisible(ivPhoneDel, false);
		etPhone = (EditText) findViewById(R.id.et_lg_cell_num);
		etPhone.addTextChangedListener(new MyTextWatcher(new ShowTitleAndBackActivity.DelIvListener() {

			@Override
			public void showDelIv(boolean b) {
				setControlVisible(ivPhoneDel, b);// 清除按钮的显示与隐藏
			}
		}));

		ivCodeDel = (ImageView) findViewById(R.id.iv_reg_code_num_del);
		ivCodeDel.setOnClickListener(this);
		setControlVisible(ivCodeDel, false);
		etCode = (EditText) findViewById(R.id.et_reg_code_num);
		etCode.addTextChangedListener(new MyTextWatcher(new ShowTitleAndBackActivity.DelIvListener() {

			@Override
			public void showDelIv(boolean b) {
				setControlVisible(ivCodeDel, b);// 清除按钮的显示与隐藏
			}
		}));
		rllNext = (RelativeLayout) findViewById(R.id.rll_next);
		rllNext.setOnClickListener(this);

		// The superclass setup runs only after this screen's own views are wired up.
		super.initCustomView(savedInstanceState);
		// When hasCounting(60) reports a countdown still active from an earlier request, both code
		// controls stay disabled. The listener is reattached so the label keeps updating.
		if (hasCounting(60)) {
			setControlsEnable(rllGetcode, false);
			setControlsEnable(tvCode, false);
			lisCounting();
		}

	}

	@Override
	protected void initCustomData() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_lg_cell_num_del:
			etPhone.setText("");
			break;
		case R.id.rll_getcoode:
		case R.id.tv_getcode:
			// Trimmed here and checked with SystemUtils.isMobileNO. validateData later reads the
			// same field untrimmed and checks it with StringUtil.isMobilephone.
			String cellphone = etPhone.getText().toString().trim();
			if (TextUtils.isEmpty(cellphone)) {
				showToast(R.string.emptycellphone);
			} else if (!SystemUtils.isMobileNO(cellphone)) {
				showToast(R.string.errorphone);
			} else {
				getAuthCode(cellphone);
				// The controls are disabled right after sending, not when the reply arrives, so
				// even a failed request waits out the full countdown.
				setControlsEnable(tvCode, false);
				setControlsEnable(rllGetcode, false);
				lisCounting();
			}
			break;
		case R.id.iv_reg_code_num_del:
			etCode.setText("");
			break;
		case R.id.rll_next:
			// For example, typing a phone and a code without ever getting a successful reply
			// leaves uId empty, so only the "get code first" toast appears.
			if (TextUtils.isEmpty(uId)) {
				ToastUtil.showToast(mContext, "请先获取验证码");
			} else if (validateData()) {
				SetPswActivity.lauch(mContext, uId, authCode);
			}
			break;

		default:
			break;
		}
	}

	/**
	 * Returns true only when the phone and code are both non-empty and the phone passes
	 * StringUtil.isMobilephone. The first failing check shows its toast and stops the checks. As a
	 * side effect it refreshes phoneStr and authCode from the fields.
	 */
	public boolean validateData() {
		boolean isOk = false;
		phoneStr = etPhone.getText().toString();
		authCode = etCode.getText().toString();
		if (TextUtils.isEmpty(phoneStr)) {
			ToastUtil.showToast(mContext, "请输入电话号码");
		} else if (TextUtils.isEmpty(authCode)) {
			ToastUtil.showToast(mContext, "请输入验证码");
		} else if (!StringUtil.isMobilephone(phoneStr)) {
			ToastUtil.showToast(mContext, "您输入电话号码格式不正确");
		} else {
			isOk = true;
		}
		return isOk;
	}

	/**
	 * 获取验证码
	 */
	private void getAuthCode(String cellphone) {
		// Builds the request with FROM_LOGIN as its source. The reply arrives in the callback
		// below, whose onCacheLoaded does nothing.
		RequestService.Request request = RequestBuilderUtil.getAuthCodeRequest(cellphone, FROM_LOGIN);
		RequestService.getInstance(mContext).requestData(request, new RequestService.XsCallBackListener() {

			@Override
			public void onSuccess(String content) {
				// A reply can arrive and still report failure. In that case the message from
				// CommonService is shown and uId keeps its previous value.
				boolean result = CommonService.getInstance().getOperateResult(content);
				if (result) { // 成功
					parse(content);
				} else {
					showToast(CommonService.getInstance().getMsg());
				}

			}

			@Override
			public void onCacheLoaded(String content) {
			}

			@Override
			public void onFailure(Throwable error, String content) {
				showToast(content);
			}
		}, 502);
	}

	/**
	 * 解析返回信息
	 */
	private void parse(String content) {
		try {
			JSONObject object = new JSONObject(content);
			// If the reply has no "data" object, json is null and the next line throws. The catch
			// then leaves authCode and uId unchanged.
			JSONObject json = object.optJSONObject("data");
			authCode = json.optString("authCode");
			uId = json.optString("uId");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void lisCounting() {
		// Each tick shows the remaining seconds in grey, for example 42 becomes "42秒". At the end
		// both controls are re-enabled, and the label turns black and reads "重发验证码".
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
				tvCode.setText(less + "秒");
			}
		});
	}

	@Override
	public void finish() {
		// Stops the countdown started by lisCounting so it does not keep ticking after the screen
		// closes.
		this.stopCounting();
		super.finish();
	}
}
