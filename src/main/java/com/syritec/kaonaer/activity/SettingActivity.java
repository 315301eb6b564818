/*
 * Settings screen offering cache clearing, feedback, an about page and a login/logout button.
 * onClick routes taps by view id either to one of the other screens or to clearCache() and exit();
 * both of those ask for confirmation through an XsDialog before doing anything. The button label
 * is re-derived from KaowenAppLication.user on every onResume, so it is current again after a
 * login done on another screen. The cache-clear outcome reaches the user as a toast posted through
 * mHandler, and the static instance field is set in initCustomView and cleared in onDestroy.
 */
package com.syritec.kaonaer.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syritec.kaonaer.KaowenAppLication;
import com.syritec.kaonaer.R;
import com.syritec.kaonaer.base.ShowTitleAndBackActivity;
import com.syritec.kaonaer.service.CacheService;
import com.syritec.kaonaer.service.UserModelService;
import com.syritec.kaonaer.util.ToastUtil;
import com.syritec.kaonaer.view.XsDialog;
import com.easemob.applib.controller.HXSDKHelper;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMChatOptions;
import com.easemob.chatuidemo.DemoHXSDKModel;
import com.miteto.mba.imageloader.core.ImageLoader;

/**
 * @ClassName: SettingActivity
 * @Description: 设置页
 */
public class SettingActivity extends ShowTitleAndBackActivity implements
		View.OnClickListener {

	public static SettingActivity instance;
	private TextView mCacheTv, exitTv, aboutMeTv;
	private RelativeLayout clearRl;
	private RelativeLayout feedbackRl;
	
	/**
	 * Private message codes read only by mHandler; any two distinct values work.
	 */
	private static final int  MSG_CLEAR_CACHE_DATA_SUCC = 0x0C81;
	private static final int  MSG_CLEAR_CACHE_DATA_FAIL = 0x0C82;
	//清除缓存结束后通过消息进行提示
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
	
	

	/**
	 * Starts this screen with an explicit intent that carries no extras.
	 */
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
		// The static reference keeps pointing at this activity until another instance overwrites
		// it or this activity is destroyed.
		instance = this;
		mCacheTv = (TextView) contentLayout.findViewById(R.id.cacheTv);
		aboutMeTv = (TextView) contentLayout.findViewById(R.id.aboutMeTv);
		exitTv = (TextView) contentLayout.findViewById(R.id.exitTv);
		clearRl = (RelativeLayout)contentLayout.findViewById(R.id.clearRl);
		clearRl.setOnClickListener(this);
		aboutMeTv.setOnClickListener(this);
		exitTv.setOnClickListener(this);

		feedbackRl = (RelativeLayout) contentLayout.findViewById(R.id.feedbackRl);
		feedbackRl.setOnClickListener(this);
	}
	/**
	 * The label comes from the static KaowenAppLication.user (null gives "登录", otherwise "退出").
	 * exit() decides by the UserModelService cache instead, so both must change together for the
	 * label to match what a tap does.
	 */
	private void setLoginBtn()
	{
		if(KaowenAppLication.user == null)
		{
			exitTv.setText("登录");
		}
		else
		{
			exitTv.setText("退出");
		}
	}

	@Override
	protected void onResume() {
		// Runs before super.onResume so that coming back from a login screen shows the updated
		// label.
		setLoginBtn();
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// Clear the static only if it still points here, so a newer instance that already replaced
		// it keeps its reference.
		if (instance == this) {
			instance = null;
		}
		super.onDestroy();
	}

	private EMChatOptions chatOptions;
	private DemoHXSDKModel model;

	@Override
	protected void initCustomData() {

		// Both SDK objects are fetched once, when data initialisation runs, and kept in fields.
		chatOptions = EMChatManager.getInstance().getChatOptions();

		model = (DemoHXSDKModel) HXSDKHelper.getInstance().getModel();

	}

	@Override
	public void onClick(View v) {

		// feedbackRl is registered in initCustomView along with the other three views, so all four
		// ids reach this switch.
		switch (v.getId()) {
		case R.id.clearRl:
			clearCache();
			break;
		case R.id.feedbackRl:
			FeedbackActivity.lauchSelf(mContext);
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

	/**
	 * 退出登录
	 */
	public void exit() {
		// With no cached user model, this goes straight to login type selection and shows no
		// dialog.
		if (UserModelService.getInstance(mContext).getCache() == null) {// 还没有登录
			Intent intent = new Intent(mContext, SelectLoginTypeActivity.class);
			startActivity(intent);
		} else {
			final XsDialog noticeDialog = new XsDialog(mContext, "系统提示:",
					"您确定要退出登录吗?", true, true, true);
			noticeDialog.setBtnOklistener(new XsDialog.BtnOKListener() {

				@Override
				public void clickOk() {

					// Logout order: delete stored user models, null the static user, relabel the
					// button (now "登录"), broadcast the "clear" action, log out through the
					// application with a null argument, open login selection, then finish this
					// screen.
					UserModelService.getInstance(SettingActivity.this.mContext)
							.deleteAll();
					KaowenAppLication.user = null;
					setLoginBtn();
					sendBroadcast(new Intent().setAction("clear"));
					KaowenAppLication.getInstance().logout(null);
					startActivity(new Intent(mContext,
							SelectLoginTypeActivity.class));
					SettingActivity.this.finish();
				}
			});

			noticeDialog.setBtnCancelListener(new XsDialog.BtnCancelListener() {
				@Override
				public void clickCancel() {
					// Cancel only closes the dialog, and the login state is left as it was.
					if (noticeDialog != null) {
						noticeDialog.dismiss();
					}
				}
			});
			noticeDialog.show();
		}
	}
	/**
	 * @Method: clearCache
	 * @Description: 清除缓存
	 */
	public void clearCache() {
		final XsDialog noticeDialog = new XsDialog(mContext, "系统提示:", "是否清除所有缓存数据？", true, true, true);
		noticeDialog.setBtnOklistener(new XsDialog.BtnOKListener() {

			@Override
			public void clickOk() {
				// The local DB, disk image cache and memory image cache are cleared in that order,
				// synchronously, on the thread that delivers the click. An exception part-way
				// leaves the earlier caches cleared and posts the failure toast at once.
				try {
					CacheService.getInstance(mContext).deleteAllFromLocalDB();
					ImageLoader.getInstance().clearDiscCache();
					ImageLoader.getInstance().clearMemoryCache();
					// The success toast is posted 1000 ms later, while failure is reported
					// immediately.
					mHandler.sendEmptyMessageDelayed(MSG_CLEAR_CACHE_DATA_SUCC,1000);
				} catch (Exception e) {
					e.printStackTrace();
					mHandler.sendEmptyMessage(MSG_CLEAR_CACHE_DATA_FAIL);
				}
			}
		});
		noticeDialog.setBtnCancelListener(new XsDialog.BtnCancelListener() {
			@Override
			public void clickCancel() {
				if (noticeDialog != null) {
					noticeDialog.dismiss();
				}
			}
		});
		noticeDialog.show();
	}

}
