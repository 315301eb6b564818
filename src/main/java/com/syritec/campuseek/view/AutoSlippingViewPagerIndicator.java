/*
 * Draws a horizontal row of dot images that marks which page of a paged view is shown.
 * setIndacatorCount rebuilds the children as one equally weighted ImageView per page and hides the
 * row when there is exactly one page. setCurrentPageIndicator then puts the selected drawable on
 * one child and the normal drawable on all the others. The two drawables default to
 * home_adv_normal and home_adv_pressed and can be replaced through setIndicatorIcon, which changes
 * only later refreshes.
 */
package com.syritec.campuseek.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.syritec.kaonaer.R;

public class AutoSlippingViewPagerIndicator extends LinearLayout {
	/**
	 * The value -1 means no count has been set; page updates are ignored while it holds.
	 */
	private int indicatorsCount = -1;

	private Context mContext;

	private Drawable indicatorNor;

	private Drawable indicatorSel;

	public AutoSlippingViewPagerIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public AutoSlippingViewPagerIndicator(Context context) {
		super(context);
		init(context);
	}

	private void init(Context context) {
		mContext = context;
		setOrientation(HORIZONTAL);
		indicatorNor = mContext.getResources().getDrawable(
				R.drawable.home_adv_normal);
		indicatorSel = mContext.getResources().getDrawable(
				R.drawable.home_adv_pressed);
	}

	/**
	 * set the count of indicators
	 * 
	 * @param indicatorsCount
	 */
	protected void setIndacatorCount(int indicatorsCount) {
		// A negative count is ignored, so the previous count and dots stay as they were.
		if (indicatorsCount >= 0) {
			this.indicatorsCount = indicatorsCount;
			iniIndicators(indicatorsCount);
		}
	}

	public int getIndicatorCount() {
		return indicatorsCount;
	}

	private void iniIndicators(int indicatorsCount) {
		// Old dots are removed first so that a repeated call replaces the row instead of appending
		// to it.
		if (getChildCount() > 0) {
			removeAllViews();
		}
		for (int i = 0; i < indicatorsCount; i++) {
			ImageView ivIndicator = new ImageView(mContext);
			// A weight of 1 on every dot splits any spare width equally between them.
			LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT, 1);
			ivIndicator.setLayoutParams(lp);
			// New dots use the home_adv_normal resource, not indicatorNor, so custom icons show
			// only after the first refresh.
			ivIndicator.setImageResource(R.drawable.home_adv_normal);
			addView(ivIndicator);
		}
		// One dot is hidden; zero dots leave the row visible but empty.
		if (indicatorsCount == 1) {
			setVisibility(View.GONE);
		} else {
			setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 更新指示器
	 * 
	 * @param index
	 */
	protected void setCurrentPageIndicator(int index) {
		if (indicatorsCount == -1) {
			return;
		}
		// Valid indexes run from 0 to count minus 1; with 4 dots, index 4 is ignored.
		if (index < 0 || index > indicatorsCount - 1) {
			return;
		}
		refreshIndicator(index);
	}

	/**
	 * 更新选中广告的指示位
	 * 
	 * @param index
	 */
	private void refreshIndicator(int index) {
		int childCount = getChildCount();
		for (int i = 0; i < childCount; i++) {
			ImageView ivAd = (ImageView) getChildAt(i);
			if (i == index) {
				ivAd.setImageDrawable(indicatorSel);
			} else {
				ivAd.setImageDrawable(indicatorNor);
			}
		}
	}

	protected void setIndicatorIcon(int indicatorNorRes, int indicatorSelRes) {
		indicatorNor = mContext.getResources().getDrawable(indicatorNorRes);
		indicatorSel = mContext.getResources().getDrawable(indicatorSelRes);
	}

	protected void setIndicatorIcon(Drawable indicatorNor,
			Drawable indicatorSel) {
		this.indicatorNor = indicatorNor;
		this.indicatorSel = indicatorSel;
	}

	/**
	 * Only the dots that exist now are padded, so call this after setIndacatorCount, because a
	 * later rebuild creates unpadded dots.
	 */
	protected void setIndicatorPaddings(int padding) {
		int indicatorCount = getChildCount();
		for (int i = 0; i < indicatorCount; i++) {
			View view = this.getChildAt(i);
			view.setPadding(padding, 0, padding, 0);
		}
	}
}
