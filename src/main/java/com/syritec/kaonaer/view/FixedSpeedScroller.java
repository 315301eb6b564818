/*
 * Replaces the scroll duration with a fixed one: both startScroll overloads discard any duration
 * they receive and run for mDuration milliseconds, which is 1000 unless changed.
 */
package com.syritec.kaonaer.view;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

/**
 * 固定时长的Scroller: 放进ViewPager的mScroller字段后, 翻页动画总是用mDuration毫秒,
 * 不管ViewPager自己算出的时长是多少
 */
public class FixedSpeedScroller extends Scroller {
	private int mDuration = 1000;

	public FixedSpeedScroller(Context context) {
		super(context);
	}

	public FixedSpeedScroller(Context context, Interpolator interpolator) {
		super(context, interpolator);
	}

	@Override
	public void startScroll(int startX, int startY, int dx, int dy, int duration) {
		super.startScroll(startX, startY, dx, dy, mDuration);
	}

	@Override
	public void startScroll(int startX, int startY, int dx, int dy) {
		super.startScroll(startX, startY, dx, dy, mDuration);
	}

	/**
	 * Affects only scrolls started after the call; a scroll already running keeps the duration it
	 * began with.
	 */
	public void setmDuration(int duration) {
		this.mDuration = duration;
	}
}
