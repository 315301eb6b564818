/*
 * Splash screen. It records the start time and reads the first-launch flag. If the storage check
 * passes, it loads chat conversations on a background thread when the chat SDK reports a login.
 * After a delay, first launches go to the guide screen; other launches start auto-login, which
 * receives the recorded start time.
 */
package com.syritec.kaonaer.activity;

import android.content.Intent;
import android.os.Bundle;

import com.syritec.kaonaer.R;
import com.syritec.kaonaer.base.BaseActivity;
import com.syritec.kaonaer.task.AutoLogin;
import com.syritec.kaonaer.util.SharePreferenceUtil;
import com.easemob.chat.EMChatManager;
import com.easemob.chatuidemo.DemoHXSDKHelper;
import com.umeng.analytics.MobclickAgent;

/***
 * 欢迎界面
 * */
public class LoadingActivity extends BaseActivity {
	private long starttime;
	private boolean isFirstlogin;

	@Override
	protected void settingInfo() {
		supportFullScreen = true;
		supportBackAlert = true;
		titleName = "欢迎界面";
	}

	@Override
	protected void initCustomView(Bundle savedInstanceState) {
		setXsContentView(R.layout.act_loading);
		MobclickAgent.setDebugMode(false);
		spUtil = new SharePreferenceUtil(this);
		starttime = System.currentTimeMillis();
		isFirstlogin = spUtil.getisFirst();
		// When the storage check fails, jump is not called, so this screen starts no navigation of
		// its own.
		if (checkStoragePathAndSetBaseApp()) {
			jump();
		}
	}

	private void jump() {
		/*** ------已登录环信时加载会话------ * */
		new Thread(new Runnable() {
			@Override
			public void run() {
				if (DemoHXSDKHelper.getInstance().isLogined()) {
					EMChatManager.getInstance().loadAllConversations();
				}
			}
		}).start();
		// Runs after the base class's delay helper; the guide path finishes this activity, while
		// the auto-login path leaves that to AutoLogin.
		dosomethingDelay(2, new MyDelay() {
			@Override
			public void doNow() {
				if (isFirstlogin) {
					startActivity(new Intent(LoadingActivity.this,
							GuideViewActivity.class));
					finish();
				} else {
					AutoLogin autoLogin = new AutoLogin(LoadingActivity.this,
							starttime);
					autoLogin.getToken();
				}
			}
		});
	}

	@Override
	protected void initCustomData() {

	}

}
