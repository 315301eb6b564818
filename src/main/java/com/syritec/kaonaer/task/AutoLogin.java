/*
 * Re-logs in the cached user at startup and routes to the next screen. getToken reads the global
 * KaowenAppLication.user: with none, toLogin opens MainActivity after a minimum delay; otherwise
 * commonLogin POSTs the stored sid and password to API_LOGIN, with a type code chosen by
 * loginplatform. On success, initSuccessReuslt parses the reply, saves it to the database and the
 * global user, logs in to chat, and opens the phone-binding, main or guide screen. Each path that
 * leaves finishes the hosting activity.
 */
package com.syritec.kaonaer.task;

import android.content.Intent;
import android.text.TextUtils;

import com.syritec.kaonaer.KaowenAppLication;
import com.syritec.kaonaer.activity.BindCellphoneActivity;
import com.syritec.kaonaer.activity.Guide1Activyty;
import com.syritec.kaonaer.activity.MainActivity;
import com.syritec.kaonaer.base.BaseActivity;
import com.syritec.kaonaer.base.ConstantUtil;
import com.syritec.kaonaer.bean.DlgDataPicker;
import com.syritec.kaonaer.bean.SettingValue;
import com.syritec.kaonaer.bean.UserModel;
import com.syritec.kaonaer.service.UserModelService;
import com.syritec.kaonaer.service.UserService;
import com.syritec.kaonaer.util.MD5Utils;
import com.syritec.kaonaer.util.StringUtil;

import xutils.HttpUtils;
import xutils.exception.HttpException;
import xutils.http.RequestParams;
import xutils.http.ResponseInfo;
import xutils.http.callback.RequestCallBack;
import xutils.http.client.HttpRequest;

public class AutoLogin {
	public static final String TAG = "AutoLoginTask";
	private long starttime;
	private BaseActivity context;

	/**
	 * Used only when no user is cached; it holds the screen for at least 2 seconds after
	 * starttime.
	 */
	private void toLogin() {
		// 自动登录 睡2秒
		long currenttime = System.currentTimeMillis();
		// For example, with starttime 500 ms ago it sleeps 1500 ms; at 2000 ms or more, it skips
		// the sleep.
		if (currenttime - starttime < 2000) {
			try {
				Thread.sleep(
						2000 - (currenttime - starttime));
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		// 跳转
		Intent intent = new Intent(context, MainActivity.class);
		context.startActivity(intent);

		context.finish();
	}

	public AutoLogin(BaseActivity context, long starttime) {
		this.starttime = starttime;
		this.context = context;
	}
	
	/**
	 * "GAOKAO", "WEIXIN" and "QQ" send type "1", "2" and "3"; any other loginplatform sends no
	 * request and opens no screen.
	 */
	public void getToken(){
		
		if (KaowenAppLication.user == null) {// 如果本地数据没有数据直接进入大厅
			toLogin();
		} else if(KaowenAppLication.user.loginplatform.equals("GAOKAO")){
			commonLogin(KaowenAppLication.user.sid, KaowenAppLication.user.passWd, "","1","","","","","");
		}else if(KaowenAppLication.user.loginplatform.equals("WEIXIN")){
			commonLogin(KaowenAppLication.user.sid, KaowenAppLication.user.passWd, "","2","","","","","");
		}else if(KaowenAppLication.user.loginplatform.equals("QQ")){
			commonLogin(KaowenAppLication.user.sid, KaowenAppLication.user.passWd, "","3","","","","","");
		}
	}
	
	private void commonLogin(final String loginId,String pwd,String tyUid,final String type,final String nickName,final String gendor,final String province,final String city,final String headImgUrl){
		// A non-empty password is MD5-hashed before sending; an empty one is sent unchanged.
		if(!TextUtils.isEmpty(pwd)){
			 pwd=MD5Utils.encryptToMd5(pwd);
		}
		
		RequestParams params=new RequestParams();
		params.addBodyParameter("loginId",loginId);
		params.addBodyParameter("pwd",pwd);
		params.addBodyParameter("tpUid", tyUid);
		params.addBodyParameter("type",type );
		params.addBodyParameter("nickName",nickName);
		// Any value other than the male literal, including the empty string getToken passes, sends
		// "2".
		if(gendor.equals("男")){
			params.addBodyParameter("gendor","1");
		}else{
			params.addBodyParameter("gendor","2");
		}
		
		DlgDataPicker data=SettingValue.getProvinceByName(province);
		
		// Province is sent only when the name lookup finds an entry; with the empty name from
		// getToken, it depends on what getProvinceByName returns.
		if(data!=null){
			params.addBodyParameter("province",data.sid );
		}
		
		params.addBodyParameter("city",city);
		params.addBodyParameter("headImgUrl",headImgUrl);
		
		HttpUtils http=HttpUtils.getInstance();
		
		http.send(HttpRequest.HttpMethod.POST, ConstantUtil.API_LOGIN, params, new RequestCallBack<String>() {
			
			@Override
			public void onFailure(HttpException error, String msg) {
				MainActivity.lauchSelf(context);
				context.finish();
			}
			
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				// Passes this call's own extras on, so the empty strings from getToken reach the
				// result handler.
				initSuccessReuslt(responseInfo.result,headImgUrl,gendor,nickName,type);
			}
		});
	
	}
	
	public void initSuccessReuslt(String content,final String headImgUrl,final String gendor,final String nickName,final String type){
		
		UserModel loginModel = UserService.getInstance()
				.getLoginInfoJson(content);
		
		// Both a non-null parse result and the service's isSucc() flag are required; otherwise the
		// else branch opens MainActivity.
		if (UserService.getInstance().isSucc() && loginModel != null) {
				
			if(TextUtils.isEmpty(loginModel.avatar)){
				loginModel.avatar=headImgUrl;
			}
			// getToken passes an empty gendor, so gender is carried over from the cached global
			// user.
			if(!TextUtils.isEmpty(gendor)){
				loginModel.gender=gendor.equals("男")?UserModel.MALE:UserModel.FEMALE;
			}else{
				loginModel.gender=KaowenAppLication.user.gender;
			}
			
			// Type "1" maps to "GAOKAO" and "2" to "WEIXIN"; any other type becomes "QQ".
			if(type.equals("1")){
				loginModel.loginplatform = "GAOKAO";
			}else if(type.equals("2")){
				loginModel.loginplatform = "WEIXIN";
			}else{
				loginModel.loginplatform = "QQ";
			}
			
			// saveCache upserts by sid, and for an existing sid it replaces
			// loginModel.loginplatform with the stored row's value before this object becomes the
			// global user.
			UserModelService.getInstance(context).saveCache(loginModel);
			KaowenAppLication.user = loginModel; // 更新本地的token
				context.loginToHuanXin(loginModel.sid, loginModel.passWd);// 登陆到环信
			// Routing: a non-empty nickname with hasUserType goes to phone binding when the phone
			// step is UNFI and to MainActivity otherwise; everything else goes to the guide.
			if (StringUtil.notEmpty(loginModel.nickName)&&loginModel.hasUserType) {// 如果用户昵称不为空直接进入大厅
				if(loginModel.finishPhone==UserModel.UNFI){
					BindCellphoneActivity.lauch(context, "");
					context.finish();
				}else{
					MainActivity.lauchSelf(context);
					context.finish();
				}
			} else {// 否则进入到设置路径弹框
				Guide1Activyty.lauch(context);
				context.finish();
			}

		} else {
			MainActivity.lauchSelf(context);
			context.finish();
		}
		
	}

}
