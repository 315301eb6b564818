/*
 * Shows one of three placeholder states centred in a vertical stack: a spinner for loading, or a
 * coloured disc for error or no content, each with a text line beneath. init builds the three
 * children and starts in the loading state. setEmptyType then chooses whether the spinner or the
 * disc is visible, recolours the disc and loads the text from string resources.
 */
package com.syritec.kaonaer.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.syritec.kaonaer.R;

/**
 * 列表的空/加载中/出错提示. setEmptyType: 1 加载中, 2 网络错误, 3 没有内容.
 * 点击事件由调用者设置(一般是重新加载).
 */
public class NormalEmptyView extends LinearLayout {
	/**
	 * No constant exists for the no-content state; callers pass 3 or any value other than these
	 * two.
	 */
	public static final int TYPE_LOADING = 1;
	public static final int TYPE_ERROR = 2;

	/** 提示文字, 调用者可以直接改 */
	public TextView tv_empty_text;
	private ProgressBar mProgressBar;
	private ImageView mIconIv;
	/**
	 * One drawable serves both non-loading states; setColor changes it in place instead of
	 * swapping images.
	 */
	private GradientDrawable mIcon;

	public NormalEmptyView(Context context) {
		super(context);
		init(context);
	}

	public NormalEmptyView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		setOrientation(VERTICAL);
		setGravity(Gravity.CENTER);
		// Because it is clickable, it consumes touches so they do not reach the list underneath,
		// and a caller's click listener fires anywhere on it.
		setClickable(true);
		// It usually lies over the list, so it needs its own background unless the layout gives one.
		if (getBackground() == null) {
			setBackgroundColor(Color.WHITE);
		}
		// The spinner and the disc both use this 48dp square, so switching states keeps the text
		// at the same height.
		int size = dp(48);

		mProgressBar = new ProgressBar(context);
		mProgressBar.setIndeterminate(true);
		addView(mProgressBar, new LayoutParams(size, size));

		// Placeholder art: a plain disc, red for an error and grey for no content.
		mIcon = new GradientDrawable();
		mIcon.setShape(GradientDrawable.OVAL);
		mIcon.setSize(size, size);
		mIconIv = new ImageView(context);
		mIconIv.setImageDrawable(mIcon);
		addView(mIconIv, new LayoutParams(size, size));

		tv_empty_text = new TextView(context);
		tv_empty_text.setTextColor(0xff999999);
		tv_empty_text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
		tv_empty_text.setGravity(Gravity.CENTER);
		LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lp.topMargin = dp(12);
		addView(tv_empty_text, lp);

		// A newly created view shows the loading state until the caller changes it.
		setEmptyType(TYPE_LOADING);
	}

	private int dp(float value) {
		return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
	}

	/**
	 * 1 加载中(转圈), 2 网络错误, 3 没有内容; 2和3显示图标和对应文字. 其它值按3处理
	 */
	public void setEmptyType(int type) {
		if (type == TYPE_LOADING) {
			mProgressBar.setVisibility(View.VISIBLE);
			mIconIv.setVisibility(View.GONE);
			tv_empty_text.setText(R.string.loading);
		} else {
			mProgressBar.setVisibility(View.GONE);
			mIconIv.setVisibility(View.VISIBLE);
			if (type == TYPE_ERROR) {
				mIcon.setColor(0xffe57373);
				tv_empty_text.setText(R.string.nonet);
			} else {
				mIcon.setColor(0xffcccccc);
				tv_empty_text.setText(R.string.content_empty);
			}
		}
	}
}
