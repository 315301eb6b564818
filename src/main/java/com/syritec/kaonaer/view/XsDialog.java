package com.syritec.kaonaer.view;

import android.app.Dialog;
import android.content.Context;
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

import com.syritec.kaonaer.R;

/**
 * 提示对话框: 标题, 内容, 确定/取消按钮. 监听先执行, 然后对话框关闭
 */
public class XsDialog extends Dialog {
	private static final int COLOR_BUTTON = 0xff0683e5;

	private BtnOKListener btnOklistener;
	private BtnCancelListener btnCancelListener;

	public void setBtnOklistener(BtnOKListener btnOklistener) {
		this.btnOklistener = btnOklistener;
	}

	public void setBtnCancelListener(BtnCancelListener btnCancelListener) {
		this.btnCancelListener = btnCancelListener;
	}

	/**
	 * @param showOk     是否显示确定按钮
	 * @param showCancel 是否显示取消按钮
	 * @param cancelable 返回键和点外面能否关闭
	 */
	public XsDialog(Context context, String title, String message, boolean showOk,
			boolean showCancel, boolean cancelable) {
		super(context, R.style.xs_dialog);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		setCancelable(cancelable);
		setCanceledOnTouchOutside(cancelable);
		float density = context.getResources().getDisplayMetrics().density;
		int padding = (int) (16 * density);

		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		GradientDrawable bg = new GradientDrawable();
		bg.setColor(Color.WHITE);
		bg.setCornerRadius(8 * density);
		layout.setBackgroundDrawable(bg);

		TextView titleTv = new TextView(context);
		titleTv.setText(title);
		titleTv.setTextColor(0xff333333);
		titleTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		titleTv.setPadding(padding, padding, padding, 0);
		layout.addView(titleTv, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

		TextView messageTv = new TextView(context);
		messageTv.setText(message);
		messageTv.setTextColor(0xff646464);
		messageTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
		messageTv.setGravity(Gravity.CENTER);
		messageTv.setPadding(padding, padding * 3 / 2, padding, padding * 3 / 2);
		layout.addView(messageTv, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

		View line = new View(context);
		line.setBackgroundColor(0xffdddddd);
		layout.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));

		LinearLayout buttons = new LinearLayout(context);
		buttons.setOrientation(LinearLayout.HORIZONTAL);
		int buttonHeight = (int) (46 * density);
		if (showCancel) {
			TextView cancelBt = createButton(context, "取消");
			cancelBt.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (btnCancelListener != null) {
						btnCancelListener.clickCancel();
					}
					XsDialog.this.dismiss();
				}
			});
			buttons.addView(cancelBt, new LinearLayout.LayoutParams(0, buttonHeight, 1));
		}
		if (showCancel && showOk) {
			View divider = new View(context);
			divider.setBackgroundColor(0xffdddddd);
			buttons.addView(divider, new LinearLayout.LayoutParams(1, ViewGroup.LayoutParams.MATCH_PARENT));
		}
		if (showOk) {
			TextView sureBt = createButton(context, "确定");
			sureBt.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (btnOklistener != null) {
						btnOklistener.clickOk();
					}
					XsDialog.this.dismiss();
				}
			});
			buttons.addView(sureBt, new LinearLayout.LayoutParams(0, buttonHeight, 1));
		}
		layout.addView(buttons, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

		setContentView(layout);
		// Four fifths of the screen width, e.g. 1080 gives 864.
		getWindow().setLayout(context.getResources().getDisplayMetrics().widthPixels * 4 / 5,
				ViewGroup.LayoutParams.WRAP_CONTENT);
	}

	private TextView createButton(Context context, String text) {
		TextView button = new TextView(context);
		button.setText(text);
		button.setTextColor(COLOR_BUTTON);
		button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		button.setGravity(Gravity.CENTER);
		return button;
	}

	public interface BtnOKListener {
		void clickOk();
	}

	public interface BtnCancelListener {
		void clickCancel();
	}
}
