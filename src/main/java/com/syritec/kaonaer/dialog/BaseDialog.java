/*
 * Base dialog that removes the window title, lets a tap outside close it, and gives subclasses
 * toast helpers; each toast is posted to the Handler created with the dialog, so it shows on that
 * thread even when called from another.
 */
package com.syritec.kaonaer.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.view.Window;
import android.widget.Toast;

/**
 ** @功能: 对话框基类
 **/
public class BaseDialog extends Dialog {
	/** 上下文对象 **/
	protected Context context = null;
	/** handler对象 **/
	private Handler hander = new Handler();
	public BaseDialog(Context context) {
		super(context);
		this.context = context;
		setCanceledOnTouchOutside(true);
		// 无title
		requestWindowFeature(Window.FEATURE_NO_TITLE);
	}

	protected void showToast(final int msgRid) {
		hander.post(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(context, msgRid, Toast.LENGTH_SHORT).show();
			}
		});
	}

	protected void showToast(final String msg) {
		hander.post(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
			}
		});
	}
}
