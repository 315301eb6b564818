/*
 * Wraps one scrollable content view with a pull-down header and a pull-up footer, both built in
 * code. Gestures pass from onInterceptTouchEvent to onTouchEvent. Once startPull sees a drag
 * beyond the touch slop while the content is at its top or bottom, this view takes the touch and
 * scrolls itself to expose the header or footer. A release past the header or footer height starts
 * a refresh: the panel is held open and the listener is called. Otherwise the view animates back
 * through mScroller and computeScroll. The caller ends a refresh with onHeaderRefreshComplete or
 * onFooterRefreshComplete.
 */
package com.syritec.kaonaer.view;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.Scroller;
import android.widget.TextView;

/**
 * 下拉刷新, 上拉加载更多. 竖直的LinearLayout, 布局里放一个列表或ScrollView作为子控件.
 * 头部加在最前面并用负的上边距藏在顶部之外, 尾部加在最后面, 露在底部之外;
 * 拖动时整个控件上下滚动, 把头部或尾部露出来.
 */
public class PullToRefreshView extends LinearLayout {
	private static final int PULL_NONE = 0;
	private static final int PULL_DOWN = 1;
	private static final int PULL_UP = 2;
	/** 手指移动的距离只有这个比例变成滚动距离 */
	private static final float DRAG_RATE = 0.5f;
	private static final int SCROLL_DURATION = 250;

	private LinearLayout mHeaderView;
	private TextView mHeaderTextView;
	private ProgressBar mHeaderProgressBar;
	private LinearLayout mFooterView;
	private TextView mFooterTextView;
	private ProgressBar mFooterProgressBar;
	/**
	 * A pull must expose this full height for the release to start loading.
	 */
	private int mHeaderHeight;
	private int mFooterHeight;

	/** 头尾之间的那个子控件 */
	private View mContentChild;
	/** 真正滚动的列表或ScrollView, 可能就是 mContentChild, 也可能在它里面 */
	private View mScrollTarget;

	private Scroller mScroller;
	private int mTouchSlop;
	private int mLastY;
	/**
	 * Set by startPull, and reset on ACTION_DOWN in onInterceptTouchEvent and at release;
	 * onTouchEvent moves the header or footer according to it.
	 */
	private int mPullState = PULL_NONE;
	/**
	 * While either flag is set, startPull refuses every new pull.
	 */
	private boolean mHeaderRefreshing = false;
	private boolean mFooterRefreshing = false;
	private boolean mRefreshEnabled = true;
	private boolean mLoadMoreEnabled = true;

	private OnHeaderRefreshListener mOnHeaderRefreshListener;
	private OnFooterRefreshListener mOnFooterRefreshListener;

	public PullToRefreshView(Context context) {
		super(context);
		init(context);
	}

	public PullToRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		setOrientation(VERTICAL);
		mScroller = new Scroller(context);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		mHeaderHeight = dp(60);
		mFooterHeight = dp(60);

		mHeaderView = new LinearLayout(context);
		mHeaderProgressBar = new ProgressBar(context);
		mHeaderTextView = new TextView(context);
		buildStateView(mHeaderView, mHeaderProgressBar, mHeaderTextView);
		mHeaderTextView.setText("下拉刷新");
		LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, mHeaderHeight);
		lp.topMargin = -mHeaderHeight;
		// The layout's own children are inflated after this constructor, so the header stays first.
		addView(mHeaderView, lp);
	}

	private void buildStateView(LinearLayout layout, ProgressBar progressBar, TextView textView) {
		layout.setOrientation(HORIZONTAL);
		layout.setGravity(Gravity.CENTER);
		progressBar.setIndeterminate(true);
		progressBar.setVisibility(View.GONE);
		LayoutParams plp = new LayoutParams(dp(24), dp(24));
		plp.rightMargin = dp(10);
		layout.addView(progressBar, plp);
		textView.setTextColor(0xff999999);
		textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		layout.addView(textView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
	}

	private int dp(float value) {
		return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		mFooterView = new LinearLayout(getContext());
		mFooterProgressBar = new ProgressBar(getContext());
		mFooterTextView = new TextView(getContext());
		buildStateView(mFooterView, mFooterProgressBar, mFooterTextView);
		mFooterTextView.setText("上拉加载更多");
		// Added after the layout's children are inflated, so it ends up as the last child.
		addView(mFooterView, new LayoutParams(LayoutParams.MATCH_PARENT, mFooterHeight));

		// Children between the header (first) and the footer (last) come from the layout.
		if (getChildCount() == 3) {
			mContentChild = getChildAt(1);
		}
		// Checks the layout children in order and keeps the first list or ScrollView found at any
		// depth.
		for (int i = 1; i < getChildCount() - 1 && mScrollTarget == null; i++) {
			mScrollTarget = findScrollTarget(getChildAt(i));
		}
		if (mScrollTarget == null && getChildCount() > 2) {
			// If no list or ScrollView is found, the first layout child is used and is tested with
			// canScrollVertically instead.
			mScrollTarget = getChildAt(1);
		}
	}

	/**
	 * Depth-first, first match wins; ListView and GridView are both AdapterViews.
	 */
	private View findScrollTarget(View view) {
		if (view instanceof AdapterView || view instanceof ScrollView) {
			return view;
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				View found = findScrollTarget(group.getChildAt(i));
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// A single content child always fills the whole height, whatever the layout asked for, so
		// the footer stays hidden below the bottom edge until it is pulled up.
		if (mContentChild != null && mContentChild.getVisibility() != View.GONE) {
			LayoutParams lp = (LayoutParams) mContentChild.getLayoutParams();
			// With a 1000 px view, 10 px padding at top and bottom and no margins, the child is
			// measured at exactly 980 px.
			int height = getMeasuredHeight() - getPaddingTop() - getPaddingBottom()
					- lp.topMargin - lp.bottomMargin;
			if (height > 0 && mContentChild.getMeasuredHeight() != height) {
				mContentChild.measure(
						MeasureSpec.makeMeasureSpec(mContentChild.getMeasuredWidth(), MeasureSpec.EXACTLY),
						MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
			}
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent e) {
		// Screen coordinates are used in both handlers, so an mLastY recorded in one handler
		// carries over into the other.
		int y = (int) e.getRawY();
		switch (e.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = y;
			// Each new touch starts idle, which clears any pull state left from an earlier
			// gesture.
			mPullState = PULL_NONE;
			break;
		case MotionEvent.ACTION_MOVE:
			// mLastY is updated only when a pull starts, so dy is measured from the down point
			// until the slop is crossed: with a 16 px slop, moves of 10 px and then 20 px in total
			// start the pull on the second move.
			if (startPull(y - mLastY)) {
				mLastY = y;
				// Returning true takes the rest of the gesture away from the child, which then
				// receives ACTION_CANCEL.
				return true;
			}
			break;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent e) {
		int y = (int) e.getRawY();
		switch (e.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Nothing inside took the touch (e.g. an empty area); keep receiving the drag.
			mLastY = y;
			return true;
		case MotionEvent.ACTION_MOVE:
			int dy = y - mLastY;
			// Reached when this view received the down event itself; this move only starts the
			// pull, and the header or footer begins moving on the next move.
			if (mPullState == PULL_NONE) {
				if (startPull(dy)) {
					mLastY = y;
				}
				break;
			}
			mLastY = y;
			if (mPullState == PULL_DOWN) {
				moveHeader(dy);
			} else {
				moveFooter(dy);
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// The state is cleared before the listener runs, so a completion call made from inside
			// the listener sees PULL_NONE and can scroll back.
			int state = mPullState;
			mPullState = PULL_NONE;
			if (state == PULL_DOWN) {
				// scrollY is negative while the header shows; with a 120 px header, -130 starts a
				// refresh and -100 springs back.
				if (-getScrollY() >= mHeaderHeight) {
					headerRefreshing();
				} else {
					smoothScrollTo(0);
				}
			} else if (state == PULL_UP) {
				if (getScrollY() >= mFooterHeight) {
					footerRefreshing();
				} else {
					smoothScrollTo(0);
				}
			}
			break;
		}
		return true;
	}

	/**
	 * 判断这次拖动是否开始下拉或上拉; 刷新进行中时都不开始
	 */
	private boolean startPull(int dy) {
		if (mHeaderRefreshing || mFooterRefreshing) {
			return false;
		}
		if (dy > mTouchSlop && mRefreshEnabled && isContentAtTop()) {
			mPullState = PULL_DOWN;
			return true;
		}
		// mFooterView is null until onFinishInflate, so pull-up cannot start before then.
		if (dy < -mTouchSlop && mLoadMoreEnabled && mFooterView != null && isContentAtBottom()) {
			mPullState = PULL_UP;
			return true;
		}
		return false;
	}

	private void moveHeader(int dy) {
		// A downward finger move (dy > 0) lowers scrollY and exposes more header: from -40, dy 30
		// gives -55.
		int scrollY = getScrollY() - (int) (dy * DRAG_RATE);
		// Pushing back up stops where the header is hidden again.
		scrollY = Math.min(0, Math.max(scrollY, -mHeaderHeight * 3));
		scrollTo(0, scrollY);
		// The label changes once the exposed header reaches its own height, the same test the
		// release uses.
		mHeaderTextView.setText(-scrollY >= mHeaderHeight ? "松开后刷新" : "下拉刷新");
	}

	private void moveFooter(int dy) {
		int scrollY = getScrollY() - (int) (dy * DRAG_RATE);
		// Mirrors moveHeader: scrollY stays between 0 and three footer heights.
		scrollY = Math.max(0, Math.min(scrollY, mFooterHeight * 3));
		scrollTo(0, scrollY);
		mFooterTextView.setText(scrollY >= mFooterHeight ? "松开后加载" : "上拉加载更多");
	}

	private boolean isContentAtTop() {
		View target = mScrollTarget;
		if (target == null) {
			// With no target, any downward drag counts as being at the top.
			return true;
		}
		if (target instanceof AdapterView) {
			AdapterView<?> adapterView = (AdapterView<?>) target;
			View first = adapterView.getChildAt(0);
			// An empty list can always be pulled down to load again.
			if (first == null) {
				return true;
			}
			// The first row must be fully shown, not just partly scrolled into view.
			return adapterView.getFirstVisiblePosition() == 0
					&& first.getTop() >= adapterView.getPaddingTop();
		}
		if (target instanceof ScrollView) {
			return target.getScrollY() <= 0;
		}
		// Any other view is asked whether it can still scroll upward.
		return !ViewCompat.canScrollVertically(target, -1);
	}

	private boolean isContentAtBottom() {
		View target = mScrollTarget;
		if (target == null) {
			// With no target, pull-up never starts.
			return false;
		}
		if (target instanceof AdapterView) {
			AdapterView<?> adapterView = (AdapterView<?>) target;
			int childCount = adapterView.getChildCount();
			// There is nothing to load more of while the list is empty.
			if (childCount == 0) {
				return false;
			}
			View last = adapterView.getChildAt(childCount - 1);
			// Both the last adapter item must be on screen and its bottom edge must be inside the
			// bottom padding.
			return adapterView.getLastVisiblePosition() == adapterView.getCount() - 1
					&& last.getBottom() <= adapterView.getHeight() - adapterView.getPaddingBottom();
		}
		if (target instanceof ScrollView) {
			ScrollView scrollView = (ScrollView) target;
			View child = scrollView.getChildAt(0);
			// A ScrollView with no child counts as being at the bottom.
			return child == null || child.getMeasuredHeight() <= scrollView.getScrollY() + scrollView.getHeight();
		}
		return !ViewCompat.canScrollVertically(target, 1);
	}

	private void smoothScrollTo(int y) {
		// Stops any running animation so its remaining frames do not conflict with the new one.
		mScroller.forceFinished(true);
		// Starts from wherever the view is now; for example, from -130 to -120 when a released
		// header is settled open.
		mScroller.startScroll(0, getScrollY(), 0, y - getScrollY(), SCROLL_DURATION);
		invalidate();
	}

	@Override
	public void computeScroll() {
		if (mScroller.computeScrollOffset()) {
			scrollTo(0, mScroller.getCurrY());
			// Keeps requesting frames until the Scroller reports that it has finished.
			postInvalidate();
		}
	}

	/**
	 * 显示头部的刷新状态并调用 OnHeaderRefreshListener; 禁用下拉时代码里也可以调用
	 */
	public void headerRefreshing() {
		// The flag is set before the listener runs, so new pulls stay blocked for the whole load;
		// the header is held open at exactly its own height.
		mHeaderRefreshing = true;
		mHeaderProgressBar.setVisibility(View.VISIBLE);
		mHeaderTextView.setText("正在刷新...");
		smoothScrollTo(-mHeaderHeight);
		if (mOnHeaderRefreshListener != null) {
			mOnHeaderRefreshListener.onHeaderRefresh(this);
		}
	}

	private void footerRefreshing() {
		mFooterRefreshing = true;
		mFooterProgressBar.setVisibility(View.VISIBLE);
		mFooterTextView.setText("正在加载...");
		smoothScrollTo(mFooterHeight);
		if (mOnFooterRefreshListener != null) {
			mOnFooterRefreshListener.onFooterRefresh(this);
		}
	}

	/**
	 * 下拉刷新结束, 收起头部
	 */
	public void onHeaderRefreshComplete() {
		mHeaderRefreshing = false;
		mHeaderProgressBar.setVisibility(View.GONE);
		mHeaderTextView.setText("下拉刷新");
		// Scrolls back only if no footer load is holding the view open and no drag is in progress;
		// a completion during a pull leaves the position to the gesture.
		if (!mFooterRefreshing && mPullState == PULL_NONE) {
			smoothScrollTo(0);
		}
	}

	/**
	 * 加载更多结束, 收起尾部
	 */
	public void onFooterRefreshComplete() {
		mFooterRefreshing = false;
		// Before onFinishInflate there is no footer to reset, but the flag above is still cleared.
		if (mFooterView == null) {
			return;
		}
		mFooterProgressBar.setVisibility(View.GONE);
		mFooterTextView.setText("上拉加载更多");
		if (!mHeaderRefreshing && mPullState == PULL_NONE) {
			smoothScrollTo(0);
		}
	}

	/**
	 * 关闭下拉刷新手势
	 */
	public void disableRefresh() {
		// Nothing sets the flag back to true; only startPull reads it.
		mRefreshEnabled = false;
	}

	/**
	 * 关闭上拉加载更多手势
	 */
	public void disableLoadmore() {
		mLoadMoreEnabled = false;
	}

	public void setOnHeaderRefreshListener(OnHeaderRefreshListener listener) {
		mOnHeaderRefreshListener = listener;
	}

	public void setOnFooterRefreshListener(OnFooterRefreshListener listener) {
		mOnFooterRefreshListener = listener;
	}

	public interface OnHeaderRefreshListener {
		void onHeaderRefresh(PullToRefreshView view);
	}

	public interface OnFooterRefreshListener {
		void onFooterRefresh(PullToRefreshView view);
	}
}
