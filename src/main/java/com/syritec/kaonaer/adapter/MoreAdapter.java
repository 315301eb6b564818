/*
 * Shows a list of sections in which each row is a title above a non-scrolling grid. getView
 * inflates or recycles a row, sets the title from the MoreModel, and gives the grid a new
 * MoreSubAdapter built from the model's datas and type. The grid's column count is chosen by the
 * model's type. setModels replaces the list and addModels appends to it, and getModels returns the
 * adapter's own list object rather than a copy.
 */
package com.syritec.kaonaer.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.syritec.kaonaer.R;
import com.syritec.kaonaer.bean.MoreModel;
import com.syritec.kaonaer.view.NoScrollGridView;

import java.util.ArrayList;
import java.util.List;

public class MoreAdapter extends BaseAdapter {
	private LayoutInflater vInflater = null;
	private ArrayList<MoreModel> models = null;
	private Context mContext = null;

	public MoreAdapter(Context mContext, ArrayList<MoreModel> models) {
		this.mContext = mContext;
		this.vInflater = LayoutInflater.from(mContext);
		this.models = models;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (models == null || models.size() == 0) {
			return convertView;
		}
		ItemViewHolder vItem = null;
		if (convertView == null) {
			vItem = new ItemViewHolder();
			convertView = vInflater.inflate(R.layout.item_more, null);
			vItem.tvName = (TextView) convertView
					.findViewById(R.id.tv_more_title);
			vItem.gv = (NoScrollGridView) convertView
					.findViewById(R.id.gv_sub_data);
			convertView.setTag(vItem);
		} else {
			vItem = (ItemViewHolder) convertView.getTag();
		}
		vItem.tvName.setText("");
		MoreModel model = models.get(position);
		vItem.tvName.setText(model.title);
		// The model's type is passed on as well, so the sub-adapter receives the same type that
		// picks the column count below.
		MoreSubAdapter adapter = new MoreSubAdapter(mContext, model.datas,
				model.type);
		// type_subjects and type_college_types get a two-column grid and every other type gets four; the count is
		// set on each bind because a recycled grid keeps its last value.
		if (model.type == MoreModel.type_subjects
				|| MoreModel.type_college_types == model.type) {
			vItem.gv.setNumColumns(2);
		} else {
			vItem.gv.setNumColumns(4);
		}
		// The adapter is set after the column count, so the grid lays out its new cells with this
		// row's column count.
		vItem.gv.setAdapter(adapter);
		return convertView;
	}

	public void setModels(ArrayList<MoreModel> models) {
		this.models = models;
		notifyDataSetChanged();
	}
	
	/**
	 * Changes made through this reference alter what the adapter shows, but they are only redrawn
	 * after notifyDataSetChanged.
	 */
	public ArrayList<MoreModel> getModels(){
	    return models;
	}

	public void addModels(List<MoreModel> models) {
		this.models.addAll(models);
		notifyDataSetChanged();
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
		return position;
	}

	class ItemViewHolder {
		public TextView tvName = null;
		public NoScrollGridView gv = null;
	}

}
