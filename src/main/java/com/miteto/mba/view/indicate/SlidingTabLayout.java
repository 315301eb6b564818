package com.miteto.mba.view.indicate;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Horizontally scrolling tab strip over a ViewPager, one tab per page. Tabs come from the
 * TabCreater (or are plain TextViews with the page title when none is set); a tap selects the
 * page. The layout owns the pager's OnPageChangeListener: it moves the indicator, restyles the
 * tabs and keeps the selected tab in view, then forwards every event to the listener given to
 * setOnPageChangeListener.
 */
public class SlidingTabLayout extends HorizontalScrollView {

	/**
	 * Builds and restyles the tab views. getTabView is called once per page whenever the tabs are
	 * built; setTabView is called for every tab when the selection changes.
	 */
	public interface TabCreater {
		void setTabView(View view, int position, boolean isSelect);

		View getTabView(int position);
	}

	/** Tabs share the strip's width equally (when they fit). */
	public static final int TYPE_FILL = 0;
	/** Tabs take their own width; the strip scrolls when they are wider than the view. */
	public static final int TYPE_WRAP = 1;

	private final TabStrip mTabStrip;
	private ViewPager mViewPager;
	private ViewPager.OnPageChangeListener mViewPagerPageChangeListener;
	private TabCreater mTabCreater;
	/** Horizontal space on each side of every tab, in pixels. */
	private int mXPadding = 0;
	/** Text size in sp of the default TextView tabs. */
	private int mTextSize = 14;
	private int mType = TYPE_FILL;
	private int mSelected = 0;
	private int mScrollState = ViewPager.SCROLL_STATE_IDLE;

	public SlidingTabLayout(Context context) {
		this(context, null);
	}

	public SlidingTabLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public SlidingTabLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setHorizontalScrollBarEnabled(false);
		setFillViewport(true);
		mTabStrip = new TabStrip(context);
		addView(mTabStrip, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
	}

	public void setXPadding(int xPadding) {
		mXPadding = xPadding;
	}

	public void setTabCreater(TabCreater tabCreater) {
		mTabCreater = tabCreater;
	}

	public void setTextSize(int textSize) {
		mTextSize = textSize;
	}

	/**
	 * TYPE_FILL (0) or TYPE_WRAP (1); takes effect when the tabs are next built.
	 */
	public void setType(int type) {
		mType = type;
	}

	/**
	 * Colours of the vertical lines between tabs, used in turn.
	 */
	public void setDividerColors(int... colors) {
		mTabStrip.setDividerColors(colors);
	}

	/**
	 * Drawable stretched under the selected tab as the indicator; it replaces the colour bar.
	 */
	public void setSelectBitmap(int resId) {
		mTabStrip.setSelectDrawable(getResources().getDrawable(resId));
	}

	/**
	 * Colour of the indicator bar (when no select drawable is set) and of the selected default
	 * tab's text.
	 */
	public void setSelectedColor(int color) {
		mTabStrip.setSelectedColor(color);
	}

	/**
	 * Takes over the pager's OnPageChangeListener and builds one tab per page.
	 */
	public void setViewPager(ViewPager viewPager) {
		mTabStrip.removeAllViews();
		mViewPager = viewPager;
		if (viewPager != null) {
			viewPager.setOnPageChangeListener(new InternalViewPagerListener());
			populateTabStrip();
		}
	}

	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		mViewPagerPageChangeListener = listener;
	}

	/**
	 * Rebuilds the tabs from the pager's adapter, after its pages were replaced.
	 */
	public void notifyMayDataChanged() {
		if (mViewPager != null) {
			populateTabStrip();
		}
	}

	private void populateTabStrip() {
		mTabStrip.removeAllViews();
		PagerAdapter adapter = mViewPager.getAdapter();
		int count = adapter == null ? 0 : adapter.getCount();
		for (int i = 0; i < count; i++) {
			View tab = mTabCreater != null ? mTabCreater.getTabView(i)
					: createDefaultTab(adapter.getPageTitle(i));
			LinearLayout.LayoutParams lp;
			if (mType == TYPE_WRAP) {
				lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
			} else {
				lp = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f);
			}
			lp.leftMargin = mXPadding;
			lp.rightMargin = mXPadding;
			tab.setOnClickListener(mTabClickListener);
			mTabStrip.addView(tab, lp);
		}
		mSelected = count == 0 ? 0 : Math.min(mViewPager.getCurrentItem(), count - 1);
		updateTabs(mSelected);
		mTabStrip.onViewPagerPageChanged(mSelected, 0f);
		// The new tabs have no position until they are laid out.
		post(new Runnable() {
			@Override
			public void run() {
				scrollToTab(mSelected, 0f);
			}
		});
	}

	private TextView createDefaultTab(CharSequence title) {
		TextView tv = new TextView(getContext());
		tv.setGravity(Gravity.CENTER);
		tv.setSingleLine(true);
		tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, mTextSize);
		tv.setText(title);
		return tv;
	}

	private void updateTabs(int selected) {
		for (int i = 0; i < mTabStrip.getChildCount(); i++) {
			View tab = mTabStrip.getChildAt(i);
			if (mTabCreater != null) {
				mTabCreater.setTabView(tab, i, i == selected);
			} else {
				((TextView) tab).setTextColor(i == selected ? mTabStrip.selectedColor : 0xff999999);
			}
		}
	}

	/**
	 * Scrolls so that the tab (moved on by positionOffset towards the next one) sits in the
	 * middle of the view, as far as the strip allows.
	 */
	private void scrollToTab(int tabIndex, float positionOffset) {
		View tab = mTabStrip.getChildAt(tabIndex);
		if (tab == null) {
			return;
		}
		int x = tab.getLeft() + (int) (positionOffset * tab.getWidth());
		scrollTo(x + tab.getWidth() / 2 - getWidth() / 2, 0);
	}

	private final OnClickListener mTabClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			int index = mTabStrip.indexOfChild(v);
			if (index >= 0 && mViewPager != null) {
				mViewPager.setCurrentItem(index);
			}
		}
	};

	private class InternalViewPagerListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			if (position < mTabStrip.getChildCount()) {
				mTabStrip.onViewPagerPageChanged(position, positionOffset);
				scrollToTab(position, positionOffset);
			}
			if (mViewPagerPageChangeListener != null) {
				mViewPagerPageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
			}
		}

		@Override
		public void onPageSelected(int position) {
			mSelected = position;
			// While dragging, onPageScrolled moves the indicator; a jump (tab tap without
			// animation, data change) has to move it here.
			if (mScrollState == ViewPager.SCROLL_STATE_IDLE) {
				mTabStrip.onViewPagerPageChanged(position, 0f);
				scrollToTab(position, 0f);
			}
			updateTabs(position);
			if (mViewPagerPageChangeListener != null) {
				mViewPagerPageChangeListener.onPageSelected(position);
			}
		}

		@Override
		public void onPageScrollStateChanged(int state) {
			mScrollState = state;
			if (mViewPagerPageChangeListener != null) {
				mViewPagerPageChangeListener.onPageScrollStateChanged(state);
			}
		}
	}

	/**
	 * The row of tabs. Draws the dividers between tabs and the indicator under the selected tab,
	 * moved part of the way to the next tab while the pager is dragged.
	 */
	private static class TabStrip extends LinearLayout {
		private final int indicatorHeight;
		private final Paint paint = new Paint();
		private int[] dividerColors;
		private Drawable selectDrawable;
		int selectedColor = 0xffff5c40;
		private int selectedPosition;
		private float selectionOffset;

		TabStrip(Context context) {
			super(context);
			setWillNotDraw(false);
			setOrientation(HORIZONTAL);
			float density = getResources().getDisplayMetrics().density;
			indicatorHeight = (int) (3 * density);
			paint.setStrokeWidth(Math.max(1, (int) density));
		}

		void setDividerColors(int[] colors) {
			dividerColors = colors;
			invalidate();
		}

		void setSelectDrawable(Drawable drawable) {
			selectDrawable = drawable;
			invalidate();
		}

		void setSelectedColor(int color) {
			selectedColor = color;
			invalidate();
		}

		void onViewPagerPageChanged(int position, float positionOffset) {
			selectedPosition = position;
			selectionOffset = positionOffset;
			invalidate();
		}

		@Override
		protected void onDraw(Canvas canvas) {
			int height = getHeight();
			int childCount = getChildCount();
			if (selectedPosition < childCount) {
				View selected = getChildAt(selectedPosition);
				int left = selected.getLeft();
				int right = selected.getRight();
				if (selectionOffset > 0f && selectedPosition < childCount - 1) {
					View next = getChildAt(selectedPosition + 1);
					left = (int) (selectionOffset * next.getLeft() + (1f - selectionOffset) * left);
					right = (int) (selectionOffset * next.getRight() + (1f - selectionOffset) * right);
				}
				if (selectDrawable != null) {
					int h = selectDrawable.getIntrinsicHeight() > 0 ? selectDrawable.getIntrinsicHeight()
							: indicatorHeight;
					selectDrawable.setBounds(left, height - h, right, height);
					selectDrawable.draw(canvas);
				} else {
					paint.setColor(selectedColor);
					canvas.drawRect(left, height - indicatorHeight, right, height, paint);
				}
			}
			if (dividerColors != null && dividerColors.length > 0) {
				int top = height / 4;
				for (int i = 0; i < childCount - 1; i++) {
					View child = getChildAt(i);
					int x = child.getRight() + ((LayoutParams) child.getLayoutParams()).rightMargin;
					paint.setColor(dividerColors[i % dividerColors.length]);
					canvas.drawLine(x, top, x, height - top, paint);
				}
			}
		}
	}
}
