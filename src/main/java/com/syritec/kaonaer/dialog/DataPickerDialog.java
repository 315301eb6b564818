/*
 * Shows a titled single-choice list: the adapter marks the row whose text equals currenStr, and a
 * tap reports that row's position and text to the PickListener and then closes the dialog. The
 * views and adapter are built only in onCreate, from the values held when the dialog is first
 * shown.
 */
package com.syritec.kaonaer.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.syritec.kaonaer.R;
import com.syritec.kaonaer.bean.DlgDataPicker;

import java.util.ArrayList;

/**
 ** 列表文字选择Dialog
 ** 包括头部为"请选择"字样
 **/
public class DataPickerDialog extends com.syritec.kaonaer.base.BaseDialog {
	// --------------------- 声明变量开始------------------------
	/** 被选择事件 **/
	private PickListener ls = null;
	/** 菜单列表 **/
	private ListView lvMenu = null;
	/** 当前值 **/
	private String currenStr = "";
	/** 适配器 **/
	private DatapickerAdapter adapter = null;
	/** 数据 **/
	private ArrayList<DlgDataPicker> datas = new ArrayList<DlgDataPicker>();
	/** 标题 **/
	private String title = "请选择";

	// --------------------- 声明变量结束------------------------
	public DataPickerDialog(Context context) {
		// Keeps the defaults: an empty list, the 请选择 title and no listener, so a tap only closes
		// the dialog.
		super(context);
	}
	public DataPickerDialog(Context context, String currenStr,
			ArrayList<DlgDataPicker> datas, String title, PickListener listenr) {
		super(context);
		this.ls = listenr;
		this.currenStr = currenStr;
		this.datas = datas;
		this.title = title;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dlg_take_data);
		lvMenu = (ListView) findViewById(R.id.lv_ddl_data);
		// 标题
		TextView tvTitle = (TextView) findViewById(R.id.tv_ddl_tittle);
		tvTitle.setText(title);
		adapter = new DatapickerAdapter(context, datas, currenStr);
		lvMenu.setAdapter(adapter);
		lvMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The listener is optional; the text comes from the same datas list the adapter
				// shows, so positions line up.
				if (ls != null) {
					ls.onPickPos(position, datas.get(position).menuStr);
				}
				dismiss();
			}
		});
	}

	/**
	 * ** 选择菜单对话框的事件
	 **/
	public interface PickListener {
		/** 点击某个position, menuValue 选中菜单的字串值 **/
		void onPickPos(int position, String menuValue);
	}
}
