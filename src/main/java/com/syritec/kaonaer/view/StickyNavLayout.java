package com.syritec.kaonaer.view;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.OverScroller;

import com.syritec.kaonaer.R;

/**
 * 详情页的吸顶布局: 竖直排列 顶部内容(第一个子控件), 标题条(id_stickynavlayout_indicator),
 * ViewPager(id_stickynavlayout_viewpager).
 * setIsUserDetail 之后: ViewPager 的高度是整个布局减去标题条, 往上拖时先把顶部内容滚出去,
 * 标题条停在最上面, 然后才滚动页内的列表; 页内列表回到顶部后往下拖再把顶部内容拉回来.
 * 不调用时就是普通的竖直LinearLayout.
 */
public class StickyNavLayout extends LinearLayout {
	private View mTop;
	private View mNav;
	private View mViewPager;
	private int mTopViewHeight;
	private boolean mIsUserDetail = false;

	private OverScroller mScroller;
	private VelocityTracker mVelocityTracker;
	private int mTouchSlop;
	private int mMinimumVelocity;
	private int mMaximumVelocity;
	private float mDownX;
	private float mDownY;
	private float mLastY;
	private boolean mDragging;

	public StickyNavLayout(Context context) {
		super(context);
		init(context);
	}

	public StickyNavLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		setOrientation(VERTICAL);
		mScroller = new OverScroller(context);
		ViewConfiguration configuration = ViewConfiguration.get(context);
		mTouchSlop = configuration.getScaledTouchSlop();
		mMinimumVelocity = configuration.getScaledMinimumFlingVelocity();
		mMaximumVelocity = configuration.getScaledMaximumFlingVelocity();
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		mTop = getChildAt(0);
		mNav = findViewById(R.id.id_stickynavlayout_indicator);
		if (mNav == null) {
			mNav = getChildAt(1);
		}
		mViewPager = findViewById(R.id.id_stickynavlayout_viewpager);
		if (mViewPager == null) {
			mViewPager = getChildAt(2);
		}
	}

	/**
	 * 打开吸顶滚动
	 */
	public void setIsUserDetail() {
		mIsUserDetail = true;
		requestLayout();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (!mIsUserDetail || mViewPager == null || mNav == null) {
			return;
		}
		// Once the top part has scrolled away, the indicator and the pager fill the whole layout.
		int pagerHeight = getMeasuredHeight() - getPaddingTop() - getPaddingBottom() - mNav.getMeasuredHeight();
		if (pagerHeight > 0) {
			mViewPager.measure(MeasureSpec.makeMeasureSpec(mViewPager.getMeasuredWidth(), MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(pagerHeight, MeasureSpec.EXACTLY));
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		// The top part can grow when its data arrives, so its height is read after every layout.
		mTopViewHeight = mTop == null ? 0 : mTop.getHeight();
		if (getScrollY() > mTopViewHeight) {
			scrollTo(0, mTopViewHeight);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (!mIsUserDetail) {
			return super.onInterceptTouchEvent(ev);
		}
		float x = ev.getX();
		float y = ev.getY();
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = x;
			mDownY = y;
			mLastY = y;
			mDragging = false;
			if (!mScroller.isFinished()) {
				mScroller.abortAnimation();
			}
			break;
		case MotionEvent.ACTION_MOVE:
			float dy = y - mDownY;
			float dx = x - mDownX;
			// Sideways drags belong to the ViewPager.
			if (Math.abs(dy) > mTouchSlop && Math.abs(dy) > Math.abs(dx)) {
				boolean topShown = getScrollY() < mTopViewHeight;
				if ((dy < 0 && topShown) || (dy > 0 && getScrollY() > 0 && !innerCanScrollUp(x, y))) {
					mDragging = true;
					mLastY = y;
					return true;
				}
			}
			break;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!mIsUserDetail) {
			return super.onTouchEvent(ev);
		}
		if (mVelocityTracker == null) {
			mVelocityTracker = VelocityTracker.obtain();
		}
		mVelocityTracker.addMovement(ev);
		float y = ev.getY();
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (!mScroller.isFinished()) {
				mScroller.abortAnimation();
			}
			mDownY = y;
			mLastY = y;
			return true;
		case MotionEvent.ACTION_MOVE:
			if (!mDragging && Math.abs(y - mDownY) > mTouchSlop) {
				mDragging = true;
			}
			if (mDragging) {
				scrollBy(0, (int) (mLastY - y));
			}
			mLastY = y;
			break;
		case MotionEvent.ACTION_UP:
			mVelocityTracker.computeCurrentVelocity(1000, mMaximumVelocity);
			int velocityY = (int) mVelocityTracker.getYVelocity();
			if (mDragging && Math.abs(velocityY) > mMinimumVelocity) {
				mScroller.fling(0, getScrollY(), 0, -velocityY, 0, 0, 0, mTopViewHeight);
				invalidate();
			}
			recycleVelocityTracker();
			mDragging = false;
			break;
		case MotionEvent.ACTION_CANCEL:
			recycleVelocityTracker();
			mDragging = false;
			break;
		}
		return true;
	}

	private void recycleVelocityTracker() {
		if (mVelocityTracker != null) {
			mVelocityTracker.recycle();
			mVelocityTracker = null;
		}
	}

	/**
	 * 手指下面的页内控件(列表/ScrollView等)是否还能往上滚
	 */
	private boolean innerCanScrollUp(float x, float y) {
		if (mViewPager == null) {
			return false;
		}
		return canScrollUpAt(mViewPager, x + getScrollX() - mViewPager.getLeft(),
				y + getScrollY() - mViewPager.getTop());
	}

	private boolean canScrollUpAt(View view, float x, float y) {
		if (ViewCompat.canScrollVertically(view, -1)) {
			return true;
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			float cx = x + group.getScrollX();
			float cy = y + group.getScrollY();
			for (int i = group.getChildCount() - 1; i >= 0; i--) {
				View child = group.getChildAt(i);
				if (child.getVisibility() == View.VISIBLE && cx >= child.getLeft() && cx < child.getRight()
						&& cy >= child.getTop() && cy < child.getBottom()) {
					if (canScrollUpAt(child, cx - child.getLeft(), cy - child.getTop())) {
						return true;
					}
				}
			}
		}
		return false;
	}

	@Override
	public void scrollTo(int x, int y) {
		// Only the top part can scroll away; the indicator stops at the top edge.
		if (y < 0) {
			y = 0;
		}
		if (mIsUserDetail && y > mTopViewHeight) {
			y = mTopViewHeight;
		}
		if (y != getScrollY()) {
			super.scrollTo(x, y);
		}
	}

	@Override
	public void computeScroll() {
		if (mScroller.computeScrollOffset()) {
			scrollTo(0, mScroller.getCurrY());
			invalidate();
		}
	}
}
