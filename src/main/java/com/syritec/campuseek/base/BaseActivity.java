/*
 * Gives every screen a common skeleton. onCreate builds shared helpers and inflates a base layout
 * with a global title bar, a content area and an empty/error view, then calls the subclass hooks
 * in a fixed order. Subclasses replace the content area with setXsContentView and switch between
 * empty, error and data states. It also offers posted toasts, a progress dialog and bar, page
 * analytics on resume and pause, slide transitions, double-back exit, and a one-second countdown
 * whose remaining seconds go through SpManager so a later start can resume them.
 */
package com.syritec.campuseek.base;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.syritec.campuseek.KaowenAppLication;
import com.syritec.campuseek.util.SharePreUtil;
import com.syritec.campuseek.view.GlobalTitleView;
import com.syritec.campuseek.view.NormalEmptyView;
import com.syritec.campuseek.view.PullToRefreshView;
import com.syritec.kaonaer.R;
import com.tendcloud.tenddata.TCAgent;
import com.miteto.mba.io.SpManager;

import java.util.Map;

import net.tsz.afinal.FinalDb;
import net.tsz.afinal.FinalHttp;

/**
 * Activity基类
 *
 */
@SuppressLint("SimpleDateFormat")
public abstract class BaseActivity extends FragmentActivity {
	private boolean doAnimi = false;// 是否做切换动画
	/**
	 * Created on the thread that constructs the activity, normally the main thread, so runnables
	 * posted to it run there; toasts, list resets, delays and the countdown all go through it.
	 */
	protected Handler refreshUi = new Handler();
	public GlobalTitleView globalTitleView;// 全局title
	public KaowenAppLication mApplication;
	public RelativeLayout cy_base = null;
	public NormalEmptyView mEmptyView; // 空布局
	public LayoutInflater mInflater; // 视图装载器
	protected View contentLayout = null;
	protected Activity mContext = this;
	protected Resources mResources = null;
	public RelativeLayout.LayoutParams layoutParamsRl = null; // 默认布局参数
	protected Map<String, Object> urlParams = null; // 网络请求参数
	protected FinalDb mDb = null;
	protected FinalHttp fh = null;
	public boolean supportBackAlert = false; // 是否双击退出标志

	public boolean supportFullScreen = false; // 是否是全屏标志
	private RelativeLayout rootViewRl = null;
	public String titleName = "考问"; // 默认页面统计名称
	protected boolean displayProgress = false;
	protected SharePreUtil sp;
	/**
	 * 找到当前界面所有控件，在此调用
	 */
	protected abstract void initCustomView(Bundle saveInstanceState);

	/**
	 * 处理数据逻辑代码
	 */
	protected abstract void initCustomData();

	/**
	 * 设置信息
	 */
	protected abstract void settingInfo();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Order matters: initConfig requests the no-title feature before initBaseView calls
		// setContentView, and initBaseView calls settingInfo before it checks supportFullScreen,
		// so flags set there take effect. Views exist before initCustomView looks them up, and
		// initCustomData runs last.
		super.onCreate(savedInstanceState);

		initConfig();
		initBaseView();
		initCustomView(savedInstanceState);
		initCustomData();

	}

	public String path_root;

	/**
	 * 初始化基础配置
	 */
	public void initConfig() {
		path_root = ConstantUtil.BASE_URL;
		// Must come before setContentView in initBaseView, because Android rejects window features
		// requested after content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 无title

		// 全局变量application
		mApplication = (KaowenAppLication) getApplication();
		sp = new SharePreUtil(this);
		// 配置屏幕加载器
		mInflater = LayoutInflater.from(this);
		// 将资源文件交给resources,以便加载
		mResources = mContext.getResources();
		// 网络请求
		fh = new FinalHttp();
		// 初始化Db
		mDb = FinalDb.create(mContext);
	}

	/**
	 * 初始化基础布局 作用：添加全局标题和内容区域
	 */
	public void initBaseView() {

		// 加载内容区域,已有标题栏基础
		layoutParamsRl = new RelativeLayout.LayoutParams(-1, -1);
		// These params (match parent both ways, below the global title) are reused by
		// setXsContentView for every replacement content view.
		layoutParamsRl.addRule(RelativeLayout.BELOW, R.id.globalTitleView);
		setContentView(R.layout.activity_base);
		// 根布局
		rootViewRl = (RelativeLayout) super.findViewById(R.id.rootViewRl);
		contentLayout = (RelativeLayout) super.findViewById(R.id.contentRl);
		// 全局标题
		globalTitleView = (GlobalTitleView) super.findViewById(R.id.globalTitleView);
		mEmptyView = (NormalEmptyView) super
				.findViewById(R.id.mobile_empty_view);
		//点击刷新
		mEmptyView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A tap on the empty or error view calls retryData, which does nothing unless a
				// subclass overrides it.
				retryData();
			}
		});
		// 各个使用文件设置信息
		settingInfo();

		// 全屏模式中不显示导航栏
		if (supportFullScreen) {
			globalTitleView.setVisibility(View.GONE);
		}
	}

	/**
	 * setEmpty and setError differ only in the message resource and the empty-type code passed to
	 * the view (3 versus 2). Both hide contentLayout, which setHasData shows again.
	 */
	public void setEmpty() {

		mEmptyView.tv_empty_text.setText(R.string.content_empty);
		mEmptyView.setVisibility(View.VISIBLE);
		contentLayout.setVisibility(View.GONE);
		mEmptyView.setEmptyType(3);

	}

	public void setError() {
		mEmptyView.tv_empty_text.setText(R.string.nonet);
		mEmptyView.setVisibility(View.VISIBLE);
		contentLayout.setVisibility(View.GONE);
		mEmptyView.setEmptyType(2);
	}

	public void setHasData() {
		mEmptyView.setVisibility(View.GONE);
		contentLayout.setVisibility(View.VISIBLE);
	}

	public void setEmpty(NormalEmptyView ep, View view) {
		ep.tv_empty_text.setText(R.string.content_empty);
		ep.setVisibility(View.VISIBLE);
		view.setVisibility(View.GONE);
		ep.setEmptyType(3);

	}

	public void setError(NormalEmptyView ep, View view) {
		ep.tv_empty_text.setText(R.string.nonet);
		ep.setVisibility(View.VISIBLE);
		view.setVisibility(View.GONE);
		ep.setEmptyType(2);
	}

	public void setHasData(NormalEmptyView ep, View view) {
		ep.setVisibility(View.GONE);
		view.setVisibility(View.VISIBLE);
	}

	public void retryData() {
	}

	/**
	 * 重置内容区域视图
	 * 
	 */
	public void setXsContentView(View contentView) {
		// Assumes the content view is the child at index 1 of rootViewRl. Removing and re-adding
		// at that index keeps the other children in order, and updating contentLayout makes the
		// empty and data toggles act on the new view.
		rootViewRl.removeViewAt(1);
		rootViewRl.addView(contentView, 1, layoutParamsRl);
		this.contentLayout = contentView;
	}

	/**
	 * 重置内容区域视图
	 * 
	 */
	public void setXsContentView(int resId) {
		rootViewRl.removeViewAt(1);
		View contentView = mInflater.inflate(resId, null);
		rootViewRl.addView(contentView, 1, layoutParamsRl);
		this.contentLayout = contentView;
	}

	public long exitTime; // 退出时间

	@Override
	public void onBackPressed() {
		if (supportBackAlert) {
			// With supportBackAlert on, the first press shows a toast and records the time, and a
			// second press within 2000 ms finishes. For example, presses at 0 and 1500 ms exit,
			// while presses at 0 and 2500 ms only show the toast twice.
			if (System.currentTimeMillis() - exitTime > 2000) {
				Toast.makeText(this, "再按一次返回键退出", Toast.LENGTH_SHORT).show();
				exitTime = System.currentTimeMillis();
			} else {
				finish();
			}
		} else {
			finish();
		}
	}

	protected volatile ProgressDialog mDialog;
	protected volatile ProgressBar mProgressBar;

	/**
	 * 创建进度对话框
	 */
	protected ProgressDialog getProgressDialog() {
		// Created lazily once and then reused; if the activity is already finishing before the
		// first call, null is returned.
		if (mDialog == null && !isFinishing()) {
			String mMessage = this.getString(R.string.loading);
			mDialog = new ProgressDialog(this);
			mDialog.setTitle(null);
			mDialog.setMessage(mMessage);
			mDialog.setIndeterminate(true);
		}
		return mDialog;
	}

	/**
	 * 隐藏对话框
	 */
	protected void dismissDialog() {
		if (mDialog != null && mDialog.isShowing() && !isFinishing()) {
			mDialog.dismiss();
		}
	}

	/**
	 * 显示进度条
	 */
	protected ProgressBar showProgressBar() {
		if (mProgressBar == null) {
			// Looked up once by id basePb and cached; later calls only make it visible.
			mProgressBar = (ProgressBar) findViewById(R.id.basePb);
			mProgressBar.setIndeterminate(true);
		}
		mProgressBar.setVisibility(View.VISIBLE);
		return mProgressBar;
	}

	/**
	 * 隐藏进度条
	 */
	protected void dismissBar() {
		if (mProgressBar != null && mProgressBar.isShown()) {
			mProgressBar.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// onResume starts and onPause ends an analytics page named by the channel prefix, "__" and
		// titleName; an empty titleName turns both off.
		if (!TextUtils.isEmpty(titleName)) {
			TCAgent.onPageStart(mContext, KaowenAppLication.CHANNEL_STR + "__"+titleName);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (!TextUtils.isEmpty(titleName)) {
			TCAgent.onPageEnd(mContext, KaowenAppLication.CHANNEL_STR + "__"+titleName);
		}
	}

	/**
	 * 隐藏键盘
	 */
	public void hideSoftKeyBoard() {
		// Exceptions are swallowed, for example the NullPointerException raised when no view has
		// focus and getCurrentFocus returns null.
		try {
			InputMethodManager imm = (InputMethodManager) this
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(),
					0);
		} catch (Exception e) {
		}
	}

	/**
	 * 显示键盘
	 */
	protected void showSoftKeyBoard() {
		try {
			InputMethodManager imm = (InputMethodManager) this
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.showSoftInput(this.getCurrentFocus(), 1);
		} catch (Exception e) {

		}
	}

	/**
	 * 提示窗口,不需要在ui线程调用
	 */
	protected void showToast(final String msg) {
		// Posting through refreshUi moves the toast onto the handler's thread, so worker threads
		// may call this.
		refreshUi.post(new Runnable() {

			@Override
			public void run() {
				Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT)
						.show();
			}
		});
	}

	/**
	 * 提示窗口,不需要在ui线程调用
	 */
	protected void showToast(final int msgRid) {
		refreshUi.post(new Runnable() {

			@Override
			public void run() {
				Toast.makeText(getApplicationContext(), msgRid,
						Toast.LENGTH_SHORT).show();
			}
		});
	}

	protected void handleError(int errorCode, final String errorMsg) {

		refreshUi.post(new Runnable() {

			@Override
			public void run() {
				Toast.makeText(getApplicationContext(), errorMsg,
						Toast.LENGTH_SHORT).show();
			}
		});

	}

	protected void hideList(final PullToRefreshView ptr) {

		// Ends both the pull-down and pull-up refresh states. Each call is wrapped on its own, so
		// a failure in one still lets the other run.
		refreshUi.post(new Runnable() {

			@Override
			public void run() {
				// 分别结束下拉和上拉刷新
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
		lp.width = getResources().getDisplayMetrics().widthPixels;
		dialog.getWindow().setAttributes(lp);
	}

	protected void setDialogSize1(BaseDialog dialog) {
		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
		lp.width = getResources().getDisplayMetrics().widthPixels;
		// Sets the full screen width and 80 percent of the screen height; for example, a display
		// 1920 pixels tall gives 1536.
		lp.height = (int) (getResources().getDisplayMetrics().heightPixels * 0.8);
		dialog.getWindow().setAttributes(lp);
	}

	public interface MyDelay {
		public void doNow();
	}

	protected void dosomethingDelay(final int delaySeconds, final MyDelay doWhat) {
		// Runs doWhat on the handler thread after delaySeconds; for example, 3 gives 3000 ms. A
		// null callback just lets the delay pass.
		refreshUi.postDelayed(new Runnable() {

			@Override
			public void run() {
				if (doWhat != null) {
					doWhat.doNow();
				}
			}
		}, delaySeconds * 1000);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// doAnimi makes the slide-in transition play only on the first onStart, not on later
		// restarts; finish plays the reverse slide.
		if (!doAnimi) {
			doAnimi = true;
			overridePendingTransition(R.drawable.sweet_right_in,
					R.drawable.sweet_left_out);
		}
	}

	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(R.drawable.sweet_left_in,
				R.drawable.sweet_right_out);
	}

	public void setControlsEnable(View view, boolean enable) {
		if (view != null) {
			view.setEnabled(enable);
		}
	}

	public interface CountingListner {
		public void onFinish();

		public void onCounting(int seconds);
	}

	protected static final int COUNTING_MAX = 60; // 60秒
	/**
	 * Static, so one countdown value is shared by every instance of every subclass.
	 */
	private static volatile int mCounting = 0; // 记录
	private CountingListner countingLs = null;

	/**
	 * 开始 counting 秒 数
	 */
	public void startCounting(int counting, CountingListner listener) {
		this.countingLs = listener;
		// 启动时看看是否有上次保存的倒计时
		long now = System.currentTimeMillis();
		long lastTimeCounting = SpManager.getInstance().getLastTimeCounting();
		int lastCounting = SpManager.getInstance().getLastCounting();

		// Resumes a persisted countdown when its remaining time is positive and below counting;
		// otherwise it starts fresh at counting. Example: 60 seconds saved 15 seconds ago gives 60
		// - 15 = 45, and with counting 60 it resumes at 45. Saved 70 seconds ago, it gives -10, so
		// it restarts at 60.
		if (lastCounting > 0) {
			int hasCounting = (int) (lastCounting - (now - lastTimeCounting) / 1000);
			if (counting > hasCounting && hasCounting > 0) {
				mCounting = (int) (lastCounting - (now - lastTimeCounting) / 1000);

			} else {
				mCounting = counting;
			}

		} else {
			mCounting = counting;
		}
		countingNow();

	}

	/**
	 * 如果已经过了上次mCounting的秒数,那么就不再倒数了
	 * 
	 * @return true = 还在倒数,false = 不在倒数
	 */
	public boolean hasCounting(int counting) {
		long now = System.currentTimeMillis();
		long lastTimeCounting = SpManager.getInstance().getLastTimeCounting();
		int lastCounting = SpManager.getInstance().getLastCounting();

		// Uses the same arithmetic as startCounting. A false result also clears the persisted
		// state through reSetCounting, so the next start begins fresh.
		int hasCounting = (int) (lastCounting - (now - lastTimeCounting) / 1000);
		boolean res = counting > hasCounting && hasCounting > 0;// 不重置计时器
		if (!res) {// 计时器已走完,需要重置
			reSetCounting();
		}
		return res;
	}

	/**
	 * 结束counting
	 */
	public void stopCounting() {
		// A positive remaining count is handed to SpManager for a later startCounting, and zero
		// clears it. After the listener is dropped, the pending tick sees mCounting at 0 and no
		// listener, so it stops without calling onFinish.
		if (mCounting > 0) {
			SpManager.getInstance().setLastTimeCounting(mCounting);
		} else {
			SpManager.getInstance().resetLastTimeCounting();
		}
		mCounting = 0;
		countingLs = null;
	}

	private void countingNow() {
		if (mCounting > 0) {
			// Decrements before notifying. Starting at 3 reports 2, 1 and 0 one second apart, and
			// onFinish comes on the next tick, about three seconds after the start.
			mCounting--;
			if (countingLs != null) {
				countingLs.onCounting(mCounting);
			}
			refreshUi.postDelayed(new Runnable() {

				@Override
				public void run() {
					countingNow();
				}
			}, 1 * 1000);
		} else {
			if (countingLs != null) {
				countingLs.onFinish();
			}
		}

	}

	protected void reSetCounting() {
		SpManager.getInstance().resetLastTimeCounting();

	}
}
