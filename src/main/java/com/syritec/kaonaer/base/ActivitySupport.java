/*
 * Abstract base for the app's FragmentActivity screens: onCreate runs shared setup, then calls the
 * subclass hooks settingInfo, initCustomView and initCustomData in that order. It adds helpers
 * that post toasts and delayed work through the refreshUi handler, show or hide loading dialogs,
 * bars and empty or error views, and report page start and end to TCAgent under titleName. A
 * countdown keeps a static counter shared by all instances and saves its remainder through
 * SpManager, so a later screen can resume it. It also picks a storage path, logs in to the chat
 * server and seeds contacts, and runs a share popup whose platform callbacks come back as Messages
 * to handleMessage.
 */
package com.syritec.kaonaer.base;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.AnimationDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.StatFs;
import android.os.storage.StorageManager;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.tencent.qq.QQClientNotExistException;
import cn.sharesdk.wechat.utils.WechatClientNotExistException;

import com.syritec.kaonaer.KaowenAppLication;
import com.syritec.kaonaer.R;
import com.syritec.kaonaer.bean.ShareBean;
import com.syritec.kaonaer.util.CustomToast;
import com.syritec.kaonaer.util.SharePreUtil;
import com.syritec.kaonaer.util.SharePreferenceUtil;
import com.syritec.kaonaer.util.ShareUtils;
import com.syritec.kaonaer.view.ConfirmDialog;
import com.syritec.kaonaer.view.NormalEmptyView;
import com.syritec.kaonaer.view.PullToRefreshView;
import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chatuidemo.db.UserDao;
import com.easemob.chatuidemo.domain.User;
import com.mob.tools.utils.UIHandler;
import com.tendcloud.tenddata.TCAgent;
import com.miteto.mba.io.SpManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalDb;
import net.tsz.afinal.FinalHttp;

/**
 * Activity中使用的基本类
 */
public abstract class ActivitySupport extends FragmentActivity implements
		PlatformActionListener, Handler.Callback {

	/**
	 * Created when the activity object is built, so it is bound to the main looper; every post,
	 * toast and countdown tick in this class goes through it, which lets background callbacks use
	 * showToast.
	 */
	protected Handler refreshUi = new Handler();
	protected Activity mContext = this;
	protected Resources mResources = null;

	protected Map<String, Object> urlParams = null;

	protected FinalDb mDb = null;
	protected FinalHttp fh = null;
	public boolean supportBackAlert = false;
	public boolean supportFullScreen = false;
	/**
	 * Used as the page name in the TCAgent start and end calls; a subclass can set it to empty or
	 * null to skip page tracking.
	 */
	public String titleName = "考哪儿";

	protected boolean displayProgress = false;

	// 接口
	public interface MyDelay {
		void doNow();
	}

	/** 进度框 **/
	protected volatile ProgressDialog mDialog;
	/* 进度条 */
	protected volatile RelativeLayout mProgressBar;

	protected SharePreUtil sp;
	protected SharePreferenceUtil spUtil;
	
    public String path_root;
    public KaowenAppLication mApplication;
    
	/* 上次按返回键的时间，用于再按一次退出程序 */
	public long exitTime;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The order below matters: initConfig must request FEATURE_NO_TITLE before any content
		// view is set, so subclasses set their layout in settingInfo or initCustomView, never
		// before super.onCreate.
		super.onCreate(savedInstanceState);

		initConfig();
		initBaseView();
		initCustomView(savedInstanceState);
		initCustomData();
	}

	/**
	 * 设置屏幕显示参数
	 */
	public void initConfig() {
	    // Runs first in onCreate, so sp, spUtil, fh, mDb and mResources are ready before any
	    // subclass hook uses them.
	    path_root = ConstantUtil.BASE_URL;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		mApplication = (KaowenAppLication) getApplication();
		sp = new SharePreUtil(this);

		mResources = mContext.getResources();
		fh = new FinalHttp();
		mDb = FinalDb.create(mContext);
		spUtil = new SharePreferenceUtil(this);
	}

	protected abstract void initCustomData();

	protected abstract void initCustomView(Bundle savedInstanceState);

	public void initBaseView() {
		
		// settingInfo is the first subclass hook called, before initCustomView receives the saved
		// state.
		settingInfo();
	}
	
	protected abstract void settingInfo();

	// Setting Data Info Error
	public void setEmpty(NormalEmptyView ep, View view) {
		ep.tv_empty_text.setText(R.string.content_empty);
		ep.setVisibility(View.VISIBLE);
		view.setVisibility(View.GONE);
		// Shows the empty placeholder in place of the content view; setError and setHasData switch
		// the same pair of views, so one of these three should be called after each load.
		ep.setEmptyType(3);
	}

	public void setError(NormalEmptyView ep, View view) {
		ep.tv_empty_text.setText(R.string.nonet);
		ep.setVisibility(View.VISIBLE);
		view.setVisibility(View.GONE);
		ep.setEmptyType(NormalEmptyView.TYPE_ERROR);
	}

	public void setHasData(NormalEmptyView ep, View view) {
		ep.setVisibility(View.GONE);
		view.setVisibility(View.VISIBLE);
	}

	public void retryData() {
	}

	@Override
	public void onBackPressed() {
		// Double-press exit: the first press shows a toast and records the time; a second press
		// within 2000 ms finishes. Example: exitTime 0, press at 10000 gives a toast and exitTime
		// 10000; press at 11500 gives 1500, not over 2000, so the activity finishes.
		if (supportBackAlert) {
			if ((System.currentTimeMillis() - exitTime) > 2000) {
				Toast.makeText(this, "再按一次返回键退出", Toast.LENGTH_SHORT).show();
				exitTime = System.currentTimeMillis();
			} else {
				finish();
			}
		} else {
			finish();
		}
	}

	/**获得进度框*/
	protected ProgressDialog getProgressDialog() {
		// Built lazily and reused; if the activity is already finishing and no dialog exists yet,
		// this returns null, so callers must check before show().
		if ((mDialog == null) && !isFinishing()) {
			String mMessage = getString(R.string.loading);
			mDialog = new ProgressDialog(this);
			mDialog.setTitle(null);
			mDialog.setMessage(mMessage);
			mDialog.setIndeterminate(true);
		}
		return mDialog;
	}

	protected void dismissDialog() {
		if (mDialog != null && mDialog.isShowing()) {
			if (!isFinishing()) {
				mDialog.dismiss();
			}
		}
	}

	@Override
	protected void onDestroy() {
		// Dismissed here to avoid leaking a window that is still showing when the activity goes
		// away.
		if (mDialog != null && mDialog.isShowing()) {
			mDialog.dismiss();
		}
		// sharePop is static and shared; it is cleared only if it still holds this activity's own
		// popup, so a popup created later by another screen is left alone.
		if (sharePop == ownSharePop) {
			sharePop = null;
		}
		super.onDestroy();
	}

	/** 动画 **/
	private ImageView loadingView;
	private AnimationDrawable animation;

	protected void showProgressBar() {
		Animation operatingAnim = null;

		// The first call looks up basePb and loadingImageView, so the subclass layout must contain
		// both ids; later calls reuse the cached views and only restart a freshly loaded rotation
		// animation.
		if (mProgressBar == null) {
			loadingView = (ImageView) findViewById(R.id.loadingImageView);
			operatingAnim = AnimationUtils.loadAnimation(this,
					R.anim.round_loading);
			mProgressBar = (RelativeLayout) findViewById(R.id.basePb);
			mProgressBar.setVisibility(View.VISIBLE);
			loadingView.startAnimation(operatingAnim);
		} else {
			operatingAnim = AnimationUtils.loadAnimation(this,
					R.anim.round_loading);
			mProgressBar.setVisibility(View.VISIBLE);
			loadingView.startAnimation(operatingAnim);
		}
	}

	protected void dismissBar() {
		if (mProgressBar != null && mProgressBar.isShown())
			mProgressBar.setVisibility(View.GONE);
	}

	public void showBar() {
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Page start and end are paired by the same channel-prefixed name, for example channel
		// plus "__" plus "考哪儿"; onPause must build the identical string.
		if (!TextUtils.isEmpty(titleName))
			TCAgent.onPageStart(mContext, KaowenAppLication.CHANNEL_STR + "__"
					+ titleName);
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (!TextUtils.isEmpty(titleName))
			TCAgent.onPageEnd(mContext, KaowenAppLication.CHANNEL_STR + "__"
					+ titleName);
	}

	public void hideSoftKeyBoard() {
		InputMethodManager imm = null;
		try {
			imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			// getCurrentFocus() is null when nothing has focus; the catch absorbs that case, so
			// the call simply does nothing.
			imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
		} catch (Exception e) {
		}
	}

	protected void showSoftKeyBoard() {
		InputMethodManager imm = null;
		try {
			imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.showSoftInput(getCurrentFocus(), InputMethodManager.SHOW_IMPLICIT);
		} catch (Exception e) {
		}
	}

	protected void showToast(final String msg) {
		refreshUi.post(new Runnable() {

			@Override
			public void run() {
				Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT)
						.show();
			}
		});
	}

	protected void showToast(final int msgRid) {
		refreshUi.post(new Runnable() {

			@Override
			public void run() {
				Toast.makeText(getApplicationContext(), msgRid,
						Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * errorCode is not used; only errorMsg is shown, posted so any thread may call this.
	 */
	protected void handleError(final int errorCode, final String errorMsg) {
		refreshUi.post(new Runnable() {

			@Override
			public void run() {
				Toast.makeText(getApplicationContext(), errorMsg,
						Toast.LENGTH_SHORT).show();
			}
		});
	}

	protected void hideList(final PullToRefreshView ptr) {
		refreshUi.post(new Runnable() {

			@Override
			public void run() {
				// Header and footer are completed in separate try blocks so a failure on one side
				// still lets the other finish.
				try {
					ptr.onHeaderRefreshComplete();
				} catch (Exception e) {
				}
				try {
					ptr.onFooterRefreshComplete();
				} catch (Exception e) {
				}
			}
		});
	}

	protected void setDialogSize(BaseDialog dialog) {
		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();

		// Stretches the dialog to the full screen width and leaves height as the dialog's own.
		lp.width = getResources().getDisplayMetrics().widthPixels;

		dialog.getWindow().setAttributes(lp);
	}

	protected void setDialogSize1(BaseDialog dialog) {
		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();

		lp.width = getResources().getDisplayMetrics().widthPixels;
		// Height is 80 percent of the screen, truncated; for example 1920 pixels gives 1536.
		lp.height = (int) (getResources().getDisplayMetrics().heightPixels * 0.8);

		dialog.getWindow().setAttributes(lp);
	}

	protected void dosomethingDelay(int delaySeconds, final MyDelay doWhat) {
		// The delay is given in seconds and converted to milliseconds, so 3 becomes 3000; the
		// runnable is bound to refreshUi and runs on its thread.
		refreshUi.postDelayed(new Runnable() {

			@Override
			public void run() {
				if (doWhat != null) {
					doWhat.doNow();
				}
			}
		}, delaySeconds * 1000);
	}

	/**
	 * 动画
	 */
	private boolean doAnimi = false;

	@Override
	protected void onStart() {
		super.onStart();
		// doAnimi makes the slide-in transition run only on the first start of this instance, not
		// each time it returns from the background.
		if (!doAnimi) {
			doAnimi = true;
			overridePendingTransition(R.drawable.sweet_right_in,
					R.drawable.sweet_left_out);
		}
	}

	@Override
	public void finish() {
		// The reverse slide transition is applied right after super.finish(), so every finish
		// path, including onBackPressed, animates out.
		super.finish();
		overridePendingTransition(R.drawable.sweet_left_in,
				R.drawable.sweet_right_out);
	}

	public void setControlsEnable(View view, boolean enable) {
		if (view != null)
			view.setEnabled(enable);
	}

	/******************************************
	 * <p>
	 * 倒计时
	 * 
	 */
	protected final static int COUNTING_MAX = 60;
	/**
	 * Static, so one countdown is shared by every screen built on this class; starting a countdown
	 * in one screen changes the value another screen sees.
	 */
	private volatile static int mCounting = 0;

	private CountingListner countingLs = null;

	/**
	 * A single reusable runnable lets countingNow remove any pending tick before posting the next,
	 * so two ticking chains never run at once.
	 */
	private final Runnable countingTick = new Runnable() {

		@Override
		public void run() {
			countingNow();
		}
	};

	public interface CountingListner {
		void onCounting(int counting);

		void onFinish();
	}

	/**
	 * 倒计时
	 * 
	 * @param counting
	 *            需要倒计时(秒)
	 * @param listener
	 *            监听器
	 * @param mContext
	 *            上下文
	 */
	public void startCounting(int counting, final CountingListner listener,
			Context mContext) {
		// The listener is kept per instance while the count is static; the screen that calls
		// startCounting last receives the ticks.
		countingLs = listener;
		// 1.判断是否有上次的倒计时存在
		long currentTime = System.currentTimeMillis();
		long lastTime = SpManager.getInstance(mContext).getLastTimeCounting();
		int lastCounting = SpManager.getInstance(mContext).getLastCounting();
		if (lastCounting > 0) {// 判断是否有
			// Remaining seconds of the saved countdown. Example: saved 45, saved 20000 ms ago,
			// less = 45 - 20 = 25; with counting 60, 60 > 25 > 0, so the countdown resumes at 25.
			// If 50 s had passed, less = -5 and a fresh 60 starts.
			int less = (int) (lastCounting
					- (currentTime - lastTime) / 1000);
			if (counting > less && less > 0) {// 用上一次的
				mCounting = (int) (lastCounting
						- (currentTime - lastTime) / 1000);
			} else {
				mCounting = counting;// 用这一次的
			}
		} else {
			mCounting = counting;
		}
		// 开始计时
		countingNow();
	}

	/**
	 * 检查是否存在倒计时
	 * 
	 * @return true:存在，false:不存在
	 */
	public boolean hasCounting(int counting, Context mContext) {
		// 1.判断是否有上次的倒计时存在
		long currentTime = System.currentTimeMillis();
		long lastTime = SpManager.getInstance(mContext).getLastTimeCounting();
		// The saved count goes in a local, not the static counter, so checking never disturbs a
		// running countdown.
		int lastCounting = SpManager.getInstance(mContext).getLastCounting();
		// Same arithmetic as startCounting; true only when a saved countdown still has time left
		// and is shorter than the requested one, and any other result also wipes the saved record.
		int less = (int) (lastCounting - (currentTime - lastTime) / 1000);
		boolean flag = counting > less && less > 0;
		if (!flag) {// 清空上次记录
			reSetCounting(mContext);
		}
		return flag;
	}

	/**
	 * 停止计时
	 */
	public void stopCounting(Context mContext) {
		// A positive remainder is saved so a later startCounting or hasCounting can resume it;
		// zero or less clears the record.
		if (mCounting > 0) {
			SpManager.getInstance(mContext).setLastTimeCounting(mCounting);
		} else {
			SpManager.getInstance(mContext).resetLastTimeCounting();
		}
		mCounting = 0;
		// With the count at zero and no listener, a tick already posted finds nothing to do and
		// posts no further tick, so the chain stops on its own.
		countingLs = null;
	}

	/**
	 * 开始计时
	 */
	private void countingNow() {
		// Count is decremented before the listener is told, so a start at 60 reports 59 at once;
		// after onCounting(0) one more tick follows a second later and calls onFinish.
		refreshUi.removeCallbacks(countingTick);
		if (mCounting > 0) {
			if (countingLs != null) {
				mCounting--;
				countingLs.onCounting(mCounting);
			} else {
				mCounting--;
			}
			refreshUi.postDelayed(countingTick, 1000);
		} else if (countingLs != null) {
			countingLs.onFinish();
		}
	}

	protected void reSetCounting(Context mContext) {
		SpManager.getInstance(mContext).resetLastTimeCounting();
	}

	/**
	 * 检查app可用空间并进行初始化
	 * 
	 * @return 可用:true,不可用:false
	 */
	public boolean checkStoragePathAndSetBaseApp() {

		/** 内置SD卡空间 **/
		List<Long> memorySize = new ArrayList<Long>();
		/** 存储路径与内置SD卡空间的映射 **/
		Map<Long, String> storageMap = new HashMap<Long, String>();
		/** SD卡空间 **/
		long storageSize = 0;

		String storagePath = null;

		// A mounted primary external storage is used directly; otherwise each volume is examined
		// and the one with the most free space is chosen.
		if (android.os.Environment.getExternalStorageState().equals(
				android.os.Environment.MEDIA_MOUNTED)) {
			storagePath = Environment.getExternalStorageDirectory()
					.getAbsolutePath();
		} else {
			StorageManager sm = (StorageManager) getSystemService(Context.STORAGE_SERVICE);

			try {
				// getVolumePaths is reached by reflection; any failure, including a missing
				// method, lands in the catch and leaves storagePath null.
				String[] paths = (String[]) sm.getClass()
						.getMethod("getVolumePaths", (Class<?>[]) null)
						.invoke(sm, (Object[]) null);
				for (String path : paths) {
					StatFs stat = new StatFs(path);
					long blockSize = stat.getBlockSize();
					long availableBlocks = stat.getAvailableBlocks();
					// Free bytes are available blocks times block size; the map is keyed by that
					// size, so two volumes with the same free space keep only the later path.
					storageSize = availableBlocks * blockSize;
					if (storageSize > 0) {
						memorySize.add(storageSize);
						storageMap.put(storageSize, path);
					}
				}

				if (memorySize != null) {
					// Collections.max throws on an empty list, which the catch absorbs, so a
					// device with no volume that has free space falls through to the internal
					// files directory.
					storagePath = storageMap.get(Collections.max(memorySize));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		/** 项目SD卡根目录 **/
		if (storagePath == null) {
			storagePath = getFilesDir().getAbsolutePath();
		}

		if (storagePath != null) {
			// 设置相关目录
			spUtil.setStoragePath(storagePath);
			return true;
		} else {
			// Non-cancelable prompt: one button opens the system settings and the other exits, and
			// both finish this activity.
			final ConfirmDialog dialog = ConfirmDialog.createDialog(this);
			dialog.setDialogTitle(R.string.prompt);
			dialog.setCancelable(false);

			dialog.setDialogMessage("请检查有无可用存储卡");

			dialog.setOnButton1ClickListener(R.string.cancel, null,
					new ConfirmDialog.OnButton1ClickListener() {

						@Override
						public void onClick(View view, DialogInterface dialog) {
							dialog.cancel();
							Intent intent = new Intent(
									android.provider.Settings.ACTION_SETTINGS);
							startActivity(intent);
							finish();
						}
					});
			dialog.setOnButton2ClickListener(R.string.exit, R.color.text_gray,
					new ConfirmDialog.OnButton2ClickListener() {

						@Override
						public void onClick(View view, DialogInterface dialog) {
							dialog.cancel();
							finish();
						}
					});

			dialog.show();
		}
		return false;
	}

	/**
	 * 登陆环信服务器
	 * 
	 * @param currentUsername
	 * @param currentPassword
	 */
	public void loginToHuanXin(final String currentUsername,
			final String currentPassword) {

		// 调用sdk登陆方法登陆聊天服务器
		EMChatManager.getInstance().login(currentUsername, currentPassword,
				new EMCallBack() {

					@Override
					public void onSuccess() {
						// Credentials are stored in the application object only after the server
						// accepts the login.
						KaowenAppLication.getInstance().setUserName(
								currentUsername);
						KaowenAppLication.getInstance().setPassword(
								currentPassword);
						try {
							// ** 第一次登录或者之前logout后再登录，加载所有本地群和回话
							EMChatManager.getInstance().loadAllConversations();
							// 处理好友和群组
							initializeContacts();
						} catch (Exception e) {
							e.printStackTrace();
							// 取好友或者群聊失败，退出登录
							runOnUiThread(new Runnable() {
								public void run() {
									// Logout is posted to the UI thread, and the early return
									// skips the nickname update, so a failed contact setup leaves
									// the user signed out.
									KaowenAppLication.getInstance().logout(null);
								}
							});
							return;
						}
						// 更新当前用户的nickname
						boolean updatenick = EMChatManager.getInstance()
								.updateCurrentUserNick(
										KaowenAppLication.currentUserNick
												.trim());
						if (!updatenick) {
							Log.e("LoginActivity", "update current user nick fail");
						}
					}

					@Override
					public void onProgress(int progress, String status) {

					}

					@Override
					public void onError(int code, String message) {
						// showToast posts through refreshUi, so the message is shown on that
						// handler's thread whatever thread the SDK calls back on.
						showToast(message);
					}
				});
	}

	private void initializeContacts() {
		// Seeds three placeholder entries under fixed usernames, the keys list screens use for the
		// requests, group and robot rows, and hands them both to the application's in-memory
		// contact list and to UserDao.
		Map<String, User> userlist = new HashMap<String, User>();
		// 添加user"申请与通知"
		User newFriends = new User();
		newFriends.setUsername("item_new_friends");
		String strChat = getResources().getString(
				R.string.Application_and_notify);
		newFriends.setNick(strChat);
		userlist.put("item_new_friends", newFriends);
		// 添加"群聊"
		User groupUser = new User();
		String strGroup = getResources().getString(R.string.group_chat);
		groupUser.setUsername("item_groups");
		groupUser.setNick(strGroup);
		groupUser.setHeader("");
		userlist.put("item_groups", groupUser);

		// 添加"Robot"
		User robotUser = new User();
		String strRobot = getResources().getString(R.string.robot_chat);
		robotUser.setUsername("item_robots");
		robotUser.setNick(strRobot);
		robotUser.setHeader("");
		userlist.put("item_robots", robotUser);

		// 存入内存
		KaowenAppLication.getInstance().setContactList(userlist);
		// 存入db
		UserDao dao = new UserDao(this);
		List<User> users = new ArrayList<User>(userlist.values());
		dao.saveContactList(users);
	}

	/**
	 * 检查网络
	 * 
	 * @return
	 */
	public boolean hasInternetConnected() {
		ConnectivityManager connec = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

		if (connec != null) {
			NetworkInfo mobNetInfo = connec.getActiveNetworkInfo();
			// True when the active network is connected or still connecting; with no active
			// network a toast is shown and false is returned.
			if (mobNetInfo != null && mobNetInfo.isConnectedOrConnecting()) {
				return true;
			}
		}
		CustomToast.showToast(this, R.string.action_settings, Toast.LENGTH_SHORT);
		return false;
	}

	////////////分享
	/** 分享 */
	private View shareView;

	/**
	 * Static so the popup can be reached from outside this instance; ownSharePop remembers which
	 * one this activity built, for clicks and for onDestroy.
	 */
	public static PopupWindow sharePop;

	private PopupWindow ownSharePop;

	protected void initSharePopuWindow() {
		// Must run before the share buttons can be clicked, since shareListener reads ownSharePop.
		shareView = getLayoutInflater().inflate(R.layout.share_pop_layout, null);
		sharePop = new PopupWindow(shareView,
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		sharePop.setOutsideTouchable(true);
		ownSharePop = sharePop;
		TextView QQTv = (TextView) shareView.findViewById(R.id.qq_tv);
		TextView QQZoneTv = (TextView) shareView.findViewById(R.id.qqzone_tv);
		TextView wechatTv = (TextView) shareView.findViewById(R.id.wechat_tv);
		TextView friendsTv = (TextView) shareView.findViewById(R.id.friends_tv);
		TextView cancelTv = (TextView) shareView.findViewById(R.id.cancel_tv);
		QQTv.setOnClickListener(shareListener);
		QQZoneTv.setOnClickListener(shareListener);
		wechatTv.setOnClickListener(shareListener);
		friendsTv.setOnClickListener(shareListener);
		cancelTv.setOnClickListener(shareListener);
	}

	View.OnClickListener shareListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// The popup is closed first, so even the cancel button, which matches no case below,
			// just dismisses it; with no network nothing is shared.
			if (ownSharePop.isShowing())
				ownSharePop.dismiss();
			if (!hasInternetConnected()) {
				return;
			}
			switch (v.getId()) {
			case R.id.qq_tv://QQ
				ShareUtils.getInstance(mContext).startQQShare(mContext);
				break;
			case R.id.qqzone_tv://QQ空间
				ShareUtils.getInstance(mContext).startQQSpaceShare(mContext);
				break;
			case R.id.wechat_tv://微信
				ShareUtils.getInstance(mContext).startWeiXinShare(mContext);
				break;
			case R.id.friends_tv://朋友圈
				ShareUtils.getInstance(mContext).startWeiXinFirendShare(mContext);
				break;

			default:
				break;
			}
		}
	};
	
	/**
	 * 初始化shareUtils数据
	 * @param downloadurl 分享url
	 */
	protected void initSharedata(String downloadurl) {
		// QQ分享
		ShareBean shareBean = new ShareBean();
		// QQ and QQ-zone entries carry the link in titleUrl and siteUrl, while the two WeChat
		// entries append it to the text and set url.
		shareBean.title = "考哪儿QQ分享title";
		shareBean.titleUrl = downloadurl;//分享邀请url
		shareBean.text = "考哪儿QQ分享content";
		shareBean.imageUrl = "http://api.share-host.example/images/logo72.png";
		shareBean.siteUrl = downloadurl;
		ShareUtils.getInstance(this).initQQShare(this, shareBean);

		// QQ空间分享
		ShareBean shareBean1 = new ShareBean();
		shareBean1.title = "考哪儿QQ空间分享title";
		shareBean1.titleUrl = downloadurl;//分享邀请url
		shareBean1.text = "考哪儿QQ空间分享content";
		shareBean1.imageUrl = "http://api.share-host.example/images/logo72.png";
		shareBean1.siteUrl = downloadurl;
		ShareUtils.getInstance(this).initQQSpaceShare(this, shareBean1);

		// 微信好友分享
		ShareBean shareBean2 = new ShareBean();
		shareBean2.title = "考哪儿微信分享title";
		shareBean2.text = "考哪儿微信分享content" + downloadurl;
		shareBean2.imageUrl = "http://api.share-host.example/images/logo72.png";
		shareBean2.url = downloadurl;
		ShareUtils.getInstance(this).initWeiXinShare(this, shareBean2);

		// 微信朋友圈分享
		ShareBean shareBean3 = new ShareBean();
		shareBean3.title = "考哪儿微信分享title";
		shareBean3.text = "考哪儿微信分享content" + downloadurl;
		shareBean3.imageUrl = "http://api.share-host.example/images/logo72.png";
		shareBean3.url = downloadurl;
		ShareUtils.getInstance(this).initWeiXinFirendShare(this, shareBean3);
	}
	
	@Override
	public void onCancel(Platform platform, int action) {
		Message msg = new Message();
		// Platform callbacks are packed into one Message shape: arg1 is 1 for complete, 2 for
		// error, 3 for cancel; arg2 is the action; obj is the platform, or the throwable on error.
		msg.arg1 = 3;
		msg.arg2 = action;
		msg.obj = platform;
		// UIHandler hands the message back to this activity's handleMessage, so the toasts below
		// run there rather than on the callback's thread.
		UIHandler.sendMessage(msg, this);
	}

	@Override
	public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
		Message msg = new Message();
		msg.arg1 = 1;
		msg.arg2 = action;
		msg.obj = platform;
		UIHandler.sendMessage(msg, this);
	}

	@Override
	public void onError(Platform platform, int action, Throwable throwable) {
		Message msg = new Message();
		msg.arg1 = 2;
		msg.arg2 = action;
		msg.obj = throwable;
		UIHandler.sendMessage(msg, this);
	}

	@Override
	public boolean handleMessage(Message msg) {
		// Cancel (arg1 3) falls to default and shows nothing; errors are told apart by throwable
		// type so a missing WeChat or QQ client gets its own message.
		switch (msg.arg1) {
		case 1: {
			// 成功
			CustomToast.showToast(mContext, "分享成功!", Toast.LENGTH_SHORT);
		}
			break;
		case 2: {
			// 失败
			if (msg.obj instanceof WechatClientNotExistException) {
				// 微信客户端不存在
				Toast.makeText(mContext, R.string.wechat_client_inavailable,
						Toast.LENGTH_SHORT).show();
			} else if (msg.obj instanceof QQClientNotExistException) {
				CustomToast.showToast(mContext, R.string.qq_client_inavailable,
						Toast.LENGTH_SHORT);
			} else {
				CustomToast.showToast(mContext, "分享失败!", Toast.LENGTH_SHORT);
			}
		}
			break;
		default:
			break;
		}
		// Returning false marks the message as not fully consumed by this callback.
		return false;
	}
}
