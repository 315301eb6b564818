/*
 * Registration screen with phone, password and verification code fields, each with a clear icon
 * that shows only while its field has text. Tapping get-code checks the phone, requests a code,
 * disables both code controls and runs a 60-second countdown that enables them again when it ends.
 * Tapping next fills the shared phoneStr, pswStr and authCode fields through validateData, then
 * sends them to register with the password MD5-hashed. A successful register caches the returned
 * user locally, sets it as the app-wide user and opens the first guide screen.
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

import com.syritec.campuseek.KaowenAppLication;
import com.syritec.campuseek.base.BaseActivity;
import com.syritec.campuseek.base.ShowTitleAndBackActivity;
import com.syritec.kaonaer.bean.UserModel;
import com.syritec.campuseek.service.CommonService;
import com.syritec.campuseek.service.RequestService;
import com.syritec.campuseek.service.UserService;
import com.syritec.campuseek.util.MD5Utils;
import com.syritec.campuseek.util.RequestBuilderUtil;
import com.syritec.campuseek.util.StringUtil;
import com.syritec.campuseek.util.SystemUtils;
import com.syritec.campuseek.util.ToastUtil;
import com.syritec.kaonaer.R;
import com.miteto.mba.io.UserDbDbManager;

import org.json.JSONObject;

/**
 * 注册界面
 * 
 */
public class RegistActivity extends ShowTitleAndBackActivity implements
		View.OnClickListener {
	/**
	 * phoneStr and pswStr are set only by validateData, and register reads them right after it
	 * returns true.
	 */
	private String phoneStr;
	private String pswStr;
	/** 获取验证码 */
	private RelativeLayout rllGetcode = null;
	/** 注册带有提示语的文本框0 */
	private EditText etPhone = null;
	/** 删除 */
	private ImageView ivPhoneDel = null;
	/** 注册 带提示语输入框 1 */
	private EditText etPws = null;
	/** 密码删除 */
	private ImageView ivPswDel = null;
	/** 验证码 */
	private EditText etCode = null;
	/** 删除验证码 */
	private ImageView ivCodeDel = null;
	/** 下一步 */
	private RelativeLayout rllNext = null;
	/** 验证码 */
	private TextView tvCode = null;

	/**
	 * Written twice: parse stores the code returned by the server, and validateData then
	 * overwrites it with the typed code before register sends it.
	 */
	private String authCode = "";

	@Override
	protected void settingInfo() {
		super.settingInfo();
		titleName = "注册界面";
	}

	/**
	 * 从登录跳转
	 */
	public static final int FROM_LOGIN = 1;

	/**
	 * 跳转注册界面
	 * 
	 * @param context
	 */
	public static void lauch(Context context) {
		Intent intent = new Intent(context, RegistActivity.class);
		context.startActivity(intent);
	}

	@Override
	protected void initCustomView(Bundle savedInstanceState) {

		setXsContentView(R.layout.act_regist);
		globalTitleView.setTitle(R.string.register);

		// 获取验证码按钮
		rllGetcode = (RelativeLayout) findViewById(R.id.rll_getcoode);
		rllGetcode.setOnClickListener(this);

		// 文本框0
		tvCode = (TextView) findViewById(R.id.tv_getcode);
		tvCode.setOnClickListener(this);
		ivPhoneDel = (ImageView) findViewById(R.id.iv_lg_cell_num_del);
		ivPhoneDel.setOnClickListener(this);
		// Each clear icon starts hidden, and the watcher attached below toggles it through
		// DelIvListener as the text changes.
		setControlVisible(ivPhoneDel, false);
		etPhone = (EditText) findViewById(R.id.et_lg_cell_num);
		etPhone.addTextChangedListener(new MyTextWatcher(
				new DelIvListener() {

					@Override
					public void showDelIv(boolean isShow) {
						setControlVisible(ivPhoneDel, isShow);
					}
				}));

		// 密码框
		ivPswDel = (ImageView) findViewById(R.id.iv_repsw);
		ivPswDel.setOnClickListener(this);
		setControlVisible(ivPswDel, false);
		etPws = (EditText) findViewById(R.id.et_repsw);
		etPws.addTextChangedListener(new MyTextWatcher(
				new DelIvListener() {

					@Override
					public void showDelIv(boolean isShow) {
						setControlVisible(ivPswDel, isShow);
					}

				}));

		// 验证码
		ivCodeDel = (ImageView) findViewById(R.id.iv_reg_code_num_del);
		ivCodeDel.setOnClickListener(this);
		setControlVisible(ivCodeDel, false);
		etCode = (EditText) findViewById(R.id.et_reg_code_num);
		etCode.addTextChangedListener(new MyTextWatcher(
				new DelIvListener() {

					@Override
					public void showDelIv(boolean isShow) {
						setControlVisible(ivCodeDel, isShow);
					}
				}));

		rllNext = (RelativeLayout) findViewById(R.id.rll_next);
		rllNext.setOnClickListener(this);
		super.initCustomView(savedInstanceState);
		// When the base class reports a 60-second countdown still running, both code controls
		// start disabled and lisCounting attaches the tick and finish callbacks again, so no new
		// code can be requested until onFinish.
		if (hasCounting(60)) {
			// 正在进行计时,开始循环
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

		// 手机号删除
		case R.id.iv_lg_cell_num_del:
			etPhone.setText("");
			break;
		// 获取验证码
		case R.id.rll_getcoode:
		// Both the layout and its text view start the same request. The phone is checked first for
		// empty and then by SystemUtils.isMobileNO, and a failed check breaks out with the buttons
		// still enabled.
		case R.id.tv_getcode: {
			String uname = etPhone.getText().toString().trim();
			if (TextUtils.isEmpty(uname)) {
				showToast(R.string.emptycellphone);
				break;
			}
			if (!SystemUtils.isMobileNO(uname)) {
				showToast(R.string.errorphone);
				break;
			}
			getAuthCode(uname);
			// The controls are locked and the countdown starts as soon as the request is sent,
			// without waiting for its result, so a failed request also keeps them locked until the
			// countdown ends.
			setControlsEnable(tvCode, false);
			setControlsEnable(rllGetcode, false);
			lisCounting();
		}
			break;

		// 验证码
		case R.id.iv_reg_code_num_del:
			etCode.setText("");
			break;
		case R.id.rll_next: {
			// The phone is checked again here, but with StringUtil.isMobilephone rather than the
			// check used on the get-code path.
			if (validateData()) {
				register(phoneStr, pswStr, authCode);
			}
		}
			break;

		// 重新输入密码
		case R.id.iv_repsw:
			etPws.setText("");
			break;

		default:
			break;
		}
	}

	/**
	 * 验证数据
	 * 
	 * @return
	 */
	public boolean validateData() {
		// The checks run in order: phone, password and code must be non-empty, then the phone
		// format is checked. Only the first failure shows a toast; for example, an empty phone and
		// an empty password show only the phone prompt.
		boolean res = false;
		phoneStr = etPhone.getText().toString();
		pswStr = etPws.getText().toString();
		authCode = etCode.getText().toString();
		if (TextUtils.isEmpty(phoneStr)) {
			ToastUtil.showToast(mContext, "请输入电话号码");
		} else if (TextUtils.isEmpty(pswStr)) {
			ToastUtil.showToast(mContext, "请输入密码");
		} else if (TextUtils.isEmpty(authCode)) {

			ToastUtil.showToast(mContext, "请输入验证码");
		} else if (!StringUtil.isMobilephone(phoneStr)) {
			ToastUtil.showToast(mContext, "请输入电话号码格式不正确");
		} else {
			res = true;
		}
		return res;
	}

	/**
	 * 注册
	 * 
	 * @param phone
	 * @param pwd
	 * @param authCode
	 */
	private void register(String phone, String pwd, String authCode) {
		// Only the MD5 hash of the password reaches the request builder, never the plain text.
		RequestService.Request request = RequestBuilderUtil.getRegisterRequest(phone,
				MD5Utils.encryptToMd5(pwd), authCode);

		RequestService.getInstance(mContext).requestData(request,
				new RequestService.XsCallBackListener() {

					@Override
					public void onCacheLoaded(String content) {

					}

					@Override
					public void onSuccess(String content) {
						UserModel model = UserService.getInstance()
								.getRegisterJson(content);
						// Success needs both the UserService flag and a non-null model. The user
						// is cached by UserDbDbManager and stored in KaowenAppLication.user before
						// the guide opens, and this screen is not finished here.
						if (UserService.getInstance().isSucc() && model != null) {
							UserDbDbManager.getInstance().saveCache(model);
							KaowenAppLication.user = model;
							Guide1Activyty.lauch(mContext);
						} else {
							showToast(UserService.getInstance().getMsg());
						}
					}

					@Override
					public void onFailure(Throwable error, String errMsg) {
						showToast(errMsg);
					}
				}, 502);
	}

	// 获取验证码
	private void getAuthCode(String phone) {
		RequestService.Request request = RequestBuilderUtil.getAuthCodeRequest(
				phone, 2);
		RequestService.getInstance(mContext).requestData(request,
				new RequestService.XsCallBackListener() {

					@Override
					public void onCacheLoaded(String content) {

					}

					@Override
					public void onSuccess(String content) {
						// Only a result that getOperateResult accepts reaches parse; any other
						// result shows a generic failure toast, and the countdown keeps running.
						boolean success = CommonService.getInstance()
								.getOperateResult(content);

						if (success) {
							parse(content);
						} else {
							showToast("获取失败,请稍后再试");
						}

					}

					@Override
					public void onFailure(Throwable error, String errMsg) {
						showToast(errMsg);
					}
				}, 502);
	}

	/**
	 * 解析验证码
	 * 
	 * @param content
	 */
	private void parse(String content) {
		// If the response has no "data" object, optJSONObject returns null, so the next line
		// throws. The catch then leaves authCode unchanged; a missing "authCode" key gives an
		// empty string instead.
		try {
			JSONObject jsonObject = new JSONObject(content);
			JSONObject dataObject = jsonObject.optJSONObject("data");
			authCode = dataObject.optString("authCode");
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 启动监听
	 */
	private void lisCounting() {

		// Each tick greys the code label and shows the number passed to onCounting followed by the
		// seconds suffix, for example "59秒". onFinish enables both controls again and changes the
		// label to the resend text in black.
		startCounting(60,
				new BaseActivity.CountingListner() {

					@Override
					public void onFinish() {
						setControlsEnable(tvCode, true);
						setControlsEnable(rllGetcode, true);
						tvCode.setText("重发验证码");
						tvCode.setTextColor(getResources().getColor(
								R.color.black));
					}

					@Override
					public void onCounting(int less) {
						tvCode.setTextColor(getResources().getColor(
								R.color.black97));
						tvCode.setText(less + "秒");
					}
				});
	}

	@Override
	public void finish() {
		// Stops the countdown started by lisCounting whenever this screen closes.
		stopCounting();
		super.finish();
	}
}
