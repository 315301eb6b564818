/*
 * Login screen that signs the user in by phone and password or through WeChat or QQ. Every path
 * goes through commonLogin, which sends one login request with a type code: "1" for phone, "2" for
 * WeChat and "3" for QQ. On success, initSuccessReuslt parses the user and overlays profile fields
 * from the third party. It then stores the user in the local cache and the application's static
 * field and opens the guide, phone-binding or main screen.
 */
package com.syritec.kaonaer.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.syritec.kaonaer.KaowenAppLication;
import com.syritec.kaonaer.base.ShowTitleAndBackActivity;
import com.syritec.kaonaer.bean.UserModel;
import com.syritec.kaonaer.service.RequestService;
import com.syritec.kaonaer.service.UserService;
import com.syritec.kaonaer.util.MD5Utils;
import com.syritec.kaonaer.util.RequestBuilderUtil;
import com.syritec.kaonaer.util.ShareSdkUtil;
import com.syritec.kaonaer.util.StringUtil;
import com.syritec.kaonaer.util.ToastUtil;
import com.syritec.kaonaer.R;
import com.miteto.mba.io.UserDbDbManager;

public class LoginActivity extends ShowTitleAndBackActivity implements View.OnClickListener {

	/**
	 * Filled only by validateData, so both stay null until a phone login has been tried.
	 */
	private String phoneStr;
	private String pswStr;
	
	private ImageView ivPhoneDel = null;
	private ImageView ivPswDel = null;
	private EditText etPhone = null;
	private EditText etPsw = null;

	@Override
	protected void settingInfo() {
		super.settingInfo();
		this.titleName = "登陆界面";
		// Set after super.settingInfo() so full-screen mode overrides whatever the base class set.
		super.supportFullScreen = true;
	}

	public static void lauch(Context context) {
		Intent intent = new Intent(context, LoginActivity.class);
		context.startActivity(intent);
	}

	@Override
	protected void initCustomView(Bundle savedInstanceState) {
		setXsContentView(R.layout.act_login);
		globalTitleView.setTitle(R.string.login);
		
		findViewById(R.id.tv_lgfindpswback).setOnClickListener(this);
		findViewById(R.id.rll_regnow).setOnClickListener(this);
		findViewById(R.id.tv_regnow1).setOnClickListener(this);
		findViewById(R.id.iv_qq_login).setOnClickListener(this);
		findViewById(R.id.tv_qq_login).setOnClickListener(this);
		findViewById(R.id.iv_wx_login).setOnClickListener(this);
		findViewById(R.id.tv_wx_login).setOnClickListener(this);
		findViewById(R.id.rll_lgnow).setOnClickListener(this);
		
		ivPhoneDel = (ImageView) findViewById(R.id.iv_lg_cell_num_del);
		ivPhoneDel.setOnClickListener(this);
		// INVISIBLE rather than GONE, so the icons keep their space in the layout until text is
		// typed.
		ivPhoneDel.setVisibility(View.INVISIBLE);
		
		ivPswDel = (ImageView) findViewById(R.id.iv_lg_psw_del);
		ivPswDel.setOnClickListener(this);
		ivPswDel.setVisibility(View.INVISIBLE);
		
		etPhone = (EditText) findViewById(R.id.et_lg_cell_num);
		etPhone.addTextChangedListener(new MyTextWatcher(new DelIvListener() {
			@Override
			public void showDelIv(boolean show) {
				setControlVisible(ivPhoneDel, show);
			}
		}));
		
		etPsw = (EditText) findViewById(R.id.et_lg_psw);
		etPsw.addTextChangedListener(new MyTextWatcher(new DelIvListener() {
			@Override
			public void showDelIv(boolean show) {
				setControlVisible(ivPswDel, show);
			}
		}));
		super.initCustomView(savedInstanceState);
	}

	@Override
	protected void initCustomData() {
	}
	
	/**
	 * Checks in a fixed order: empty phone, then empty password, then phone format. Only the first
	 * failure is shown as a toast. As a side effect it stores both inputs in phoneStr and pswStr
	 * for commonLogin.
	 */
	public boolean validateData(){
		boolean valid = false;
		phoneStr = etPhone.getText().toString();
		pswStr = etPsw.getText().toString();
		if(TextUtils.isEmpty(phoneStr)){
			ToastUtil.showToast(mContext, "请输入电话号码");
		} else {
			if(TextUtils.isEmpty(pswStr)) {
				ToastUtil.showToast(mContext, "请输入密码");
			} else {
				if(!StringUtil.isMobilephone(phoneStr)) {
					ToastUtil.showToast(mContext, "请输入电话号码格式不正确");
				} else{
					valid = true;
				}
			}
		}
		return valid;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_lg_cell_num_del:
			etPhone.setText("");
			break;
		case R.id.rll_regnow:
		// The icon and the text label of each action share one case, so both open the same screen.
		case R.id.tv_regnow1:
			RegistActivity.lauch(LoginActivity.this);
			break;
		case R.id.tv_lgfindpswback:
			FindPswBackActivity.lauch(LoginActivity.this);
			break;
		case R.id.iv_lg_psw_del:
			etPsw.setText("");
			break;
		case R.id.rll_lgnow:
			if(validateData()){
				// Phone login sends no third-party id or profile fields and uses type "1".
				commonLogin(phoneStr, pswStr,"","1","","","","","");
			}
			break;
		case R.id.iv_wx_login:
		case R.id.tv_wx_login:
			login4Wx();
			break;
		case R.id.iv_qq_login:
		case R.id.tv_qq_login:
			login4QQ();
			break;
		default:
			break;
		}
	}

	/**
	 * The password is MD5-hashed only when non-empty. An empty or null value, as in third-party
	 * logins made before any phone attempt, is sent unhashed.
	 */
	private void commonLogin(String loginId,String pwd,String tyUid,final String type,final String nickName,final String gendor,String province,String city,final String headImgUrl){
		RequestService.Request request = RequestBuilderUtil.getLoginRequest(loginId,
				!TextUtils.isEmpty(pwd) ? MD5Utils.encryptToMd5(pwd) : pwd,
				tyUid,type,nickName,gendor,province,city,headImgUrl);
		RequestService.getInstance(mContext).requestData(request, new RequestService.XsCallBackListener() {

			@Override
			public void onCacheLoaded(String content) {
			}

			@Override
			public void onSuccess(String content) {
				initSuccessReuslt(content,headImgUrl,gendor,nickName,type);
			}

			@Override
			public void onFailure(Throwable error, String errMsg) {
				// Shows a fixed network-error message rather than errMsg, and the request skips
				// the cache, so every tap goes to the server.
				ToastUtil.showToast(mContext, R.string.network_error);
			}

		}, RequestService.CACHE_TYPE_NOCACHE);
	}

	public void initSuccessReuslt(String content,String headImgUrl,String gendor,String nickName,String type) {
		// The success flag and the message are read from the same UserService instance that parsed
		// this response.
		UserModel model = UserService.getInstance().getLoginInfoJson(content);
		if (UserService.getInstance().isSucc() && model != null) {
			if(!TextUtils.isEmpty(headImgUrl)){
				model.avatar = headImgUrl;
			}
			if(!TextUtils.isEmpty(gendor)){
				// Only "男" maps to 1, and any other non-empty value maps to 2. For example, "女"
				// gives 2, while an empty gender keeps the server's value.
				model.gender = gendor.equals("男") ? 1 : 2;
			}
			if(!TextUtils.isEmpty(nickName)){
				model.nickName = nickName;
			}
			// Any type other than "1" or "2" is recorded as QQ.
			if(type.equals("1")){
				model.loginplatform = "GAOKAO";
			}else if(type.equals("2")){
				model.loginplatform = "WEIXIN";
			}else{
				model.loginplatform = "QQ";
			}
			
			// The user is saved and made current before the next screen opens. The guide flag is
			// checked before the phone flag.
			UserDbDbManager.getInstance().saveCache(model);
			KaowenAppLication.user = model;
			if (model.finishGuidBranch == 2) {
				Guide2Activyty.lauch(mContext);
				finish();
			} else {
				if (model.finishPhone == 2) {
					BindCellphoneActivity.lauch(this, "");
					finish();
				} else {
					MainActivity.lauchSelf(this);
					finish();
				}
			}
		} else {
			showToast(UserService.getInstance().getMsg());
		}
	}
	
	/**
	 * 微信登录
	 */
	private void login4Wx(){
		ShareSdkUtil.login4Wx(this, new ShareSdkUtil.WeixinLoginCallBack() {
			
			@Override
			public void onNoInstall() {
				showToast("您的手机未安装有微信客户端,无法使用该功能!");
			}
			
			@Override
			public void onFinish(String id, String nname, String icon, Object privince,
					Object gender, Object city) {
				// The WeChat id becomes tyUid. Each profile value is converted with toString(), or
				// sent as "" when null.
				commonLogin(phoneStr, pswStr,id,"2",nname,gender!=null?gender.toString():"",privince!=null?privince.toString():"",
						city!=null?city.toString():"",icon!=null?icon.toString():"");
			}
			
			@Override
			public void onError(String errorMsg) {
				showToast("登陆失败!");
			}
			
			@Override
			public void onCancel() {
				showToast("登陆被取消!");
			}
		});
	}
	/**
	 * QQ登录
	 */
	private void login4QQ(){
		ShareSdkUtil.login4QQ(this, new ShareSdkUtil.QQLoginCallBack() {
			
			@Override
			public void onFinish(String id, String nname, String icon, Object privince,
					Object gender, Object city) {
				commonLogin(phoneStr, pswStr,id,"3",nname,gender!=null?gender.toString():"",privince!=null?privince.toString():"",
						city!=null?city.toString():"",icon!=null?icon.toString():"");
			}
			
			@Override
			public void onError(String errorMsg) {
				showToast("登陆失败!");
			}
			
			@Override
			public void onCancel() {
				showToast("登陆被取消!");
			}
		});
	}
}
