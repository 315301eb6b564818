/*
 * Builds the whole dialog layout in code: a rounded white card with a title, a message, a
 * separator line and a row of two equal-weight buttons. Both buttons start hidden. Each
 * setOnButtonNClickListener call sets that button's text, optional colour and handler, makes it
 * visible and updates the divider between the buttons. Clicks pass the dialog to the listener,
 * which decides whether to close it.
 */
package com.syritec.kaonaer.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 确认对话框: 标题, 内容, 左右两个按钮. 按钮在设置监听时才显示; 点击后对话框不会自动关闭,
 * 由监听里自己 cancel/dismiss.
 */
public class ConfirmDialog extends Dialog {
	private static final int COLOR_BUTTON = 0xff0683e5;

	private TextView mTitleTv;
	private TextView mMessageTv;
	private TextView mButton1;
	private TextView mButton2;
	private View mButtonDivider;

	public ConfirmDialog(Context context) {
		// A theme of 0 lets Dialog use the context's default dialog theme.
		this(context, 0);
	}

	public ConfirmDialog(Context context, int theme) {
		super(context, theme);
		// The no-title feature has to be requested before setContentView adds content, which is
		// why it comes first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The transparent window background lets the card's rounded corners show instead of the
		// default dialog frame.
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		float density = context.getResources().getDisplayMetrics().density;
		int padding = (int) (16 * density);

		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		GradientDrawable bg = new GradientDrawable();
		bg.setColor(Color.WHITE);
		bg.setCornerRadius(8 * density);
		layout.setBackgroundDrawable(bg);

		mTitleTv = new TextView(context);
		mTitleTv.setTextColor(0xff333333);
		mTitleTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		mTitleTv.setGravity(Gravity.CENTER);
		mTitleTv.setPadding(padding, padding, padding, 0);
		layout.addView(mTitleTv, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

		mMessageTv = new TextView(context);
		mMessageTv.setTextColor(0xff646464);
		mMessageTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
		mMessageTv.setGravity(Gravity.CENTER);
		mMessageTv.setPadding(padding, padding, padding, padding);
		layout.addView(mMessageTv, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

		View line = new View(context);
		line.setBackgroundColor(0xffdddddd);
		// A 1 px line across the full width separates the message from the buttons.
		layout.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));

		LinearLayout buttons = new LinearLayout(context);
		buttons.setOrientation(LinearLayout.HORIZONTAL);
		mButton1 = createButton(context);
		// Zero width with weight 1 splits the row evenly between visible buttons. A GONE button
		// takes no space, so a single button fills the row.
		buttons.addView(mButton1, new LinearLayout.LayoutParams(0, (int) (46 * density), 1));
		mButtonDivider = new View(context);
		mButtonDivider.setBackgroundColor(0xffdddddd);
		mButtonDivider.setVisibility(View.GONE);
		buttons.addView(mButtonDivider, new LinearLayout.LayoutParams(1, ViewGroup.LayoutParams.MATCH_PARENT));
		mButton2 = createButton(context);
		buttons.addView(mButton2, new LinearLayout.LayoutParams(0, (int) (46 * density), 1));
		layout.addView(buttons, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

		setContentView(layout);
		// Four fifths of the screen width, e.g. 1080 gives 864.
		getWindow().setLayout(context.getResources().getDisplayMetrics().widthPixels * 4 / 5,
				ViewGroup.LayoutParams.WRAP_CONTENT);
	}

	private TextView createButton(Context context) {
		TextView button = new TextView(context);
		button.setTextColor(COLOR_BUTTON);
		button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		button.setGravity(Gravity.CENTER);
		// The button stays hidden until setButton runs for it, so an unused button takes no room.
		button.setVisibility(View.GONE);
		return button;
	}

	/**
	 * Same as new ConfirmDialog(context) with the default theme.
	 */
	public static ConfirmDialog createDialog(Context context) {
		return new ConfirmDialog(context);
	}

	public void setDialogTitle(int resId) {
		mTitleTv.setText(resId);
	}

	public void setDialogTitle(String title) {
		mTitleTv.setText(title);
	}

	public void setDialogMessage(String message) {
		mMessageTv.setText(message);
	}

	/**
	 * 左边按钮. textColorRes 是颜色资源id, 为 null 时用默认颜色
	 */
	public void setOnButton1ClickListener(int textRes, Integer textColorRes,
			final OnButton1ClickListener listener) {
		setButton(mButton1, textRes, textColorRes);
		// Calling this again replaces the earlier handler, because a view keeps one click
		// listener.
		mButton1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With a null listener the click has no effect and the dialog stays open.
				if (listener != null) {
					listener.onClick(v, ConfirmDialog.this);
				}
			}
		});
	}

	/**
	 * 右边按钮. textColorRes 是颜色资源id, 为 null 时用默认颜色
	 */
	public void setOnButton2ClickListener(int textRes, Integer textColorRes,
			final OnButton2ClickListener listener) {
		setButton(mButton2, textRes, textColorRes);
		mButton2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// As with the left button, a null listener makes the click do nothing.
				if (listener != null) {
					listener.onClick(v, ConfirmDialog.this);
				}
			}
		});
	}

	private void setButton(TextView button, int textRes, Integer textColorRes) {
		button.setText(textRes);
		if (textColorRes != null) {
			// The id is resolved through the dialog context's resources. Without an id, the button
			// keeps COLOR_BUTTON or a colour set by an earlier call.
			button.setTextColor(getContext().getResources().getColor(textColorRes));
		}
		button.setVisibility(View.VISIBLE);
		// The line between the buttons shows only when both are in use.
		mButtonDivider.setVisibility(mButton1.getVisibility() == View.VISIBLE
				&& mButton2.getVisibility() == View.VISIBLE ? View.VISIBLE : View.GONE);
	}

	/**
	 * The two interfaces have the same signature, so callers tell the left and right handlers
	 * apart by type.
	 */
	public interface OnButton1ClickListener {
		void onClick(View v, DialogInterface dialog);
	}

	public interface OnButton2ClickListener {
		void onClick(View v, DialogInterface dialog);
	}
}
