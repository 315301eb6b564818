/*
 * Shows a list of SubMajorModel names, one TextView row per item from item_submajor_normal. The
 * list is held by reference: setModels replaces it and addModels appends to it, and both then call
 * notifyDataSetChanged so the attached list view asks for getCount and getView again. A null list
 * reports zero items.
 */
package com.syritec.campuseek.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.syritec.campuseek.bean.SubMajorModel;
import com.syritec.kaonaer.R;

import java.util.ArrayList;
import java.util.List;

public class SubMajorNormalAdapter extends BaseAdapter {
	private LayoutInflater vInflater = null;
	private ArrayList<SubMajorModel> majors = null;
	private Context mContext = null;

	public SubMajorNormalAdapter(Context con, ArrayList<SubMajorModel> majors) {
		this.mContext = con;
		this.vInflater = LayoutInflater.from(con);
		this.majors = majors;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// With no items, getView returns the convertView it was given without binding anything.
		if (majors == null || majors.size() == 0) {
			return convertView;
		}
		ItemViewHolder vh = null;
		if (convertView == null) {
			vh = new ItemViewHolder();
			convertView = vInflater.inflate(R.layout.item_submajor_normal, null);
			vh.tvName = (TextView) convertView.findViewById(R.id.tv_zy_submajor);
			convertView.setTag(vh);
		} else {
			vh = (ItemViewHolder) convertView.getTag();
		}
		// Clearing the text and tag first means a recycled row never keeps the previous item's
		// values.
		vh.tvName.setText("");
		vh.tvName.setTag(null);
		SubMajorModel data = majors.get(position);
	
			vh.tvName.setText(data.getName());
		return convertView;
	}

	public void setModels(ArrayList<SubMajorModel> majors) {
		this.majors = majors;
		this.notifyDataSetChanged();
	}

	/**
	 * Appends in place to the list held since the constructor or setModels, so that list must be
	 * non-null and mutable, and the caller's list gains the items too.
	 */
	public void addModels(List<SubMajorModel> list) {
		majors.addAll(list);
		this.notifyDataSetChanged();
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
		return position;
	}

	class ItemViewHolder {
		public TextView tvName = null;
	}
}
