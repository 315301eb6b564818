/*
 * Lists titled sections, each a MoreModel whose datas list is shown in a NoScrollGridView nested
 * inside the row. On every bind a new MoreSubAdapter is built from the section's datas and type
 * and set on that grid, and the grid's column count is chosen from the type. setModels replaces
 * the list by reference and addModels appends to it, each followed by notifyDataSetChanged.
 */
package com.syritec.campuseek.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.syritec.campuseek.bean.MoreModel;
import com.syritec.campuseek.view.NoScrollGridView;
import com.syritec.kaonaer.R;

import java.util.ArrayList;
import java.util.List;

public class MoreAdapter extends BaseAdapter {
	private LayoutInflater vInflater = null;

	private ArrayList<MoreModel> models = null;

	private Context mContext = null;

	public MoreAdapter(Context context, ArrayList<MoreModel> models) {
		this.mContext = context;
		this.vInflater = LayoutInflater.from(context);
		this.models = models;
	}

	@SuppressLint("InflateParams")
	public View getView(int position, View convertView, ViewGroup parent) {
		if (models == null || models.size() == 0) {
			return convertView;
		}

		ItemViewHolder holder;
		if (convertView == null) {
			holder = new ItemViewHolder();
			convertView = vInflater.inflate(R.layout.item_more, null);
			holder.tvName = (TextView) convertView.findViewById(R.id.tv_more_title);
			holder.gv = (NoScrollGridView) convertView.findViewById(R.id.gv_sub_data);
			convertView.setTag(holder);

		} else {
			holder = (ItemViewHolder) convertView.getTag();
		}
		holder.tvName.setText("");

		MoreModel model = models.get(position);
		holder.tvName.setText(model.title);
		// A fresh sub-adapter on each bind means a recycled row's grid never keeps showing the
		// cells of the section it held before.
		MoreSubAdapter adapter = new MoreSubAdapter(mContext, model.datas, model.type);
		// types 8192 and 128 use two columns, all others four
		if (model.type != 8192 && 128 != model.type) {
			holder.gv.setNumColumns(4);
		}else{
			holder.gv.setNumColumns(2);
		}
		holder.gv.setAdapter(adapter);

		return convertView;
	}

	public void setModels(ArrayList<MoreModel> models) {
		this.models = models;
		this.notifyDataSetChanged();
	}

	/**
	 * Returns the live list, so changes a caller makes appear after the next notifyDataSetChanged.
	 */
	public ArrayList<MoreModel> getModels() {
		return models;
	}

	public void addModels(List<MoreModel> models) {
		this.models.addAll(models);
		this.notifyDataSetChanged();
		// 刷新
	}

	@Override
	public int getCount() {
		return models == null ? 0 : models.size();
	}

	@Override
	public Object getItem(int position) {
		return models == null ? null : models.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions and shift when sections are inserted or removed.
		return position;
	}

	class ItemViewHolder {
		public TextView tvName = null;
		public NoScrollGridView gv = null;
	}

}
