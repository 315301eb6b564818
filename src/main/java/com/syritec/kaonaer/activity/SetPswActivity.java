/*
 * Lets a user set a new password after verification, using the uid and authCode that lauch passes
 * in. Two fields hold the password and its confirmation, and each field's clear icon is toggled by
 * a text watcher. On confirm, validateData copies both fields and checks them; only if they pass
 * does updatePassword hash the password with MD5 and send it with uid and authCode. On success the
 * user is sent to the login type screen and this screen closes; otherwise the service message or
 * network error is shown as a toast.
 */
package com.syritec.kaonaer.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.syritec.kaonaer.R;
import com.syritec.kaonaer.base.ShowTitleAndBackActivity;
import com.syritec.kaonaer.service.CommonService;
import com.syritec.kaonaer.service.RequestService;
import com.syritec.kaonaer.util.CustomToast;
import com.syritec.kaonaer.util.MD5Utils;
import com.syritec.kaonaer.util.RequestBuilderUtil;
import com.syritec.kaonaer.util.ToastUtil;

public class SetPswActivity extends ShowTitleAndBackActivity implements
View.OnClickListener {
	private String uid = "";// 验证码所需参数
	private String authCode = "";
	private EditText etPws = null;
	private ImageView ivPswDel = null;
	private EditText  etPwsA = null;
	private ImageView ivPswDelA = null;

	private String pswStr = "";
	private String pswAStr = "";
	

	@Override
	protected void settingInfo() {
		super.settingInfo();
		titleName = "设置密码";
	}
	
	/**
	 * Callers should launch through this method, because initCustomView reads both values through
	 * getExtras(), which returns null when the intent carries no extras.
	 */
	public static void lauch(Context context,String uid,String authCode) {
		Intent intent = new Intent(context, SetPswActivity.class);
		intent.putExtra("uid", uid);
		intent.putExtra("authCode", authCode);
		context.startActivity(intent);
	}
	

	@Override
	protected void initCustomView(Bundle savedInstanceState) {
		setXsContentView(R.layout.act_setpsw);
		globalTitleView.setTitle(R.string.setpsw);
		uid = getIntent().getExtras().getString("uid");
		authCode = getIntent().getExtras().getString("authCode");
		findViewById(R.id.rll_getcoode).setOnClickListener(this);
		ivPswDel = (ImageView) findViewById(R.id.iv_repsw);
		ivPswDel.setOnClickListener(this);
		// Both clear icons start hidden; after this they change only through each field's
		// DelIvListener callback.
		setControlVisible(ivPswDel, false);
		etPws = (EditText) findViewById(R.id.et_repsw);
		etPws.addTextChangedListener(new MyTextWatcher(new DelIvListener() {
			@Override
			public void showDelIv(boolean show) {
				setControlVisible(ivPswDel, show);
			}
		}));
		ivPswDelA = (ImageView) findViewById(R.id.iv_repswa);
		ivPswDelA.setOnClickListener(this);
		setControlVisible(ivPswDelA, false);
		etPwsA = (EditText) findViewById(R.id.et_repswa);
		etPwsA.addTextChangedListener(new MyTextWatcher(new DelIvListener() {
			@Override
			public void showDelIv(boolean show) {
				setControlVisible(ivPswDelA, show);
			}
		}));
		
	}

	@Override
	protected void initCustomData() {
		
	}
	
	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.rll_getcoode:// 确认
			if (validateData()) {
				updatePassword();
			}
			break;
		case R.id.iv_repsw:
			// Clearing with setText also passes through this field's text watcher.
			etPws.setText("");
			break;
		case R.id.iv_repswa:
			etPwsA.setText("");
			break;
		
		default:
			break;
		}
	}
	
	public void updatePassword(){
		// pswStr is overwritten with its hash. This relies on validateData reloading the plain
		// text just before every call; calling this method twice without that reload would hash
		// the hash.
		pswStr = MD5Utils.encryptToMd5(pswStr);
		RequestService.Request request = RequestBuilderUtil.getSetNewPasswordReq(pswStr, uid, authCode);
		// The cache is not used and onCacheLoaded does nothing, so only live responses trigger any
		// action.
		RequestService.getInstance(mContext).requestData(request, new RequestService.XsCallBackListener() {
			@Override
			public void onCacheLoaded(String content) {

			}
			
			@Override
			public void onSuccess(String content) {
				boolean isResult = CommonService.getInstance().getOperateResult(content);
				if(isResult){
					CustomToast.showToast(mContext, "修改成功！", Toast.LENGTH_SHORT);
					// The login type screen is opened without a fromAlert extra, so its flag there
					// defaults to false.
					startActivity(new Intent(mContext, SelectLoginTypeActivity.class));
					finish();
				}else{
					showToast(CommonService.getInstance().getMsg());
				}
			}
			
			@Override
			public void onFailure(Throwable error, String errMsg) {
				showToast(errMsg);
			}
		},RequestService.CACHE_TYPE_NOCACHE);
		
	}
	
	public boolean validateData() {
		boolean isPass = false;
		pswStr = etPws.getText().toString();
		pswAStr = etPwsA.getText().toString();
		// The checks run in order and stop at the first failure: empty password, then empty
		// confirmation, then mismatch. For example, "abc" and "abd" pass both emptiness checks and
		// fail on equals. No length or character rules are applied.
		if (TextUtils.isEmpty(pswStr)) {
			ToastUtil.showToast(mContext, "请输入密码");
		} else if (TextUtils.isEmpty(pswAStr)) {
			ToastUtil.showToast(mContext, "请输入确认密码");
		} else if (!pswStr.equals(pswAStr)) {
			ToastUtil.showToast(mContext, "密码和确认密码输入不一致");
		} else {
			isPass = true;
		}
		return isPass;
	}

}
