package com.syritec.kaonaer.view;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import com.syritec.kaonaer.R;

/**
 * 提示对话框: 标题, 内容, 确定/取消按钮 (ConfirmDialog 的样子). 监听先执行, 然后对话框关闭
 */
public class XsDialog extends ConfirmDialog {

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
		setCancelable(cancelable);
		setCanceledOnTouchOutside(cancelable);
		setDialogTitle(title);
		setDialogMessage(message);
		if (showCancel) {
			setOnButton1ClickListener(R.string.cancel, null, new OnButton1ClickListener() {
				@Override
				public void onClick(View v, DialogInterface dialog) {
					if (btnCancelListener != null) {
						btnCancelListener.clickCancel();
					}
					dismiss();
				}
			});
		}
		if (showOk) {
			setOnButton2ClickListener(R.string.confirm, null, new OnButton2ClickListener() {
				@Override
				public void onClick(View v, DialogInterface dialog) {
					if (btnOklistener != null) {
						btnOklistener.clickOk();
					}
					dismiss();
				}
			});
		}
	}

	public interface BtnOKListener {
		void clickOk();
	}

	public interface BtnCancelListener {
		void clickCancel();
	}
}
