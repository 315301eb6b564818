package com.syritec.kaonaer.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * 红色圆角小角标(未读数). 放在FrameLayout里时, setBadgePosition 决定它在哪个角.
 */
public class XsBadgeView extends TextView {
	public static final int POSITION_TOP_LEFT = 1;
	public static final int POSITION_BOTTOM_LEFT = 3;
	public static final int POSITION_BOTTOM_RIGHT = 4;
	public static final int POSITION_CENTER = 5;

	public XsBadgeView(Context context) {
		super(context);
		init();
	}

	public XsBadgeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		float density = getResources().getDisplayMetrics().density;
		GradientDrawable bg = new GradientDrawable();
		bg.setColor(Color.RED);
		bg.setCornerRadius(10 * density);
		setBackgroundDrawable(bg);
		setTextColor(Color.WHITE);
		setGravity(Gravity.CENTER);
		setMinWidth((int) (20 * density));
		setPadding((int) (5 * density), 0, (int) (5 * density), 0);
		setVisibility(View.GONE);
	}

	/**
	 * 1 左上, 2 右上, 3 左下, 4 右下, 5 居中
	 */
	public void setBadgePosition(int position) {
		ViewGroup.LayoutParams params = getLayoutParams();
		if (params instanceof FrameLayout.LayoutParams) {
			((FrameLayout.LayoutParams) params).gravity = toGravity(position);
			setLayoutParams(params);
		}
	}

	private int toGravity(int position) {
		switch (position) {
		case POSITION_TOP_LEFT:
			return Gravity.TOP | Gravity.LEFT;
		case POSITION_BOTTOM_LEFT:
			return Gravity.BOTTOM | Gravity.LEFT;
		case POSITION_BOTTOM_RIGHT:
			return Gravity.BOTTOM | Gravity.RIGHT;
		case POSITION_CENTER:
			return Gravity.CENTER;
		default:
			return Gravity.TOP | Gravity.RIGHT;
		}
	}

	public void show() {
		setVisibility(View.VISIBLE);
	}

	public void hide() {
		setVisibility(View.GONE);
	}
}
