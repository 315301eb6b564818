/*
 * Provides the shared base for every screen. onCreate runs initConfig, then initBaseView (which
 * inflates activity_base and calls the subclass's settingInfo), then the subclass hooks
 * initCustomView and initCustomData, in that order. The class keeps a content view below a title
 * bar and switches it with an empty or error view. It also shows loading indicators, posts toasts
 * and delayed work to the main thread through refreshUi, and runs a countdown whose state is saved
 * through SpManager. Besides these screen tasks, it logs into the chat SDK, owns a static share
 * popup tracked per instance, routes share callbacks through UIHandler into handleMessage, and
 * posts profile updates over HTTP.
 */
package com.syritec.kaonaer.base;

import android.annotation.SuppressLint;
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
import android.provider.Settings;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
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
import com.syritec.kaonaer.bean.UserModel;
import com.syritec.kaonaer.service.CommonService;
import com.syritec.kaonaer.service.UserModelService;
import com.syritec.kaonaer.util.CustomToast;
import com.syritec.kaonaer.util.SharePreUtil;
import com.syritec.kaonaer.util.SharePreferenceUtil;
import com.syritec.kaonaer.util.ShareUtils;
import com.syritec.kaonaer.util.StringUtil;
import com.syritec.kaonaer.util.ToastUtil;
import com.syritec.kaonaer.view.ConfirmDialog;
import com.syritec.kaonaer.view.GlobalTitleView;
import com.syritec.kaonaer.view.NormalEmptyView;
import com.syritec.kaonaer.view.PullToRefreshView;
import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chatuidemo.db.UserDao;
import com.easemob.chatuidemo.domain.User;
import com.mob.tools.utils.UIHandler;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;
import com.miteto.mba.io.SpManager;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalDb;
import net.tsz.afinal.FinalHttp;

import xutils.HttpUtils;
import xutils.exception.HttpException;
import xutils.http.RequestParams;
import xutils.http.ResponseInfo;
import xutils.http.callback.RequestCallBack;
import xutils.http.client.HttpRequest;

/**
 * 文件名 : BaseActivity.java 
 * 摘要 : 所有activity的基类，继承自FragmentActivity
 * 完成系统基础配置，提供丰富多彩的实用方法
 */
@SuppressLint("SimpleDateFormat")
public abstract class BaseActivity extends FragmentActivity implements PlatformActionListener,Handler.Callback {

	/**
	 * Time of the last back press that showed the exit hint. It starts at 0, so the first press
	 * after launch always shows the hint.
	 */
	public long exitTime;
	public KaowenAppLication mApplication;
	public String path_root;
	protected final static int COUNTING_MAX = 60;
	/**
	 * Static, so every instance shares one countdown. Starting a countdown on one screen
	 * overwrites the seconds left on any other screen. countingNow decrements this value and
	 * stopCounting clears it.
	 */
	private static volatile int mCounting = 0;
	/**
	 * Ensures the enter transition is applied only on the first onStart of this instance, not
	 * again when the screen returns from the background.
	 */
	private boolean doAnimi = false;
	/**
	 * Created when the activity is constructed on the main thread, so runnables posted here run on
	 * the UI thread. That lets toast and list helpers be called from background callbacks.
	 */
	protected Handler refreshUi = new Handler();
	/**
	 * onCounting receives the seconds left after each one-second decrement. onFinish fires once,
	 * on the tick after the count reaches zero.
	 */
	public interface CountingListner {
		void onCounting(int seconds);
		void onFinish();
	}

	public RelativeLayout cy_base = null;
	/**
	 * Starts as contentRl from activity_base. setXsContentView replaces it, and the empty, error
	 * and has-data helpers hide or show it.
	 */
	protected View contentLayout = null;// 中间内容
	protected Activity mContext = this;// 上下文
	protected Resources mResources = null;// 获取资源
	public RelativeLayout.LayoutParams layoutParamsRl = null;// RelativeLayout的布局
	protected Map<String, Object> urlParams = null;// 构建url参数实体
	public LayoutInflater mInflater;
	protected FinalDb mDb = null;// 数据库操作对象
	protected FinalHttp fh = null;// 网络连接工具对象
	protected SharePreUtil sp;
	protected SharePreferenceUtil spUtil;

	/**
	 * Both flags must be set before initBaseView checks them. A subclass can set them in a field
	 * initializer or in settingInfo, which runs just before the full-screen check.
	 */
	public boolean supportBackAlert = false;// 是否提示
	public boolean supportFullScreen = false;// 是否全屏

	private RelativeLayout rootViewRl = null;
	public GlobalTitleView globalTitleView;// 标题对象
	/**
	 * Used as the analytics page name in onResume and onPause. An empty name skips page tracking.
	 */
	public String titleName = "考哪儿";
	public NormalEmptyView mEmptyView;
	protected boolean displayProgress = false;
	/**
	 * Built lazily by getProgressDialog and never shown here; callers show it.
	 */
	protected volatile ProgressDialog mDialog;
	protected volatile RelativeLayout mProgressBar;
	private ImageView loadingView;
	private AnimationDrawable animation;

    /**
     * One popup shared by all instances. ownSharePop records the popup this instance built, so
     * onResume can reclaim it and onDestroy only clears its own.
     */
    public static PopupWindow sharePop;
	private CountingListner countingLs = null;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature inside initConfig must run before setContentView in initBaseView,
		// or Android rejects the feature request. That is why this order is fixed.
		initConfig();// 初始化配置
		initBaseView();// 初始化基本页面
		initCustomView(savedInstanceState);// 初始化所有自定义的页面
		initCustomData();// 初始化自定义Activity的数据
	}


	/**
	 * 初始化配置
	 * 
	 */
	public void initConfig() {
		path_root = ConstantUtil.BASE_URL;
		// Hides the system title bar, because globalTitleView serves as the title.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		mApplication = (KaowenAppLication) getApplication();
		sp = new SharePreUtil(this);
		mInflater = LayoutInflater.from(this);
		mResources = mContext.getResources();
		fh = new FinalHttp();
		mDb = FinalDb.create(mContext);
		spUtil = new SharePreferenceUtil(this);
	}

	/**
	 * 初始化基本页面元素
	 * 
	 */
	public void initBaseView() {
		// Fills the parent below globalTitleView. These same params are reused by both
		// setXsContentView overloads.
		layoutParamsRl = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		layoutParamsRl.addRule(RelativeLayout.BELOW, R.id.globalTitleView);
		setContentView(R.layout.activity_base);
		rootViewRl = (RelativeLayout) super.findViewById(R.id.rootViewRl);
		contentLayout = (RelativeLayout) super.findViewById(R.id.contentRl);
		globalTitleView = (GlobalTitleView) super.findViewById(R.id.globalTitleView);
		mEmptyView = (NormalEmptyView) super.findViewById(R.id.mobile_empty_view);
		// A tap on the empty or error view calls retryData, which does nothing unless a subclass
		// overrides it.
		mEmptyView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				retryData();
			}
		});
		// Runs before the full-screen check below, so a subclass can turn on supportFullScreen
		// here and have the title hidden.
		settingInfo();
		// 如果支持全屏
		if (supportFullScreen) {
			globalTitleView.setVisibility(View.GONE);
		}
	}

	/**
	 * 设置空view
	 */
	public void setEmpty() {
		// Shows the empty-content text and hides the content. Unlike setError, it sets the type to
		// 3 instead of TYPE_ERROR.
		mEmptyView.tv_empty_text.setText(R.string.content_empty);
		mEmptyView.setVisibility(View.VISIBLE);
		contentLayout.setVisibility(View.GONE);
		mEmptyView.setEmptyType(3);
	}

	/**
	 * 设置错误view
	 */
	public void setError() {
		mEmptyView.tv_empty_text.setText(R.string.nonet);
		mEmptyView.setVisibility(View.VISIBLE);
		contentLayout.setVisibility(View.GONE);
		mEmptyView.setEmptyType(NormalEmptyView.TYPE_ERROR);
	}

	/**
	 * Reverses setEmpty and setError: hides the placeholder and shows the content again.
	 */
	public void setHasData() {
		mEmptyView.setVisibility(View.GONE);
		contentLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * Same as setEmpty, but works on any given placeholder and content pair, for screens that hold
	 * several lists.
	 */
	public void setEmpty(NormalEmptyView ep, View view) {
		ep.tv_empty_text.setText(R.string.content_empty);
		ep.setVisibility(View.VISIBLE);
		view.setVisibility(View.GONE);
		ep.setEmptyType(3);
	}

	/**
	 * 设置错误view
	 */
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

	/**
	 * Default does nothing. Subclasses override it to reload after the user taps the empty or
	 * error view.
	 */
	public void retryData() {

	}

	/**
	 * 设置内容view
	 * 
	 * @param contentView
	 */
	public void setXsContentView(View contentView) {
		// Replaces whatever child sits at index 1 of rootViewRl. A later call swaps out the view
		// added by an earlier one. The new view is placed below the title by layoutParamsRl.
		rootViewRl.removeViewAt(1);
		rootViewRl.addView(contentView, 1, layoutParamsRl);
		this.contentLayout = contentView;
	}

	/**
	 * 设置内容view
	 * 
	 * @param resId
	 */
	public void setXsContentView(int resId) {
		rootViewRl.removeViewAt(1);
		// Inflated with no parent, so the layoutParamsRl passed to addView decides its size and
		// position.
		View view = mInflater.inflate(resId, null);
		rootViewRl.addView(view, 1, layoutParamsRl);
		contentLayout = view;
	}

	/**
	 * 定义初始化自定义页面的抽象方法 主要完成对页面元素的初始化
	 * 
	 * @param savedInstanceState
	 */
	protected abstract void initCustomView(Bundle savedInstanceState);

	/**
	 * Runs after initCustomView, so the views it fills are already set up.
	 */
	protected abstract void initCustomData();

	/**
	 * 设置页面信息
	 */
	protected abstract void settingInfo();

	@Override
	public void onBackPressed() {
		// With the hint on, two presses within 2000 ms exit. Example: a press at 10000 ms shows
		// the hint and stores 10000. A press at 11500 ms gives a gap of 1500, not over 2000, so
		// the screen finishes. A press at 12500 ms instead gives 2500 and shows the hint again.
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

	/**
	 * Returns null if no dialog exists yet and the activity is finishing. The dialog is
	 * indeterminate with the loading string and no title.
	 */
	protected ProgressDialog getProgressDialog() {
		if ((this.mDialog == null) && (!isFinishing())) {
			String mMessage = getString(R.string.loading);
			this.mDialog = new ProgressDialog(this);
			this.mDialog.setTitle(null);
			this.mDialog.setMessage(mMessage);
			this.mDialog.setIndeterminate(true);
		}

		return this.mDialog;
	}

	/**
	 * The first call finds basePb and its loading image and caches them. Every call makes the bar
	 * visible and restarts the round_loading animation from a freshly loaded copy.
	 */
	protected void showProgressBar() {
		Animation anim = null;
		if (mProgressBar == null) {
			mProgressBar = (RelativeLayout) super.findViewById(R.id.basePb);
			loadingView = (ImageView) mProgressBar.findViewById(R.id.loadingImageView);
			anim = AnimationUtils.loadAnimation(this, R.anim.round_loading);
			mProgressBar.setVisibility(View.VISIBLE);
			loadingView.startAnimation(anim);
		} else {
			anim = AnimationUtils.loadAnimation(this, R.anim.round_loading);
			mProgressBar.setVisibility(View.VISIBLE);
			loadingView.startAnimation(anim);
		}
	}



	protected void dismissDialog() {
		// Dismisses only while the dialog is showing and the activity is not finishing.
		if ((this.mDialog != null) && (this.mDialog.isShowing()) && (!isFinishing())) {
			this.mDialog.dismiss();
		}
	}

	/**
	 * Only hides the bar. Calling it before showProgressBar does nothing.
	 */
	protected void dismissBar() {
		if (mProgressBar != null) {
			mProgressBar.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (!TextUtils.isEmpty(titleName)) {
			// The page name is the channel, "__" and titleName. onPause ends the page with the
			// same expression, so titleName should not change between resume and pause, or the
			// start and end names will not match.
			TCAgent.onPageStart(mContext, KaowenAppLication.CHANNEL_STR + "__" + titleName);
		}
		MobclickAgent.onResume(this);
		// Another screen may have taken the static popup while this one was hidden.
		if (ownSharePop != null) {
			// Reclaims the static popup if this screen built one, since another screen may have
			// replaced it while this one was hidden.
			sharePop = ownSharePop;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (!TextUtils.isEmpty(titleName)) {
			TCAgent.onPageEnd(mContext, KaowenAppLication.CHANNEL_STR + "__" + titleName);
		}
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		// Clears the static popup only when this instance owns it, leaving another screen's popup
		// alone.
		if (sharePop != null && sharePop == ownSharePop) {
			if (sharePop.isShowing()) {
				sharePop.dismiss();
			}
			sharePop = null;
		}
		super.onDestroy();
	}

	public void hideSoftKeyBoard() {
		try {
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			// getCurrentFocus can be null when nothing has focus. The exception that follows is
			// swallowed, so the call then does nothing.
			imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
		} catch (Exception e) {
		}
	}

	public void showSoftKeyBoard() {
		try {
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.showSoftInput(getCurrentFocus(), InputMethodManager.SHOW_IMPLICIT);
		} catch (Exception e) {
		}
	}

	/**
	 * Posted through refreshUi so background threads can call it, and the application context
	 * keeps the toast alive after this screen closes.
	 */
	protected void showToast(final String msg) {
		refreshUi.post(new Runnable() {

			@Override
			public void run() {
				Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
			}
		});
	}

	protected void showToast(final int msgRid) {
		refreshUi.post(new Runnable() {

			@Override
			public void run() {
				Toast.makeText(getApplicationContext(), msgRid, Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * Shows only errorMsg; errorCode plays no part in what is shown.
	 */
	protected void handleError(final int errorCode, final String errorMsg) {
		refreshUi.post(new Runnable() {

			@Override
			public void run() {
				Toast.makeText(getApplicationContext(), errorMsg, Toast.LENGTH_SHORT).show();
			}
		});
	}

	protected void hideList(final PullToRefreshView ptr) {
		refreshUi.post(new Runnable() {

			@Override
			public void run() {
				// Each completion call has its own try block, so a failure ending the header
				// refresh still lets the footer refresh end.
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
		// Sets the dialog to full screen width and keeps its height.
		lp.width = getResources().getDisplayMetrics().widthPixels;
		dialog.getWindow().setAttributes(lp);
	}

	protected void setDialogSize1(BaseDialog dialog) {
		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
		lp.width = getResources().getDisplayMetrics().widthPixels;
		// Height is 80% of the screen, truncated. Example: 1920 px gives 1536.
		lp.height = (int) (getResources().getDisplayMetrics().heightPixels * 0.8);
		dialog.getWindow().setAttributes(lp);
	}

	static public interface MyDelay {
		public void doNow();
	}

	/**
	 * delaySeconds is turned into milliseconds, so 3 waits 3000 ms. A null doWhat is ignored when
	 * the delay ends.
	 */
	protected void dosomethingDelay(final int delaySeconds, final MyDelay doWhat) {
		refreshUi.postDelayed(new Runnable() {

			@Override
			public void run() {
				if (doWhat != null)
					doWhat.doNow();
			}
		}, delaySeconds * 1000);
	}

	@Override
	protected void onStart() {
		super.onStart();
		if (!doAnimi) {
			doAnimi = true;
			overridePendingTransition(R.drawable.sweet_right_in, R.drawable.sweet_left_out);
		}
	}

	@Override
	public void finish() {
		super.finish();
		// Every finish path, including onBackPressed and the profile update success, goes through
		// here and plays the reverse slide.
		overridePendingTransition(R.drawable.sweet_left_in, R.drawable.sweet_right_out);
	}

	/**
	 * 控件可用或者不可用
	 * 
	 * @param view
	 * @param enable
	 */
	public void setControlsEnable(View view, boolean enable) {
		if (view != null) {
			view.setEnabled(enable);
		}
	}

	/**
	 * 开始倒计时
	 * 
	 * @param counting
	 * @param listener
	 * @param mContext
	 */
	public void startCounting(int counting, CountingListner listener, Context mContext) {
		// Resumes a saved countdown when possible. Example: a saved count of 60 stored 25 s ago
		// gives less = 35. Since a counting of 60 is greater than 35, which is above 0, the
		// countdown resumes at 35. If 70 s had passed, less = -10 and the countdown restarts at
		// counting.
		this.countingLs = listener;
		long currentTime = System.currentTimeMillis();
		long lastTime = SpManager.getInstance(mContext).getLastTimeCounting();
		int lastCounting = SpManager.getInstance(mContext).getLastCounting();
		if (lastCounting > 0) {
			int less = (int) (lastCounting - ((currentTime - lastTime) / 1000));
			if (counting > less && less > 0) {
				mCounting = (int) (lastCounting - ((currentTime - lastTime) / 1000));
			} else {
				mCounting = counting;
			}
		} else {
			mCounting = counting;
		}
		// countingNow decrements before reporting, so the first onCounting receives the start
		// value minus one.
		countingNow();
	}
	
	/**
	 * 判断是否有计时
	 * @param counting
	 * @param mContext
	 * @return
	 */
	public boolean hasCounting(int counting,Context mContext){
		long currentTime = System.currentTimeMillis();
		long lastTime = SpManager.getInstance(mContext).getLastTimeCounting();
		int lastCounting = SpManager.getInstance(mContext).getLastCounting();
		// Uses the same formula as startCounting. With no saved count, lastCounting is 0, so less
		// is not positive and the result is false. A false result also clears the saved state.
		int less = (int) (lastCounting - ((currentTime - lastTime) / 1000));
		boolean flag = (counting > less && less > 0 ? true : false);
		if (!flag) {
			reSetCounting(mContext);
		}
		return flag;
	}

	/**
	 * 停止倒计时
	 */
	public void stopCounting(Context mContext) {
		// Saves the seconds left through SpManager, or clears the saved state at zero. It then
		// zeroes the count and drops the listener, so a tick already posted finds 0 and a null
		// listener and does nothing.
		if (mCounting > 0)
			SpManager.getInstance(mContext).setLastTimeCounting(mCounting);
		else
			SpManager.getInstance(mContext).resetLastTimeCounting();
		mCounting = 0;
		countingLs = null;
	}

	/**
	 * Each tick decrements, reports, and schedules the next tick one second later. Example:
	 * starting at 3 reports 2, 1 and 0, then calls onFinish one second after the 0 is reported.
	 */
	private void countingNow() {
		if (mCounting > 0) {
			mCounting--;
			if (countingLs != null)
				countingLs.onCounting(mCounting);
			refreshUi.postDelayed(new Runnable() {

				@Override
				public void run() {
					countingNow();
				}
			}, 1000);
		} else {
			if (countingLs != null)
				countingLs.onFinish();
		}
	}

	/**
	 * 重置参数
	 */
	protected void reSetCounting(Context mContext) {
		// Clears the saved countdown so later startCounting and hasCounting calls see no saved
		// count.
		SpManager.getInstance(mContext).resetLastTimeCounting();
	}
	
	/**
	 * 
	 * 方法描述：存储位置判断
	 * 
	 * @return True -- 有位置 否则 false
	 */
	public  boolean checkStoragePathAndSetBaseApp() {
		
		// Picks a storage root and saves it through spUtil. It uses primary external storage when
		// that is mounted. Otherwise it calls the volume-path lookup on StorageManager through
		// reflection and keeps the volume with the most free space. If neither gives a path, it
		// falls back to the app's private files directory.
		String storagePath = null;
		List<Long> memorySize = new ArrayList<Long>();
		Map<Long, String> memoryMap = new HashMap<Long, String>();
		
		String mSdcardPath = null;
		
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			mSdcardPath = Environment.getExternalStorageDirectory().getAbsolutePath();
		} else {
			StorageManager mStorageManager = (StorageManager) getSystemService(STORAGE_SERVICE);
			try {
				// 通过反射取得所有存储卷路径，选可用空间最大的一个
				Method methodGetVolumePath = mStorageManager.getClass().getMethod("getVolumePaths");
				String[] paths = (String[]) methodGetVolumePath.invoke(mStorageManager);
				for (String tmpPath : paths) {
					
					// Free bytes equal available blocks times block size. Example: 1000 blocks of
					// 4096 bytes gives 4,096,000. Volumes with zero free space are skipped, and
					// when two volumes have equal space, the later one in the map wins.
					StatFs sf = new StatFs(tmpPath);
					long blockSize = sf.getBlockSize();
					long availCount = sf.getAvailableBlocks();
					
					long sdSize = availCount * blockSize;
					if (sdSize > 0) {
						memorySize.add(Long.valueOf(sdSize));
						memoryMap.put(sdSize, tmpPath);
					}
				}
				
				if (null != memorySize)
					mSdcardPath = memoryMap.get(Collections.max(memorySize));
				
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		storagePath = mSdcardPath;
		
		if (storagePath == null) {
			storagePath = getFilesDir().getAbsolutePath();
		}
		
		boolean hasCardPath = false;
		if (storagePath != null) {
			spUtil.setStoragePath(storagePath);
			hasCardPath = true;
		} else {
			// A blocking prompt that cannot be dismissed by tapping outside it. The first button
			// opens system Settings and closes this screen; the second only closes it.
			ConfirmDialog dialog = ConfirmDialog.createDialog(this);
			dialog.setDialogTitle(R.string.prompt);
			dialog.setCancelable(false);
			dialog.setDialogMessage("请检查有无可用存储卡");
			dialog.setOnButton1ClickListener(R.string.cancel, null, new ConfirmDialog.OnButton1ClickListener() {

				@Override
				public void onClick(View v, DialogInterface dialog) {
					dialog.cancel();
					Intent intent = new Intent(Settings.ACTION_SETTINGS);
					startActivity(intent);
					finish();
				}
			});
			dialog.setOnButton2ClickListener(R.string.exit, R.color.text_gray, new ConfirmDialog.OnButton2ClickListener() {

				@Override
				public void onClick(View v, DialogInterface dialog) {
					dialog.cancel();
					finish();
				}
			});
			dialog.show();
		}
		return hasCardPath;
	}


		/**
		 * 调用环信登录
		 * @param currentUsername
		 * @param currentPassword
		 * 
		 */
        public void loginToHuanXin(final String currentUsername, final String currentPassword){
       
       // On success it stores the credentials on the application, loads local conversations, seeds
       // default contacts, and then updates the nickname. Errors are shown through showToast,
       // which posts to the main thread.
       EMChatManager.getInstance().login(currentUsername, currentPassword,new EMCallBack() {// 回调
			@Override
			public void onSuccess() {

				// 保存用户名和密码
				KaowenAppLication.getInstance().setUserName(currentUsername);
				KaowenAppLication.getInstance().setPassword(currentPassword);
				try {
					// 加载所有本地会话
					EMChatManager.getInstance().loadAllConversations();
					// If loading conversations or seeding contacts throws, it logs out on the UI
					// thread and returns before the nickname update.
					initializeContacts();
				} catch (Exception e) {
					e.printStackTrace();
					// 取好友列表信息失败，退出登陆
					runOnUiThread(new Runnable() {
						public void run() {
							
							KaowenAppLication.getInstance().logout(null);
							
						}
					});
					return;
				}
				// 更新用户昵称
				boolean updatenick = EMChatManager.getInstance()
						.updateCurrentUserNick(
								KaowenAppLication.currentUserNick.trim());
				if (!updatenick) {
					Log.e("LoginActivity", "update current user nick fail");
				}

			}

			@Override
			public void onProgress(int progress, String status) {

			}

			@Override
			public void onError(int code, final String message) {
				showToast(message);

			}
		});
    }
        
 /**
  * Builds three fixed entries, each keyed by its own username with a nickname from resources. It
  * replaces the application's in-memory contact list with them and saves the same entries through
  * UserDao.
  */
 private void initializeContacts() {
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
   * 判断网络是否连接
   */
  public boolean hasInternetConnected(){
	    // Returns true for a network that is connected or still connecting. When it returns false
	    // it has already shown a toast, so callers should not show another.
	    ConnectivityManager manager = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
		boolean flag = false;  
	        if(manager != null){  
	            NetworkInfo network = manager.getActiveNetworkInfo();  
	            if(network != null && network.isConnectedOrConnecting()){  
	                flag =  true;  
	            }  
	                  }
	        if (!flag) {
				CustomToast.showToast(BaseActivity.this, R.string.action_settings, Toast.LENGTH_SHORT);
			}
	        return flag;
  }
  

  protected void initSharePopuWindow() {
	    // Builds a full-width popup and stores it in the static sharePop. It records ownership in
	    // ownSharePop, which onResume and onDestroy use. All five buttons share shareListener.
	    shareView = getLayoutInflater().inflate(R.layout.share_pop_layout, null);
		sharePop = new PopupWindow(shareView, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		sharePop.setOutsideTouchable(true);
		ownSharePop = sharePop;
		TextView QQTv = (TextView) shareView.findViewById(R.id.qq_tv);
		TextView QQZoneTv = (TextView) shareView.findViewById(R.id.qqzone_tv);
		TextView wechatTv = (TextView) shareView.findViewById(R.id.wechat_tv);
		TextView friendsTv = (TextView) shareView.findViewById(R.id.friends_tv);
		TextView cancelTv = (TextView) shareView.findViewById(R.id.cancel_tv);
		// 添加各个平台的监听事件
		QQTv.setOnClickListener(shareListener);
		QQZoneTv.setOnClickListener(shareListener);
		wechatTv.setOnClickListener(shareListener);
		friendsTv.setOnClickListener(shareListener);
		cancelTv.setOnClickListener(shareListener);
	}
  /**
   * Reads the static sharePop, so initSharePopuWindow must have run first. The popup closes before
   * the network check, which makes the cancel button only close it. Each platform button starts
   * its share on the ShareUtils instance for mContext.
   */
  View.OnClickListener shareListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// 关闭掉pop
			if (sharePop.isShowing()) {
				sharePop.dismiss();
			}
			// 判断是否有网络
			if (!hasInternetConnected()) {
				// hasInternetConnected has already shown the message.
			}else {
				switch (v.getId()) {
				case R.id.qq_tv:
					ShareUtils.getInstance(mContext).startQQShare(mContext);
					break;
				case R.id.qqzone_tv:
					ShareUtils.getInstance(mContext).startQQSpaceShare(mContext);
					break;
				case R.id.wechat_tv:
					ShareUtils.getInstance(mContext).startWeiXinShare(mContext);
					break;
				case R.id.friends_tv:
					ShareUtils.getInstance(mContext).startWeiXinFirendShare(mContext);
					break;
				default:
					break;
				}
			}
		}
	};
	private View shareView;
	private PopupWindow ownSharePop;
	
	/**
	 * Builds four platform beans from one. The QQ and QQ Zone beans use url as both titleUrl and
	 * siteUrl. The two WeChat beans append url directly to text with no separator, so text "Hi"
	 * and url "u" become "Hiu". All four use the same fixed image URL.
	 */
	protected void initSharedata(ShareBean shareBean){
		ShareBean qqBean = new ShareBean();
		qqBean.title = shareBean.title;
		qqBean.titleUrl = shareBean.url;
		qqBean.text = shareBean.text;
		qqBean.imageUrl = "http://api.shareapp.example/images/logo72.png";
		qqBean.siteUrl = shareBean.url;
		ShareUtils.getInstance(BaseActivity.this).initQQShare(BaseActivity.this, qqBean);
		//QQ空间
		ShareBean qqSpaceBean = new ShareBean();
		qqSpaceBean.title = shareBean.title;
		qqSpaceBean.titleUrl = shareBean.url;
		qqSpaceBean.text = shareBean.text;
		qqSpaceBean.imageUrl = "http://api.shareapp.example/images/logo72.png";
		qqSpaceBean.siteUrl = shareBean.url;
		ShareUtils.getInstance(BaseActivity.this).initQQSpaceShare(BaseActivity.this, qqSpaceBean);
		ShareBean wechatFiBean = new ShareBean();
		wechatFiBean.title = shareBean.title;
		wechatFiBean.text = shareBean.text+shareBean.url;
		wechatFiBean.imageUrl = "http://api.shareapp.example/images/logo72.png";
		wechatFiBean.url = shareBean.url;
		ShareUtils.getInstance(BaseActivity.this).initWeiXinShare(BaseActivity.this, wechatFiBean);
		ShareBean wechatBean = new ShareBean();
		wechatBean.title = shareBean.title;
		wechatBean.text = shareBean.text+shareBean.url;
		wechatBean.imageUrl = "http://api.shareapp.example/images/logo72.png";
		wechatBean.url = shareBean.url;
		ShareUtils.getInstance(BaseActivity.this).initWeiXinFirendShare(BaseActivity.this, wechatBean);
	}

	@Override
	public void onCancel(Platform platform, int action) {
		// Share callbacks store the outcome in arg1 (1 complete, 2 error, 3 cancel), the action in
		// arg2, and the platform in obj. In the error case obj holds the throwable instead.
		// UIHandler then passes the message to handleMessage with this activity as the callback.
		Message msg = new Message();
		msg.arg1 = 3;
		msg.arg2 = action;
		msg.obj = platform;
		UIHandler.sendMessage(msg, this);
		
	}

	@Override
	public void onComplete(Platform platform, int action,HashMap<String, Object> data) {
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
		// For errors, the throwable's type picks the message: missing WeChat client, missing QQ
		// client, or a generic failure. A cancel shows nothing.
		switch(msg.arg1) {
            case 1: {
                // 成功
            	CustomToast.showToast(mContext, "分享成功!", Toast.LENGTH_SHORT);
            } break;
            case 2: {
                // 失败
            	if (msg.obj instanceof WechatClientNotExistException) {
    				Toast.makeText(mContext, R.string.wechat_client_inavailable, Toast.LENGTH_SHORT).show();
    			} else if(msg.obj instanceof QQClientNotExistException){
    				CustomToast.showToast(mContext, R.string.qq_client_inavailable, Toast.LENGTH_SHORT);
    			}else {
    				CustomToast.showToast(mContext, "分享失败!", Toast.LENGTH_SHORT);
    			}
            } break;
            case 3: {
            	// 取消
            } break;
        }
		return false;
	}
	
	public void showBar(){
		
	}
	
	/**
	 * 更新用户信息
	 */
	public void updateInfo(final UserModel tempModel,int type){
		// A null model does nothing. Only non-empty fields are sent, and several go under other
		// names: company becomes roleTag1, job becomes roleTag2, subject becomes branchId, and sid
		// becomes uId.
		if(tempModel != null){
			RequestParams params = new RequestParams();
			if (!TextUtils.isEmpty(tempModel.oneLineIntroduction)) {
				params.addQueryStringParameter("oneLineIntroduction", tempModel.oneLineIntroduction);
			}
			if (!TextUtils.isEmpty(tempModel.score)) {
				params.addQueryStringParameter("score", tempModel.score);
			}
			if (!TextUtils.isEmpty(tempModel.schoolName)) {
				params.addQueryStringParameter("schoolName", tempModel.schoolName);
			}
			if (!TextUtils.isEmpty(tempModel.company)) {
				params.addQueryStringParameter("roleTag1", tempModel.company);
			}
			if (!TextUtils.isEmpty(tempModel.job)) {
				params.addQueryStringParameter("roleTag2", tempModel.job);
			}
			if (!TextUtils.isEmpty(tempModel.cityId)) {
				params.addQueryStringParameter("cityId", tempModel.cityId);
			}
			if (!TextUtils.isEmpty(tempModel.subject)) {
				params.addQueryStringParameter("branchId", tempModel.subject);
			}
			if (!TextUtils.isEmpty(tempModel.provinceId)) {
				params.addQueryStringParameter("provinceId", tempModel.provinceId);
			}
			if (!TextUtils.isEmpty(tempModel.nickName)) {
				params.addQueryStringParameter("nickName", tempModel.nickName);
			}
			if (!TextUtils.isEmpty(tempModel.sid)) {
				params.addQueryStringParameter("uId", tempModel.sid);
			}
			if (StringUtil.notEmpty(tempModel.fullIntroduction)) {
				params.addQueryStringParameter("fullIntroduction", tempModel.fullIntroduction);
			}
			// userTypeId must be non-null here. "14" selects the user update endpoint; any other
			// value selects the expert endpoint.
			String url = tempModel.userTypeId.equals("14") ? ConstantUtil.API_UPDATE_USERINFO : ConstantUtil.API_UPDATE_EXPERT_INFO;
			HttpUtils.getInstance().send(HttpRequest.HttpMethod.POST,url, params,
					new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						// When the server reports success, the model is cached, the static user is
						// reloaded from the cache, and the screen finishes with RESULT_OK for the
						// caller. A reported failure or a network error shows a toast and keeps
						// the screen open.
						boolean result = CommonService
								.getInstance().getOperateResult(responseInfo.result);
						if (result) {
							UserModelService.getInstance(mContext).saveCache(tempModel);
							KaowenAppLication.user = UserModelService
									.getInstance(mContext).getCache();
							setResult(Activity.RESULT_OK);
							finish();
						}
						else{
							ToastUtil.showToast(mContext,"修改失败");
						}
					}
					@Override
					public void onFailure(HttpException error,
							String msg) {
						ToastUtil.showToast(mContext,"修改失败"+msg);
					}

				});
		} 

	}
}
