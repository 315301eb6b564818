/*
 * Settings screen with three actions: clearing caches, opening the about page, and a login/logout
 * entry whose label follows whether UserDbDbManager holds a cached user. Logout and cache clearing
 * both ask for confirmation in an XsDialog first. Logout wipes the stored user, resets
 * KaowenAppLication.user, sends a broadcast with action "clear" and moves to the login screen.
 * Cache clearing empties the local database and the image loader's disk and memory caches, then
 * reports the outcome through mHandler as a toast.
 */
package com.syritec.campuseek.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syritec.campuseek.KaowenAppLication;
import com.syritec.campuseek.base.ShowTitleAndBackActivity;
import com.syritec.campuseek.service.CacheService;
import com.syritec.campuseek.util.ToastUtil;
import com.syritec.campuseek.view.XsDialog;
import com.syritec.kaonaer.R;
import com.miteto.mba.imageloader.core.ImageLoader;
import com.miteto.mba.io.UserDbDbManager;

/**
 * 设置
 */
public class SettingActivity extends ShowTitleAndBackActivity implements
		View.OnClickListener {
	private TextView mCacheTv;
	private TextView aboutMeTv;// 关于我们
	private TextView exitTv;

	private RelativeLayout clearRl;// 清除缓存
	/**
	 * The only values of msg.what that mHandler acts on; any other value falls to default and is
	 * ignored.
	 */
	private final static int MSG_CLEAR_CACHE_DATA_SUCC = 3201;
	private final static int MSG_CLEAR_CACHE_DATA_FAIL = 3202;

	public static void lauchSelf(Context context) {
		Intent intent = new Intent();
		intent.setClass(context, SettingActivity.class);
		context.startActivity(intent);
	}

	@Override
	protected void settingInfo() {
		titleName = "设置";
	}

	@Override
	protected void initCustomView(Bundle savedInstanceState) {
		setXsContentView(R.layout.activity_setting);
		globalTitleView.setTitle(titleName);
		globalTitleView.setBackVisible(true);

		mCacheTv = (TextView) contentLayout.findViewById(R.id.cacheTv);
		aboutMeTv = (TextView) contentLayout.findViewById(R.id.aboutMeTv);
		exitTv = (TextView) contentLayout.findViewById(R.id.exitTv);

		clearRl = (RelativeLayout) contentLayout.findViewById(R.id.clearRl);
		clearRl.setOnClickListener(this);
		aboutMeTv.setOnClickListener(this);
		exitTv.setOnClickListener(this);
	}
	
	private void setLoginBtn(){
		if(UserDbDbManager.getInstance().getCache() ==null){
			exitTv.setText("登录");
		}else{
			exitTv.setText("退出");
		}
	}

	@Override
	protected void onResume() {
		// Runs on every resume, so coming back from the login screen relabels the button to match
		// the current cached user.
		setLoginBtn();
		super.onResume();
	}

	@Override
	protected void initCustomData() {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.clearRl:
			clearCache();
			break;
		case R.id.aboutMeTv:
			AboutActivity.lauchSelf(mContext);
			break;
		case R.id.exitTv:
			exit();
			break;
		default:
			break;
		}
	}
	public void exit() {
		// Without a cached user the same button acts as login and opens LoginActivity directly,
		// with no dialog.
		if (UserDbDbManager.getInstance().getCache() ==null) {
			LoginActivity.lauch(mContext);
		} else {
			final XsDialog noticeDialog = new XsDialog(mContext, "系统提示:",
					"您确定要退出登录吗?", true, true, true);
			noticeDialog.setBtnOklistener(new XsDialog.BtnOKListener() {

				@Override
				public void clickOk() {
					// The stored user and the static user are cleared before the broadcast and the
					// login launch, so anything that runs afterwards finds no logged-in user; this
					// screen then finishes.
					UserDbDbManager.getInstance().deleteAll();
					KaowenAppLication.user = null;
					setLoginBtn();
					Intent intent = new Intent();
					intent.setAction("clear");
					sendBroadcast(intent);
					LoginActivity.lauch(mContext);
					SettingActivity.this.finish();
				}
			});
			noticeDialog.setBtnCancelListener(new XsDialog.BtnCancelListener() {

				@Override
				public void clickCancel() {
					if (noticeDialog != null)
						noticeDialog.dismiss();
				}
			});
			noticeDialog.show();
		}
	}

	// 清除缓存 本地数据库数据 图片缓存
	public void clearCache() {
		final XsDialog noticeDialog = new XsDialog(mContext, "系统提示:", "是否清除所有缓存数据？",
				true, true, true);
		noticeDialog.setBtnOklistener(new XsDialog.BtnOKListener() {

			@Override
			public void clickOk() {
				try {
					CacheService.getInstance(mContext).deleteAllFromLocalDB();
					ImageLoader.getInstance().clearDiscCache();
					ImageLoader.getInstance().clearMemoryCache();

					// The success toast is delayed by 1000 ms; an exception from any of the three
					// clear calls skips it and posts the failure message at once.
					mHandler.sendEmptyMessageDelayed(MSG_CLEAR_CACHE_DATA_SUCC,
							1000);
				} catch (Exception e) {
					e.printStackTrace();
					mHandler.sendEmptyMessage(MSG_CLEAR_CACHE_DATA_FAIL);
				}
			}
		});
		noticeDialog.setBtnCancelListener(new XsDialog.BtnCancelListener() {

			@Override
			public void clickCancel() {
				if (noticeDialog != null)
					noticeDialog.dismiss();
			}
		});
		noticeDialog.show();
	}

	/**
	 * Created while the activity is constructed, so it is bound to that thread's looper, the main
	 * thread, where the toasts are shown.
	 */
	private final Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_CLEAR_CACHE_DATA_SUCC:
				ToastUtil.showToast(mContext, "清除数据完成", false);
				break;
			case MSG_CLEAR_CACHE_DATA_FAIL:
				ToastUtil.showToast(mContext, "清除数据失败，稍后重试", false);
				break;

			default:
				break;
			}
		}
	};

}
