/*
 * Draws a title bar above a ViewPager, with one equal-width TextView per title and an underline
 * one title wide whose left edge is held in mTranslationX. setTitles builds the titles and places
 * the line on the pager's current page. The owner calls scroll from onPageScrolled to move the
 * line and recolour the titles, and dispatchDraw paints the line. The first position comes from
 * the pager only if setViewpager ran before setTitles.
 */
package com.syritec.kaonaer.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * ViewPager上方的标题条: 每页一个等宽标题, 底部一条指示线跟着翻页移动, 点标题切换到该页.
 * 翻页时由调用者在 onPageScrolled 里调用 scroll(position, offset).
 */
public class SimpleViewPagerIndicator extends LinearLayout {
	private static final int COLOR_NORMAL = 0xff646464;
	private static final int COLOR_SELECTED = 0xff0683e5;

	private String[] mTitles;
	private ViewPager mViewPager;
	private final Paint mPaint = new Paint();
	private float mTranslationX;
	private int mLineHeight;

	public SimpleViewPagerIndicator(Context context) {
		super(context);
		init();
	}

	public SimpleViewPagerIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		setOrientation(HORIZONTAL);
		mPaint.setColor(COLOR_SELECTED);
		// 2dp in pixels, rounded to nearest: density 3.0 gives 6.
		mLineHeight = (int) (2 * getResources().getDisplayMetrics().density + 0.5f);
		if (getBackground() == null) {
			setBackgroundColor(Color.WHITE);
		}
	}

	public void setViewpager(ViewPager viewPager) {
		mViewPager = viewPager;
	}

	public void setTitles(String[] titles) {
		mTitles = titles;
		removeAllViews();
		// A null titles array throws here.
		for (int i = 0; i < titles.length; i++) {
			final int index = i;
			TextView tv = new TextView(getContext());
			tv.setText(titles[i]);
			tv.setGravity(Gravity.CENTER);
			tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
			tv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mViewPager != null) {
						mViewPager.setCurrentItem(index);
					}
				}
			});
			addView(tv, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
		}
		int current = mViewPager == null ? 0 : mViewPager.getCurrentItem();
		scroll(current, 0);
	}

	/**
	 * 指示线移到 position 页再往后 offset(0~1) 页的位置, 最近的那个标题变成选中色
	 */
	public void scroll(int position, float offset) {
		int count = getChildCount();
		if (count == 0) {
			return;
		}
		// Example: width 300 with 3 titles, position 1 and offset 0.4 gives 100 * 1.4 = 140.
		mTranslationX = getWidth() / (float) count * (position + offset);
		// Colours the title nearest the line: 1.4 rounds to 1 and 1.6 to 2.
		int selected = Math.round(position + offset);
		for (int i = 0; i < count; i++) {
			((TextView) getChildAt(i)).setTextColor(i == selected ? COLOR_SELECTED : COLOR_NORMAL);
		}
		invalidate();
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		// Drawn after the children, so the line lies on top of the titles.
		super.dispatchDraw(canvas);
		if (mTitles == null || mTitles.length == 0) {
			return;
		}
		float tabWidth = getWidth() / (float) mTitles.length;
		canvas.drawRect(mTranslationX, getHeight() - mLineHeight, mTranslationX + tabWidth, getHeight(), mPaint);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// scroll() may have run before the first layout, when the width was still 0.
		if (mViewPager != null && getChildCount() > 0) {
			// Places the line at whole pages only (offset 0); during a drag the next scroll call
			// corrects it.
			mTranslationX = w / (float) getChildCount() * mViewPager.getCurrentItem();
		}
	}
}
