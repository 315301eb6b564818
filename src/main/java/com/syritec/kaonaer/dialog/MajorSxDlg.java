/*
 * Multi-choice dialog over SubMajorModel items in a grid: each tap flips the item's isSelected
 * flag and redraws, confirm requires at least one selected item and hands the whole list, selected
 * or not, to the listener, and cancel closes without reporting.
 */
package com.syritec.kaonaer.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.syritec.kaonaer.R;
import com.syritec.kaonaer.bean.SubMajorModel;

import java.util.ArrayList;

/**
 ** 专业筛选Dialog <br/>
 ** 作用: 选择对话框
 **/
public class MajorSxDlg extends com.syritec.kaonaer.base.BaseDialog {
	// --------------------- 声明变量开始------------------------
	/** 数据 **/
	private ArrayList<SubMajorModel> models = new ArrayList<SubMajorModel>();
	/** 被选择事件 **/
	private MajorSelectedesListener ls = null;
	/** 菜单列表 **/
	private GridView gvMenu = null;
	/** 适配器 **/
	private SubMajorAdapter adapter = null;
	/** 标题 **/
	private TextView tvTitle = null;
	public MajorSxDlg(Context context, ArrayList<SubMajorModel> models, MajorSelectedesListener ls,String title) {
		super(context);
		this.models = models;
		this.ls = ls;
		this.titleName = title;
	}
	/** 是否有选中**/
	public static boolean checkIsSelected(ArrayList<SubMajorModel> models){
		for(SubMajorModel sm : models){
			if(sm.isSelected){
				return true;
			}
		}
		return false;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dlg_major_sx);
		gvMenu = (GridView) findViewById(R.id.gv_ddl_data);
		// titleName is inherited and set by the constructor; when it is empty the layout's own
		// title is kept.
		if(!TextUtils.isEmpty(titleName)){
			tvTitle = (TextView)findViewById(R.id.tv_title);
			tvTitle.setText(titleName);
		}
		findViewById(R.id.zysx_sure).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Without a selection the dialog stays open and only shows the toast.
				if(!checkIsSelected(models)){
					showToast("请至少选择一项");
				}
				else{
					if (ls != null) {
						ls.onSelected(models);
					}
					dismiss();
				}
			}
		});
		findViewById(R.id.dlg_major_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		adapter = new SubMajorAdapter(context, models);
		gvMenu.setAdapter(adapter);
		gvMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The flag is flipped on the object the adapter returns, while confirm reads the
				// models list, so the two must share the same objects for a tap to count.
				Object obj = adapter.getItem(position);
				if(obj != null){
					SubMajorModel sm = (SubMajorModel)obj;
					sm.isSelected = !sm.isSelected;
					adapter.notifyDataSetChanged();
				}
			}
		});
	}

	/**
	 * ** 选择菜单对话框的事件
	 **/
	public interface MajorSelectedesListener {
		/** 返回数据 **/
		void onSelected(ArrayList<SubMajorModel> models);
	}
}
