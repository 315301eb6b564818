/*
 * List adapter for the picker dialog: it shows each DlgDataPicker's menuStr and reveals the check
 * icon on every row whose text equals currentContent, so duplicate texts are all marked. A null
 * list counts as zero rows.
 */
package com.syritec.kaonaer.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.syritec.kaonaer.R;
import com.syritec.kaonaer.bean.DlgDataPicker;

import java.util.ArrayList;
import java.util.List;

public class DatapickerAdapter extends BaseAdapter{
	/** 动态加载item **/
	private LayoutInflater lInflater = null;
	private Context context = null;
	private List<DlgDataPicker> menus = new ArrayList<DlgDataPicker>();
	private String currentContent = "";
	
	public DatapickerAdapter(Context context, List<DlgDataPicker> menus, String currentContent){
		this.lInflater = LayoutInflater.from(context);
		this.context = context;
		this.menus = menus;
		this.currentContent = currentContent;
	}
	
	@Override
	public int getCount() {
		return menus == null ? 0 : menus.size();
	}

	@Override
	public Object getItem(int position) {
		return menus.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ItemViewHolder holder = null;
		// Rows are recycled, so the icon is set to INVISIBLE on both paths before the match test;
		// otherwise a reused row could keep an earlier row's check.
		if (convertView == null) {
			holder = new ItemViewHolder();
			convertView = lInflater.inflate(R.layout.item_ddl_data, null);
			holder.ivIcon = (ImageView) convertView.findViewById(R.id.iv_data_ddl_sel);
			holder.tvMenu = (TextView) convertView.findViewById(R.id.tv_data_ddl_content);
			holder.ivIcon.setVisibility(View.INVISIBLE);
			convertView.setTag(holder);
		} else {
			holder = (ItemViewHolder) convertView.getTag();
			holder.tvMenu.setText("");
			holder.ivIcon.setVisibility(View.INVISIBLE);
		}
		DlgDataPicker model = menus.get(position);
		holder.tvMenu.setText(model.menuStr);
		// An empty or null currentContent marks no row; e.g. with rows A, B, A and currentContent
		// A, rows 0 and 2 show the icon.
		if(!TextUtils.isEmpty(currentContent) && currentContent.equals(model.menuStr)){
			holder.ivIcon.setVisibility(View.VISIBLE);
		}
		return convertView;
	}
	
	/** 设置菜单列表 **/
	public void setMenus(List<DlgDataPicker> menus){
		// Only swaps the list; callers must call notifyDataSetChanged for the list view to redraw.
		this.menus = menus;
	}

	class ItemViewHolder {
		/** 显示内容 **/
		TextView tvMenu;
		/** 选中图标 **/
		ImageView ivIcon;
	}
}
