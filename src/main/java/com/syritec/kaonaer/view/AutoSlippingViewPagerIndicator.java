/*
 * A horizontal row of ImageView dots that marks the current page of a slideshow. The caller first
 * sets a count, which rebuilds one equally weighted child per page. It then passes each new
 * position, which highlights that dot. A position is ignored until a count has been set, and also
 * when it falls outside 0 to count−1. Icons for the normal and selected states default to two
 * drawables loaded in init and can be replaced; the padding call only adjusts the children that
 * exist when it runs.
 */
package com.syritec.kaonaer.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.syritec.kaonaer.R;

/**
 * 轮翻指示器
 *
 */
public class AutoSlippingViewPagerIndicator extends LinearLayout {
	
	/** 指示器个数 */
	private int indicatorsCount = -1;
	/** 正常时指示器图标 */
	private Drawable indicatorNor;
	/** 选中状态时指示器图标 */
	private Drawable indicatorSel;
	
	/**
	 * Kept so that children can be created after construction, when setIndacatorCount rebuilds the
	 * row.
	 */
	private Context mContext;

	public AutoSlippingViewPagerIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public AutoSlippingViewPagerIndicator(Context context) {
		super(context);
		init(context);
	}

	/**
	 * 初始化方向和默认图标.
	 * 
	 * @param context
	 */
	private void init(Context context) {
		mContext = context;
		setOrientation(LinearLayout.HORIZONTAL);
		indicatorNor = context.getResources().getDrawable(R.drawable.home_adv_normal);
		indicatorSel = context.getResources().getDrawable(R.drawable.home_adv_pressed);
	}

	/**
	 * 设置指示器个数
	 * 
	 * @param indicatorsCount
	 *            指示器个数
	 */
	protected void setIndacatorCount(int indicatorsCount) {
		// Negative counts are ignored, so the previous dots and count stay in place.
		if (indicatorsCount >= 0) {
			this.indicatorsCount = indicatorsCount;
			iniIndicators(indicatorsCount);
		}
	}

	/**
	 * 获取指示器个数.
	 * 
	 * @return
	 */
	public int getIndicatorCount() {
		return indicatorsCount;
	}

	/**
	 * 初始化指示器
	 * 
	 * @param indicatorsCount
	 */
	private void iniIndicators(int indicatorsCount) {
		// Old dots are cleared first, so a call with 5 and then a call with 3 leaves exactly 3
		// children.
		if (getChildCount() > 0) {
			removeAllViews();
		}
		for (int i = 0; i < indicatorsCount; i++) {
			ImageView ivIndicator = new ImageView(mContext);
			ivIndicator.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 1));
			ivIndicator.setImageResource(R.drawable.home_adv_normal);
			addView(ivIndicator);
		}
		// A single page needs no indicator, so the row is hidden; a count of zero still leaves the
		// row visible, with no children.
		if (indicatorsCount == 1)
			setVisibility(View.GONE);
		else
			setVisibility(View.VISIBLE);
	}

	/**
	 * 刷新指示器
	 * 
	 * @param position
	 */
	protected void setCurrentPageIndicator(int position) {
		// A count of -1 means no count has been set yet; with 4 dots, only positions 0 to 3 pass.
		if (indicatorsCount != -1 && position >= 0 && position <= indicatorsCount - 1) {
			refreshIndicator(position);
		}
	}

	/**
	 * 刷新指示器
	 * 
	 * @param position
	 */
	private void refreshIndicator(int position) {
		int childCount = getChildCount();
		// Each child is cast to ImageView; exactly one, at the given position, gets the selected
		// icon, and every other child gets the normal one.
		for (int i = 0; i < childCount; i++) {
			ImageView ivAd = (ImageView) getChildAt(i);
			if (i == position) {
				ivAd.setImageDrawable(indicatorSel);
			} else {
				ivAd.setImageDrawable(indicatorNor);
			}
		}
	}

	/**
	 * 设置indicator的图标ID
	 * 
	 * @param indicatorNorRes
	 * @param indicatorSelRes
	 */
	protected void setIndicatorIcon(int indicatorNorRes, int indicatorSelRes) {
		// Only the stored drawables change; dots already shown keep their image until the next
		// setCurrentPageIndicator call redraws them.
		indicatorNor = mContext.getResources().getDrawable(indicatorNorRes);
		indicatorSel = mContext.getResources().getDrawable(indicatorSelRes);
	}

	/**
	 * 设置indicator的图标
	 * 
	 * @param indicatorNor
	 * @param indicatorSel
	 */
	protected void setIndicatorIcon(Drawable indicatorNor, Drawable indicatorSel) {
		this.indicatorNor = indicatorNor;
		this.indicatorSel = indicatorSel;
	}

	/**
	 * 设置indicator的边距
	 * 
	 * @param padding
	 *            边距
	 */
	protected void setIndicatorPaddings(int padding) {
		// Affects only the dots present now, so call it after setIndacatorCount; a later rebuild
		// creates dots without this padding.
		int indicatorCount = getChildCount();
		for (int i = 0; i < indicatorCount; i++) {
			View view = getChildAt(i);
			view.setPadding(padding, 0, padding, 0);
		}
	}

}
