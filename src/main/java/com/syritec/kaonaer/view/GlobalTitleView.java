/*
 * Builds a title bar entirely in code. init creates a back key, a left text button, a centred
 * title, a right text button and a right icon button, then places them with RelativeLayout rules.
 * All of them except the title start hidden. Callers then show, label and wire the buttons through
 * the setters. Both left-side buttons start with a shared handler that calls onBackPressed when
 * the context is an Activity; the two right buttons have no handler until one is set.
 */
package com.syritec.kaonaer.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * 全局标题栏: 左边返回键(和可选的左侧文字按钮), 中间标题, 右边文字/图标按钮或"更多"图标按钮.
 * 子控件都在代码里创建, 布局里只放一个空的 GlobalTitleView.
 */
public class GlobalTitleView extends RelativeLayout {
	private static final int COLOR_TITLE = 0xff333333;
	private static final int COLOR_BUTTON = 0xff0683e5;

	private TextView mBackBtn;
	private TextView mLeftDiyBtn;
	private TextView mTitleTv;
	private TextView mRightDiyBtn;
	private ImageView mMoreBtn;

	public GlobalTitleView(Context context) {
		super(context);
		init(context);
	}

	public GlobalTitleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		// The buttons use MATCH_PARENT height, so they follow the bar's final height, which is
		// never below 48dp.
		setMinimumHeight(dp(48));
		// A background given in the layout wins; otherwise the bar is white.
		if (getBackground() == null) {
			setBackgroundColor(Color.WHITE);
		}

		// The back key and the left text button both act like the device back key; a listener set
		// through getBackView replaces this for the back key only.
		View.OnClickListener back = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// If the context is not itself an Activity, a click does nothing.
				if (getContext() instanceof Activity) {
					((Activity) getContext()).onBackPressed();
				}
			}
		};

		mBackBtn = new TextView(context);
		// Any id works for the RIGHT_OF rule below; it only has to be unique inside this bar.
		mBackBtn.setId(1);
		mBackBtn.setText("<");
		mBackBtn.setTextColor(COLOR_BUTTON);
		mBackBtn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
		mBackBtn.setGravity(Gravity.CENTER);
		mBackBtn.setPadding(dp(14), 0, dp(14), 0);
		mBackBtn.setOnClickListener(back);
		mBackBtn.setVisibility(View.GONE);
		LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		lp.addRule(ALIGN_PARENT_LEFT);
		lp.addRule(CENTER_VERTICAL);
		addView(mBackBtn, lp);

		mLeftDiyBtn = new TextView(context);
		mLeftDiyBtn.setTextColor(COLOR_BUTTON);
		mLeftDiyBtn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
		mLeftDiyBtn.setGravity(Gravity.CENTER);
		mLeftDiyBtn.setPadding(0, 0, dp(10), 0);
		mLeftDiyBtn.setOnClickListener(back);
		mLeftDiyBtn.setVisibility(View.GONE);
		lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		// While the back key is GONE, RelativeLayout has no visible anchor and places this button
		// at the left edge.
		lp.addRule(RIGHT_OF, mBackBtn.getId());
		lp.addRule(CENTER_VERTICAL);
		addView(mLeftDiyBtn, lp);

		mTitleTv = new TextView(context);
		mTitleTv.setTextColor(COLOR_TITLE);
		mTitleTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		mTitleTv.setSingleLine(true);
		mTitleTv.setEllipsize(TextUtils.TruncateAt.END);
		mTitleTv.setGravity(Gravity.CENTER);
		lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lp.addRule(CENTER_IN_PARENT);
		// Keeps long titles clear of the buttons on both sides.
		lp.leftMargin = dp(70);
		lp.rightMargin = dp(70);
		addView(mTitleTv, lp);

		mRightDiyBtn = new TextView(context);
		mRightDiyBtn.setTextColor(COLOR_BUTTON);
		mRightDiyBtn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
		mRightDiyBtn.setGravity(Gravity.CENTER);
		mRightDiyBtn.setPadding(dp(14), 0, dp(14), 0);
		mRightDiyBtn.setVisibility(View.GONE);
		lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		// This button and mMoreBtn share the same right-edge spot; if both are visible they
		// overlap, and mMoreBtn, added later, draws on top.
		lp.addRule(ALIGN_PARENT_RIGHT);
		lp.addRule(CENTER_VERTICAL);
		addView(mRightDiyBtn, lp);

		mMoreBtn = new ImageView(context);
		mMoreBtn.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		mMoreBtn.setPadding(dp(12), dp(12), dp(12), dp(12));
		mMoreBtn.setVisibility(View.GONE);
		// A fixed 48dp wide target; the 12dp padding on each side leaves a 24dp area for the icon.
		lp = new LayoutParams(dp(48), LayoutParams.MATCH_PARENT);
		lp.addRule(ALIGN_PARENT_RIGHT);
		lp.addRule(CENTER_VERTICAL);
		addView(mMoreBtn, lp);
	}

	private int dp(float value) {
		// Rounds to the nearest pixel: at density 1.5, 15dp is 22.5 and becomes 23, while 14dp is
		// exactly 21.
		return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
	}

	public void setTitle(String title) {
		mTitleTv.setText(title);
	}

	public void setTitle(int resId) {
		mTitleTv.setText(resId);
	}

	public void setTitleColor(int color) {
		mTitleTv.setTextColor(color);
	}

	/**
	 * 返回键, 调用者可以替换它的点击事件
	 */
	public View getBackView() {
		// A listener set on the returned view replaces the default back handler for this key only;
		// the key stays hidden until setBackVisible(true).
		return mBackBtn;
	}

	public void setBackVisible(boolean visible) {
		mBackBtn.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	/**
	 * 左侧文字按钮, 设置文字后显示, 点击同返回键
	 */
	public void setLeftDiyBtnText(String text) {
		mLeftDiyBtn.setText(text);
		mLeftDiyBtn.setVisibility(View.VISIBLE);
	}

	public void setRightDiyBtnVisible(boolean visible) {
		mRightDiyBtn.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	/**
	 * Unlike setLeftDiyBtnText, this does not show the button; setRightDiyBtnVisible(true) is also
	 * needed.
	 */
	public void setRightDiyBtnText(String text) {
		mRightDiyBtn.setText(text);
	}

	/**
	 * 右侧按钮的图标, 画在文字左边
	 */
	public void setRightDiyBtnIcon(int resId) {
		// Passing 0 removes the icon.
		mRightDiyBtn.setCompoundDrawablesWithIntrinsicBounds(resId, 0, 0, 0);
	}

	public void setRightDiyBtnOnClickListener(View.OnClickListener listener) {
		mRightDiyBtn.setOnClickListener(listener);
	}

	public void setMoreBtnVisible(boolean visible) {
		mMoreBtn.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	public void setMoreIconImage(int resId) {
		mMoreBtn.setImageResource(resId);
	}

	public void setRightMoreBtnOnClickListener(View.OnClickListener listener) {
		mMoreBtn.setOnClickListener(listener);
	}
}
