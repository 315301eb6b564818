/*
 * Two-choice dialog whose rows report a code to PickListener: the rll_ddl_sys_camera row reports 0
 * and the rll_ddl_sys_photo row reports 1. It builds on the package's BaseDialog, so it has no
 * window title and an outside tap closes it; its own title text can be hidden through the
 * three-argument constructor.
 */
package com.syritec.kaonaer.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.syritec.kaonaer.R;

/**
 ** 拍照Dialog<br/>
 ** 作用: 拍照那一块图片
 **/
public class PhotoPickerDialog extends BaseDialog {
	// --------------------- 声明变量开始------------------------
	/** 被选择事件 **/
	private PickListener ls = null;
	/** 是否隐藏标题 **/
	private boolean isHidTitle = false;
	// --------------------- 声明变量结束------------------------
	public PhotoPickerDialog(Context context) {
		super(context);
	}

	public PhotoPickerDialog(Context context, PickListener listenr) {
		super(context);
		ls = listenr;
	}

	public PhotoPickerDialog(Context context, boolean hidTitle,
			PickListener listenr) {
		super(context);
		ls = listenr;
		isHidTitle = hidTitle;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dlg_take_photo);
		TextView tvTitle = (TextView) findViewById(R.id.tv_ddl_sys_cameratitle);
		// GONE is used so the hidden title leaves no blank space.
		if (isHidTitle) {
			tvTitle.setVisibility(View.GONE);
		}
		findViewById(R.id.rll_ddl_sys_camera).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The dialog is dismissed before the callback runs; with no listener a tap
						// only closes it.
						dismiss();
						if (ls != null) {
							ls.onPickWhat(0);
						}
					}
				});
		findViewById(R.id.rll_ddl_sys_photo).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dismiss();
						if (ls != null) {
							ls.onPickWhat(1);
						}
					}
				});
	}

	/**
	 * ** 选择菜单对话框的事件
	 **/
	public interface PickListener {
		/**
		 * what is 0 or 1, as set by the two row handlers.
		 */
		void onPickWhat(int what);
	}
}
