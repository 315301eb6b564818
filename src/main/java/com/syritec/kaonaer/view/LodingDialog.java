/*
 * A dialog that shows a spinning indicator and an optional line of text on a rounded, translucent
 * dark panel. The constructor builds the whole panel in code and installs it as the content view.
 * setMessage later fills the text row or hides it.
 */
package com.syritec.kaonaer.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 加载中对话框: 转圈加一行提示文字, 点外面不消失
 */
public class LodingDialog extends Dialog {
	private TextView mMessageTv;

	public LodingDialog(Context context) {
		super(context);
		// Must come before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The window's own background is cleared so only the rounded panel built below is visible.
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		float density = context.getResources().getDisplayMetrics().density;
		int padding = (int) (20 * density);

		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setGravity(Gravity.CENTER);
		layout.setPadding(padding, padding, padding, padding);
		// Keeps the panel at least 120dp wide even when only the spinner is shown.
		layout.setMinimumWidth((int) (120 * density));
		GradientDrawable bg = new GradientDrawable();
		// Black at 0xcc alpha, about 80% opaque.
		bg.setColor(0xcc000000);
		bg.setCornerRadius(8 * density);
		layout.setBackgroundDrawable(bg);

		ProgressBar progressBar = new ProgressBar(context);
		progressBar.setIndeterminate(true);
		layout.addView(progressBar, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));

		mMessageTv = new TextView(context);
		mMessageTv.setTextColor(Color.WHITE);
		mMessageTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		// Starts hidden; setMessage is the only place that shows it.
		mMessageTv.setVisibility(View.GONE);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		lp.topMargin = (int) (10 * density);
		layout.addView(mMessageTv, lp);

		setContentView(layout);
		// Only outside touches are blocked; setCancelable is never called, so the back key can
		// still cancel the dialog.
		setCanceledOnTouchOutside(false);
	}

	/**
	 * Equivalent to the constructor; each call creates a new dialog.
	 */
	public static LodingDialog createDialog(Context context) {
		return new LodingDialog(context);
	}

	/**
	 * 提示文字, 为空时只显示转圈
	 */
	public void setMessage(String message) {
		mMessageTv.setText(message);
		mMessageTv.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
	}
}
