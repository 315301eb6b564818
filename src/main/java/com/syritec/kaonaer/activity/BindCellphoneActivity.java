/*
 * Binds a phone number to the account that has just logged in. Tapping "get code" checks the
 * number, starts a 60-second countdown on the button and requests a code. The code returned in the
 * response's data object is stored in authCode. Confirm compares the typed code with that stored
 * value on the device before sending the bind request. On success the user is marked as
 * phone-complete, cached and sent to the main or guide screen, while backing out clears the global
 * user and returns to login type selection.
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
import com.syritec.kaonaer.service.CommonService;
import com.syritec.kaonaer.service.UserModelService;
import com.syritec.kaonaer.util.CustomToast;
import com.syritec.kaonaer.util.SystemUtils;
import com.syritec.kaonaer.view.LodingDialog;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONObject;

import xutils.HttpUtils;
import xutils.exception.HttpException;
import xutils.http.RequestParams;
import xutils.http.ResponseInfo;
import xutils.http.callback.RequestCallBack;
import xutils.http.client.HttpRequest;

/**
 * 完善手机号
 *
 */
public class BindCellphoneActivity extends BaseActivity implements
		View.OnClickListener {
	private ImageView back_iv;
	private EditText etPhone, codeEt;
	private TextView getcodeTv;
	private TextView confirmRl;
	/**
	 * Set only when "get code" passes validation, so confirm binds the number the code was sent
	 * to, even if the field was edited afterwards.
	 */
	private String photoNum;

	/**
	 * uid comes from the launching intent. authCode is filled from the server reply and stays null
	 * until a reply has been parsed.
	 */
	private String uid = "",authCode;
	private LodingDialog lodingDialog;
	private String userInputAuthCode,inviteCode;
	private EditText inviteCodeEt;


	@Override
	protected void settingInfo() {
		titleName = "完善手机号";
	}
	
	public static void lauch(Context mContext,String uid){
		Intent intent =new Intent(mContext,BindCellphoneActivity.class) ;
		intent.putExtra("uid", uid);
		mContext.startActivity(intent);
	}

	@Override
	protected void initCustomView(Bundle savedInstanceState) {
		setContentView(R.layout.act_bind_cellphone);
		back_iv = (ImageView) findViewById(R.id.back_iv);
		back_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	// Clearing the global user abandons the half-finished login before returning to
            	// the login choice screen.
            	KaowenAppLication.user = null;
				//友盟统计
				MobclickAgent.onEvent(mContext, "bindCellPhoneBackBtn");
				startActivity(new Intent(BindCellphoneActivity.this, SelectLoginTypeActivity.class));
                finish();
            }
        });
		getcodeTv = (TextView) findViewById(R.id.tv_getcode); // 获取验证码
		getcodeTv.setOnClickListener(this);

		confirmRl = (TextView) findViewById(R.id.confirm_rl); // 确定
		confirmRl.setOnClickListener(this);
		etPhone = (EditText) findViewById(R.id.et_lg_cell_num); // 手机号编辑框
		codeEt = (EditText) findViewById(R.id.cell_getcode_et); // 验证码编辑框
		// lauch always puts "uid", so the extras are present when started through it.
		uid = getIntent().getExtras().getString("uid");
		inviteCodeEt = (EditText) findViewById(R.id.inviteCode_et);
	}

	@Override
	protected void initCustomData() {

	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.tv_getcode: // 获取验证码
			photoNum = etPhone.getText().toString().trim();
			if (TextUtils.isEmpty(photoNum)) {
				showToast(R.string.emptycellphone);
			} else if (!SystemUtils.isMobileNO(photoNum)) {
				showToast(R.string.errorphone);
			} else {
				// The button stays disabled while the countdown runs and is re-enabled in
				// onFinish.
				setControlsEnable(getcodeTv, false);
				lisCounting(mContext);
				getCode();
			}
			break;
		case R.id.confirm_rl:// 确定
			userInputAuthCode = codeEt.getText().toString().trim();
			if (validateData()) {
				inviteCode = inviteCodeEt.getText().toString().trim();
				 lodingDialog = lodingDialog.createDialog(BindCellphoneActivity.this);
				 lodingDialog.show();
				// Blocks repeat submissions. Both bind callbacks make the button clickable again
				// and dismiss the dialog.
				confirmRl.setClickable(false);
				bindMobile();
			}
			break;

		default:
			break;
		}
	}

	/**
	 * 倒计时
	 */
	private void lisCounting(Context mContext) {
		startCounting(60, new CountingListner() {

			@Override
			public void onFinish() {
				setControlsEnable(getcodeTv, true);
				getcodeTv.setText("重发验证码");

			}

			@Override
			public void onCounting(int i) {
				// Shows the remaining count followed by the seconds suffix on the button.
				getcodeTv.setText(i + "秒");

			}
		}, mContext);
	}
	/**
	 * 获取手机验证码
	 */

	private void getCode() {
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("uId", uid);
		params.addQueryStringParameter("phoneNum", photoNum);
		params.addQueryStringParameter("act", "3");
		HttpUtils.getInstance().send(HttpRequest.HttpMethod.GET, ConstantUtil.API_getAuthCode, params,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						// getMsg is read from the same shared CommonService instance right after
						// getOperateResult parsed this response.
						boolean success = CommonService.getInstance().getOperateResult(responseInfo.result);
						if (success) {
							parse(responseInfo.result);
						}else{
							showToast(CommonService.getInstance().getMsg());
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						CustomToast.showToast(mContext, "绑定失败", Toast.LENGTH_SHORT);
					}
				});

	}

	private  void parse(String content){
		try {
			JSONObject obj =new JSONObject(content);
			JSONObject json =obj.optJSONObject("data");
			// If "data" is missing, json is null and the exception is caught. authCode then keeps
			// its earlier value, and if none was ever parsed any typed code is rejected as wrong.
			authCode =  json.optString("authCode");
		} catch ( Exception e) {
			e.printStackTrace();
		} 
		
	}
	/**
	 * 验证数据是否合法
	 */

	public boolean validateData() {
		boolean flag = false;
		if (TextUtils.isEmpty(photoNum)) {
			CustomToast.showToast(mContext, "请输入电话号码！", Toast.LENGTH_SHORT);
		} else if (TextUtils.isEmpty(userInputAuthCode)) {
			CustomToast.showToast(mContext, "请输入验证码！", Toast.LENGTH_SHORT);
		} else if (!userInputAuthCode.equals(authCode)) {
			CustomToast.showToast(mContext, "验证码错误！", Toast.LENGTH_SHORT);
		} else {
			flag = true;
		}
		return flag;
	}

	
	/**
	 * 绑定手机号
	 */

	private void bindMobile() {
		RequestParams params = new RequestParams();
		// Uses the sid of the logged-in global user rather than the uid field passed at launch.
		params.addQueryStringParameter("uId", KaowenAppLication.user.sid);
		params.addQueryStringParameter("phoneNum", photoNum);
		params.addQueryStringParameter("authCode", userInputAuthCode);
		params.addQueryStringParameter("inviteCode", inviteCode);
		HttpUtils.getInstance().send(HttpRequest.HttpMethod.GET, ConstantUtil.API_BIND_MOBILE, params,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						boolean success = CommonService.getInstance().getOperateResult(responseInfo.result);
						confirmRl.setClickable(true);
						lodingDialog.dismiss();
						if (success) {
							//友盟统计
							MobclickAgent.onEvent(mContext, "bindCellPhoneBtn");
							// The user is marked as phone-complete, saved, then reloaded from the
							// cache so the global user matches what was stored.
							KaowenAppLication.user.finishPhone = 1;
							// 保存缓存
							UserModelService.getInstance(mContext).saveCache(KaowenAppLication.user);
							KaowenAppLication.user = UserModelService.getInstance(mContext).getCache();

							// 绑定成功
							if (KaowenAppLication.user.hasUserType) {
								MainActivity.lauchSelf(mContext);
								finish();
							} else {
								Intent intent = new Intent(BindCellphoneActivity.this, Guide1Activyty.class);
								startActivity(intent);
								finish();
							}

						}else{
							showToast(CommonService.getInstance().getMsg());
						}

					}

					@Override
					public void onFailure(HttpException error, String msg) {
						confirmRl.setClickable(true);
						lodingDialog.dismiss();
						CustomToast.showToast(mContext, "绑定失败", Toast.LENGTH_SHORT);
					}
				});

	}

	@Override
	public void onBackPressed() {
		// Does the same as the back icon: drops the user, logs the event and returns to login type
		// selection.
		KaowenAppLication.user = null;
		//友盟统计
		MobclickAgent.onEvent(mContext, "bindCellPhoneBackBtn");
		startActivity(new Intent(this, SelectLoginTypeActivity.class));
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
}
