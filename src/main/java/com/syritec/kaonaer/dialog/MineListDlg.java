/*
 * Dialog showing DlgDataPicker items in a grid through MineDlgAdapter, with an optional title and
 * a confirm button that passes the list to the OkListener and closes.
 */
package com.syritec.kaonaer.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.TextView;

import com.syritec.kaonaer.KaowenAppLication;
import com.syritec.kaonaer.R;
import com.syritec.kaonaer.adapter.MineDlgAdapter;
import com.syritec.kaonaer.bean.DlgDataPicker;

import java.util.ArrayList;

/**
 ** 列表文字选择Dialog <br/>
 ** 作用: 选择对话框
 **/
public class MineListDlg extends com.syritec.kaonaer.base.BaseDialog {
	/** 数据 **/
	private ArrayList<DlgDataPicker> models = null;
	/** 确定事件 **/
	private OkListener ls = null;
	private String title = "";
	private int colums = 1;
	public MineListDlg(Context context,String title,int colums, ArrayList<DlgDataPicker> models,OkListener ls) {
		super(context);
		this.models = models;
		this.ls = ls;
		// A column count of zero or less keeps the default single column.
		if(colums>0){
			this.colums = colums;
		}
		this.title = title;
		Window window = getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		// Window size is a share of the app-wide screen size: with WIDTH 1080 and HEIGHT 1920 the
		// dialog is 864 wide and 864 tall (1920 × 0.45), centred horizontally.
		lp.width = KaowenAppLication.WIDTH * 4 / 5;
		lp.height = (int) (KaowenAppLication.HEIGHT * .45f);
		lp.gravity = Gravity.CENTER_HORIZONTAL;
		window.setAttributes(lp);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dlg_green_list);
		if(!TextUtils.isEmpty(title)){
			TextView tvTitle = (TextView)findViewById(R.id.tv_dialog_title);
			tvTitle.setText(title);
		}
		findViewById(R.id.sureBt).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The listener gets the same list object given to the constructor; the dialog
				// closes whether or not a listener is set.
				if(ls != null){
					ls.onOk(models);
				}
				dismiss();
			}
		});
		GridView gv = (GridView)findViewById(R.id.gv_dlg_data);
		gv.setNumColumns(colums);
		MineDlgAdapter adapter = new MineDlgAdapter(context, models);
		gv.setAdapter(adapter);
	}
	
	/**
	 * ** 选择菜单对话框的事件
	 **/
	public interface OkListener {
		void onOk(ArrayList<DlgDataPicker> models);
	}
}
