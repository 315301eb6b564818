/*
 * Drives phone-number registration with an SMS code, plus QQ and WeChat sign-in as alternatives.
 * initCustomView wires the clickable views to onClick and installs a UserModel callback. onClick
 * then branches to getCode, which starts a resend countdown on success; to validateData followed
 * by register; or to the third-party login helpers, which end in userModel.commonLogin and,
 * through the callback, in the shared success handling. validateData refreshes the fields
 * phoneStr, pswStr and authCode from the inputs before register reads them. lodingDialog is shown
 * before each network or third-party step and dismissed in their success, failure and cancel
 * branches and in onResume.
 */
package com.syritec.kaonaer.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.syritec.kaonaer.KaowenAppLication;
import com.syritec.kaonaer.R;
import com.syritec.kaonaer.base.BaseActivity;
import com.syritec.kaonaer.base.ConstantUtil;
import com.syritec.kaonaer.bean.UserModel;
import com.syritec.kaonaer.service.CommonService;
import com.syritec.kaonaer.service.RequestService;
import com.syritec.kaonaer.service.UserModelService;
import com.syritec.kaonaer.service.UserService;
import com.syritec.kaonaer.util.CustomToast;
import com.syritec.kaonaer.util.MD5Utils;
import com.syritec.kaonaer.util.RequestBuilderUtil;
import com.syritec.kaonaer.util.ShareSdkUtil;
import com.syritec.kaonaer.util.StringUtil;
import com.syritec.kaonaer.util.SystemUtils;
import com.syritec.kaonaer.util.ToastUtil;
import com.syritec.kaonaer.view.LodingDialog;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONObject;

import xutils.HttpUtils;
import xutils.exception.HttpException;
import xutils.http.RequestParams;
import xutils.http.ResponseInfo;
import xutils.http.callback.RequestCallBack;
import xutils.http.client.HttpRequest;

public class RegistActivity extends BaseActivity implements View.OnClickListener {

	public static final int FROM_LOGIN = 1;

	private EditText etPhone = null;

	private EditText etPws = null;

	private EditText etCode = null;

	private TextView confirmTv = null;

	private TextView tvCode = null;

	private ImageView backIv;

	private ImageView qqIv;

	private ImageView weixinIv;

	private String inviteCode;

	private EditText inviteCodeEt;

	/**
	 * Starts the screen with a plain intent and passes no extras.
	 */
	public static void lauch(Context context) {
		Intent intent = new Intent(context, RegistActivity.class);
		context.startActivity(intent);
	}

	@Override
	protected void settingInfo() {
	}

	@Override
	protected void initCustomView(Bundle savedInstanceState) {

		setContentView(R.layout.act_regist);
		globalTitleView.setTitle(R.string.register);

		tvCode = (TextView) findViewById(R.id.tv_getcode);
		tvCode.setOnClickListener(this);
		etPhone = (EditText) findViewById(R.id.et_lg_cell_num);
		etPws = (EditText) findViewById(R.id.et_repsw);
		etCode = (EditText) findViewById(R.id.et_reg_code_num);
		confirmTv = (TextView) findViewById(R.id.confirm_tv);
		confirmTv.setOnClickListener(this);
		backIv = (ImageView) findViewById(R.id.back_iv);
		backIv.setOnClickListener(this);
		qqIv = (ImageView) findViewById(R.id.QQ_iv);
		weixinIv = (ImageView) findViewById(R.id.weixin_iv);

		qqIv.setOnClickListener(this);
		weixinIv.setOnClickListener(this);
		inviteCodeEt = (EditText) findViewById(R.id.inviteCode_et);

		// This dialog is what the QQ and WeChat buttons show directly; the register button
		// replaces it with a fresh dialog created without this message.
		lodingDialog = LodingDialog.createDialog(this);
		lodingDialog.setMessage("正在登录");

		userModel = new UserModel();
		// Completion path for userModel.commonLogin, which both third-party logins call.
		userModel.setCallback(new UserModel.LoginResultCallBack() {

			@Override
			public void onSuccess(String result) {
				if (lodingDialog != null) {
					lodingDialog.dismiss();
				}
				// Sends a broadcast with action "clear" to any registered receivers and finishes
				// SettingActivity's static instance if it exists, before initSuccessReuslt handles
				// the result with the current type (2 or 3) and fromAlert.
				Intent intent = new Intent();
				intent.setAction("clear");
				sendBroadcast(intent);
				if (SettingActivity.instance != null) {
					SettingActivity.instance.finish();
				}
				userModel.initSuccessReuslt(result, type, fromAlert, RegistActivity.this);

			}

			@Override
			public void onFailure(String msg) {
				if (lodingDialog != null) {
					lodingDialog.dismiss();
				}
				CustomToast.showToast(mContext, msg, Toast.LENGTH_SHORT);
			}
		});
	}

	/**
	 * Login channel code passed to commonLogin: 3 for QQ, 2 for WeChat. Each onFinish sets it
	 * before the call, and the callback's onSuccess reads it again.
	 */
	private int type;

	private void login4QQ() {
		ShareSdkUtil.login4QQ(this, new ShareSdkUtil.QQLoginCallBack() {

			@Override
			public void onFinish(String id, String nname, String icon, Object privince, Object gender, Object city) {

				type = 3;
				// Empty strings fill the two leading arguments, and each nullable profile value
				// becomes "" rather than null.
				userModel.commonLogin(RegistActivity.this, "", "", id, type + "", nname, gender != null ? gender.toString()
						: "", privince != null ? privince.toString() : "", city != null ? city.toString() : "", icon != null ? icon.toString() : "");
			}

			@Override
			public void onError(String errorMsg) {
				showToast("登陆失败!");
				if (lodingDialog != null) {
					lodingDialog.dismiss();
				}
			}

			@Override
			public void onCancel() {
				showToast("登陆被取消!");
				if (lodingDialog != null) {
					lodingDialog.dismiss();
				}
			}
		});
	}

	private void login4Wx() {
		ShareSdkUtil.login4Wx(this, new ShareSdkUtil.WeixinLoginCallBack() {

			@Override
			public void onNoInstall() {
				// The dialog must be dismissed here because onClick showed it before calling
				// login4Wx.
				showToast("您的手机未安装有微信客户端,无法使用该功能!");
				if (lodingDialog != null) {
					lodingDialog.dismiss();
				}
			}

			@Override
			public void onFinish(String id, String nname, String icon, Object privince, Object gender, Object city) {

				type = 2;
				userModel.commonLogin(RegistActivity.this, "", "", id, type + "", nname, gender != null ? gender.toString()
						: "", privince != null ? privince.toString() : "", city != null ? city.toString() : "", icon != null ? icon.toString() : "");
			}

			@Override
			public void onError(String errorMsg) {
				showToast("登陆失败!");
				if (lodingDialog != null) {
					lodingDialog.dismiss();
				}
			}

			@Override
			public void onCancel() {
				showToast("登陆被取消!");
				if (lodingDialog != null) {
					lodingDialog.dismiss();
				}
			}
		});
	}

	private String phoneStr;
	private String pswStr;
	/**
	 * Holds the code typed by the user once validateData has run; parse may also set it from the
	 * server response.
	 */
	private String authCode = "";
	private LodingDialog lodingDialog;
	private UserModel userModel;
	/**
	 * Stays false within this class and is only forwarded to initSuccessReuslt.
	 */
	private boolean fromAlert = false;

	@Override
	protected void onResume() {
		super.onResume();
		// Dismisses any dialog still showing, for instance when the user returns from the QQ or
		// WeChat client.
		if (lodingDialog != null) {
			lodingDialog.dismiss();
		}
	}

	@Override
	protected void initCustomData() {

	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.back_iv:
			overridePendingTransition(R.anim.activity_close, 0);
			finish();
			break;
		case R.id.tv_getcode:
			// Checks the phone on its own, separately from validateData and with
			// SystemUtils.isMobileNO rather than StringUtil.isMobilephone. It returns early with a
			// toast when the phone is empty or invalid.
			phoneStr = etPhone.getText().toString().trim();
			if (TextUtils.isEmpty(phoneStr)) {
				showToast(R.string.emptycellphone);
				return;
			}
			if (!SystemUtils.isMobileNO(phoneStr)) {
				showToast(R.string.errorphone);
				return;
			}
			getCode(phoneStr);
			break;
		case R.id.confirm_tv:
			if (validateData()) {
				inviteCode=inviteCodeEt.getText().toString().trim();
				// Disables the button until register's callback re-enables it in onSuccess or
				// onFailure, blocking duplicate submissions.
				confirmTv.setClickable(false);
				lodingDialog = LodingDialog.createDialog(this);
				lodingDialog.show();
				register(phoneStr, pswStr, authCode,inviteCode);

			}
			break;
		case R.id.QQ_iv:
			lodingDialog.show();
			login4QQ();
			break;
		case R.id.weixin_iv:
			lodingDialog.show();
			login4Wx();
			break;
		default:
			break;
		}
	}

	/**
	 * Copies the three inputs into fields; only the phone is trimmed. It then checks phone,
	 * password, code and phone format in that order and toasts only the first problem. Example:
	 * with both the password and the code empty, only the password message appears and the method
	 * returns false.
	 */
	public boolean validateData() {
		boolean bln = false;
		phoneStr = etPhone.getText().toString().trim();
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
			bln = true;
		}
		return bln;
	}

	/**
	 * Sends a GET to the auth-code endpoint with phoneNum and act=3. On a success result it
	 * disables the button, starts the countdown and stores the returned code; otherwise it toasts
	 * the server's message.
	 */
	private void getCode(String phone) {
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("phoneNum", phone);
		params.addQueryStringParameter("act", "3");
		HttpUtils.getInstance().send(HttpRequest.HttpMethod.GET, ConstantUtil.API_getAuthCode, params, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				boolean success = CommonService.getInstance().getOperateResult(responseInfo.result);
				if (success) {
					setControlsEnable(tvCode, false);
					lisCounting(mContext);
					// validateData later overwrites authCode with the typed code before register
					// reads it.
					parse(responseInfo.result);
				} else {
					CustomToast.showToast(mContext, CommonService.getInstance().getMsg(), Toast.LENGTH_SHORT);
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				CustomToast.showToast(mContext, "绑定失败", Toast.LENGTH_SHORT);

			}
		});
	}

	/**
	 * Hashes the password with MD5 before building the request and tells RequestService to skip
	 * its cache. On success with a non-null user, it logs an analytics event, caches the user,
	 * sets it as the app-wide user and opens Guide1Activyty with the phone and the hashed
	 * password, then finishes. Any other outcome shows a toast.
	 */
	private void register(final String phone, final String pwd, String authCode,String inviteCode) {
		RequestService.Request request = RequestBuilderUtil.getRegisterRequest(this, phone, MD5Utils.encryptToMd5(pwd), authCode,inviteCode);
		RequestService.getInstance(mContext).requestData(request, new RequestService.XsCallBackListener() {

			@Override
			public void onSuccess(String content) {

				lodingDialog.dismiss();
				confirmTv.setClickable(true);
				UserModel user = UserService.getInstance().getRegisterJson(content);
				if (UserService.getInstance().isSucc() && user != null) {
					MobclickAgent.onEvent(mContext, "mpregister");
					// 注册成功 进行登陆
					UserModelService.getInstance(mContext).saveCache(user);
					KaowenAppLication.user = user;
					Intent intent = new Intent(RegistActivity.this, Guide1Activyty.class);
					intent.putExtra("userName", phone);
					intent.putExtra("pwd", MD5Utils.encryptToMd5(pwd));
					startActivity(intent);
					finish();

				} else {
					showToast(UserService.getInstance().getMsg());
				}
			}

			@Override
			public void onFailure(Throwable error, String content) {
				lodingDialog.dismiss();
				confirmTv.setClickable(true);
				showToast(content);

			}

			@Override
			public void onCacheLoaded(String content) {

			}

		}, RequestService.CACHE_TYPE_NOCACHE);
	}

	/**
	 * Reads data.authCode. If data is absent, optJSONObject returns null, and the resulting
	 * NullPointerException is caught and logged, leaving authCode unchanged.
	 */
	private void parse(String response) {
		try {
			JSONObject json = new JSONObject(response);
			authCode = json.optJSONObject("data").optString("authCode");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Starts the inherited countdown with 60 and shows the remaining count in black97 on each
	 * tick. When it ends, the button becomes clickable again with a white resend label.
	 */
	private void lisCounting(Context mContext) {
		this.startCounting(60, new CountingListner() {
			@Override
			public void onFinish() {
				setControlsEnable(tvCode, true);
				tvCode.setText("重发验证码");
				tvCode.setTextColor(getResources().getColor(R.color.white));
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
		// Stops the countdown on every exit that calls finish, including the back button and a
		// successful registration.
		stopCounting(mContext);
		super.finish();
	}
}
