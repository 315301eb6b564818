/*
 * Shows each SubMajorModel's name in a plain single-text row, reusing recycled rows through the
 * ItemViewHolder kept in the view tag. The list is held by reference: setModels swaps it and
 * addModels appends to it, and each is followed by notifyDataSetChanged so the list redraws.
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
import com.syritec.kaonaer.bean.SubMajorModel;

import java.util.ArrayList;
import java.util.List;

public class SubMajorNormalAdapter extends BaseAdapter {
	private LayoutInflater vInflater = null;
	private ArrayList<SubMajorModel> majors = null;
	private Context mContext = null;

	public SubMajorNormalAdapter(Context context, ArrayList<SubMajorModel> models) {
		super();
		this.mContext = context;
		this.vInflater = LayoutInflater.from(context);
		this.majors = models;
	}

	@SuppressLint("InflateParams") 
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A null or empty list leaves convertView as it was passed in, with nothing bound.
		if(this.majors != null && this.majors.size() != 0) {
			ItemViewHolder holder = null;
			if(convertView == null) {
				holder = new ItemViewHolder();
				convertView = vInflater.inflate(R.layout.item_submajor_normal, null);
				holder.tvName = (TextView)convertView.findViewById(R.id.tv_zy_submajor);
				convertView.setTag(holder);
			}else {
				holder = (ItemViewHolder)convertView.getTag();
			}
			holder.tvName.setText("");
			// Clearing the tag drops any object the recycled row's text view carried before.
			holder.tvName.setTag(null);
			final SubMajorModel model = majors.get(position);
			holder.tvName.setText(model.getName());
		}
		return convertView;
	}

	public void setModels(ArrayList<SubMajorModel> models) {
		this.majors = models;
		this.notifyDataSetChanged();
	}

	/**
	 * Appends to the current list, which must be non-null, so the constructor or setModels must
	 * have supplied one.
	 */
	public void addModels(List<SubMajorModel> models) {
		this.majors.addAll(models);
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return this.majors == null ? 0 : this.majors.size();
	}

	@Override
	public Object getItem(int position) {
		return this.majors == null ? null : this.majors.get(position);
	}
	
	@Override
	public long getItemId(int position) {
		return position;
	}
	
	class ItemViewHolder {
		public TextView tvName = null;
	}
}
