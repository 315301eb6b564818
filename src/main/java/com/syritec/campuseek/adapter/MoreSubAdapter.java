/*
 * Renders DlgDataPicker entries as grid cells, each with an outer layout, an inner layout and a
 * text label; MoreAdapter builds one per section. getView resets a cell to the normal colours and
 * line mode, then applies the pressed colours and multi-line text when the entry's isSelected flag
 * is set. This adapter never changes isSelected itself and attaches no click listener; it only
 * stores the entry as the inner layout's tag, and repaints after setMajors, setModels or
 * addModels. The type passed to the three-argument constructor decides wrapping, and the
 * one-argument constructor leaves majors null, so getCount is zero until a list is supplied.
 */
package com.syritec.campuseek.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syritec.campuseek.bean.DlgDataPicker;
import com.syritec.kaonaer.R;

import java.util.ArrayList;
import java.util.List;

public class MoreSubAdapter extends BaseAdapter {
	/**
	 * Six colours are loaded in each constructor: text, inner background and outer background,
	 * each in a normal and a pressed form.
	 */
	private int colorPress = 0;
	private int colorNormal = 0;
	private int colorBgInsideNormal = 0;
	private int colorBgInsidePress = 0;
	private int colorBgOutsideNormal = 0;
	private int colorBgOutsidePress = 0;
	
	/**
	 * Stays 0 in the first two constructors, which counts as any type other than 8192 and so gives
	 * single-line labels.
	 */
	private int type = 0;
	
	private LayoutInflater vInflater = null;

	private List<DlgDataPicker> majors = null;

	private Context mContext = null;
	
	@SuppressWarnings("deprecation")
	public MoreSubAdapter(Context context) {
		this.mContext = context;
		this.vInflater = LayoutInflater.from(context);
		colorNormal = mContext.getResources().getColor(R.color.sc_zysx_txt_normal);
		colorPress = mContext.getResources().getColor(R.color.sc_zysx_txt_press);
		colorBgInsideNormal = mContext.getResources().getColor(R.color.white3);
		colorBgInsidePress = mContext.getResources().getColor(R.color.white);
		colorBgOutsideNormal = mContext.getResources().getColor(R.color.white3);
		// Both backgrounds are white3 when normal; when pressed the outer takes the pressed text
		// colour and the inner turns white.
		colorBgOutsidePress = mContext.getResources().getColor(R.color.sc_zysx_txt_press);
	}

	public MoreSubAdapter(Context context, ArrayList<DlgDataPicker> majors) {
		this.mContext = context;
		this.vInflater = LayoutInflater.from(context);
		this.majors = majors;
		colorNormal = mContext.getResources().getColor(R.color.sc_zysx_txt_normal);
		colorPress = mContext.getResources().getColor(R.color.sc_zysx_txt_press);
		colorBgInsideNormal = mContext.getResources().getColor(R.color.white3);
		colorBgInsidePress = mContext.getResources().getColor(R.color.white);
		colorBgOutsideNormal = mContext.getResources().getColor(R.color.white3);
		colorBgOutsidePress = mContext.getResources().getColor(R.color.sc_zysx_txt_press);
	}
	
	public MoreSubAdapter(Context context, ArrayList<DlgDataPicker> majors, int type) {
		this.mContext = context;
		this.vInflater = LayoutInflater.from(context);
		this.majors = majors;
		colorNormal = mContext.getResources().getColor(R.color.sc_zysx_txt_normal);
		colorPress = mContext.getResources().getColor(R.color.sc_zysx_txt_press);
		colorBgInsideNormal = mContext.getResources().getColor(R.color.white3);
		colorBgInsidePress = mContext.getResources().getColor(R.color.white);
		colorBgOutsideNormal = mContext.getResources().getColor(R.color.white3);
		colorBgOutsidePress = mContext.getResources().getColor(R.color.sc_zysx_txt_press);
		this.type = type;
	}

	public List<DlgDataPicker> getMajors() {
		return majors;
	}

	/**
	 * Does the same as setModels: replaces the list by reference and refreshes.
	 */
	public void setMajors(List<DlgDataPicker> majors) {
		this.majors = majors;
		this.notifyDataSetChanged();
	}

	@SuppressLint("InflateParams")
	public View getView(int position, View convertView, ViewGroup parent) {
		if (majors == null || majors.size() == 0) {
			return convertView;
		}

		ItemViewHolder holder;
		if (convertView == null) {
			holder = new ItemViewHolder();
			convertView = vInflater.inflate(R.layout.item_submajor, null);
			holder.tvName = (TextView) convertView.findViewById(R.id.tv_zy_submajor);
			holder.llBg = (LinearLayout) convertView.findViewById(R.id.ll_submajor_bg);
			holder.llBgInside = (LinearLayout) convertView.findViewById(R.id.ll_submajor_bg_1);
			convertView.setTag(holder);

		} else {
			holder = (ItemViewHolder) convertView.getTag();
		}
		holder.tvName.setText("");
		// only type 8192 may wrap over several lines
		if(8192 != type){
			holder.tvName.setSingleLine(true);
		}else{
			holder.tvName.setSingleLine(false);
		}
		
		// All styling is reset before the model is read, since a recycled cell may still hold the
		// pressed look of an earlier entry.
		holder.llBg.setBackgroundColor(colorBgOutsideNormal);
		holder.llBgInside.setBackgroundColor(colorBgInsideNormal);
		holder.tvName.setTextColor(colorNormal);
		// The label's tag is cleared on each bind; the entry is stored on llBgInside instead.
		holder.tvName.setTag(null);

		DlgDataPicker model = majors.get(position);
		
		holder.tvName.setText(model.menuStr);
		
		// The bound entry can be read back from the inner layout, and the tag is replaced on every
		// bind so it always matches the label.
		holder.llBgInside.setTag(model);
		
		if (model.isSelected) {
			holder.tvName.setTextColor(colorPress);
			holder.llBg.setBackgroundColor(colorBgOutsidePress);
			holder.llBgInside.setBackgroundColor(colorBgInsidePress);
			// A selected entry wraps over several lines whatever its type, overriding the
			// single-line setting above.
			holder.tvName.setSingleLine(false);
		}
		return convertView;
	}

	public void setModels(ArrayList<DlgDataPicker> models) {
		this.majors = models;
		this.notifyDataSetChanged();
	}

	public void addModels(List<DlgDataPicker> models) {
		this.majors.addAll(models);
		this.notifyDataSetChanged();
		// 刷新
	}

	@Override
	public int getCount() {
		return majors == null ? 0 : majors.size();
	}

	@Override
	public Object getItem(int position) {
		return majors == null ? null : majors.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, not stable entry ids.
		return position;
	}

	class ItemViewHolder {
		public TextView tvName = null;
		public LinearLayout llBg = null;
		public LinearLayout llBgInside = null;
	}

}
