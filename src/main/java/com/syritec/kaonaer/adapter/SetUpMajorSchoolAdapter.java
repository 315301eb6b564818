/*
 * Binds a list of SchoolAnalysisModel rows, each showing a rank, a name and a row of tags built
 * from the school's feature codes. For each bound row getView replaces the shared mTags list.
 * setUpData then fills it with one checked Tag per feature, titled through
 * SettingValue.getCollegefeatureName, and the list is handed to the row's TagListView. Because
 * mTags is adapter-wide state, a row's tags must be handed over before the next row is bound.
 */
package com.syritec.kaonaer.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.syritec.kaonaer.R;
import com.syritec.kaonaer.bean.SchoolAnalysisModel;
import com.syritec.kaonaer.bean.SettingValue;
import com.syritec.kaonaer.view.tagview.widget.Tag;
import com.syritec.kaonaer.view.tagview.widget.TagListView;

import java.util.ArrayList;
import java.util.List;

public class SetUpMajorSchoolAdapter extends BaseAdapter {
	private LayoutInflater vInflater = null;
	private ArrayList<SchoolAnalysisModel> schools = null;
	private Context mContext = null;
	/**
	 * Rebuilt each time a row is bound. setUpData only appends to it.
	 */
	private List<Tag> mTags = new ArrayList<Tag>();

	public SetUpMajorSchoolAdapter(Context context, ArrayList<SchoolAnalysisModel> models) {
		super();
		this.mContext = context;
		this.vInflater = LayoutInflater.from(context);
		this.schools = models;
	}



	@SuppressLint({ "InflateParams", "NewApi" }) @Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// With a null or empty list nothing is bound and convertView is returned as it was passed
		// in.
		if(this.schools != null && this.schools.size() != 0) {
			ItemViewHolder holder = null;
			if(convertView == null) {
				holder = new ItemViewHolder();
				convertView = vInflater.inflate(R.layout.item_set_up_major_school, null);
				holder.tvPaiming = (TextView) convertView.findViewById(R.id.rank_tv);
				holder.tvMajorName = (TextView)convertView.findViewById(R.id.tv_sc_name);
				holder.mTagListView = (TagListView) convertView.findViewById(R.id.tagview);
				// Tag styling is set once, when the row is inflated, and recycled rows keep it.
				holder.mTagListView.setTagBgs(true);
				holder.mTagListView.setTagViewTextColorRes(R.color.blue_bg);
				convertView.setTag(holder);
			}else {
				holder = (ItemViewHolder)convertView.getTag();
				holder.tvPaiming.setText("");
				holder.tvMajorName.setText("");
			}
			final SchoolAnalysisModel model = schools.get(position);
			holder.tvPaiming.setText(model.rank);
			holder.tvMajorName.setText(model.name);
			// Tags are bound for every position, so a recycled row shows this school's tags.
			// A fresh list is needed because setUpData appends and the previous row's tags
			// must not carry over.
			mTags = new ArrayList<Tag>();
			// A school with null or empty features still gets setTags with the fresh empty list,
			// which clears any tags left on a recycled row.
			if(model.features!=null&& model.features.size() >0){
				setUpData(model.features);
			}
			holder.mTagListView.setTags(mTags);
		}
		return convertView;
	}


	/**
	 * Tag ids are each feature's index in titles, so the third feature gets id 2, and every tag
	 * starts checked.
	 */
	private void setUpData(ArrayList<String> titles){
		for (int i=0;i<titles.size();i++){
			String tc= SettingValue.getCollegefeatureName(titles.get(i));
			Tag tag = new Tag();
			tag.setId(i);
			tag.setChecked(true);
			tag.setTitle(tc);
			mTags.add(tag);
		}
	}

	/**
	 * Puts the given drawable on the right side of the rank text, sized to its minimum width and
	 * height, and clears the rank's background.
	 */
	@SuppressLint("NewApi")
	private void setTopThree(ItemViewHolder holder,int rId){
		holder.tvPaiming.setBackground(null);
		Drawable nav_up= mContext.getResources().getDrawable(rId);
		nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
		holder.tvPaiming.setCompoundDrawables(null, null, nav_up, null);

	}


	/**
	 * Keeps the given list itself, so addModels later appends to that same list, the caller's own
	 * included.
	 */
	public void setModels(ArrayList<SchoolAnalysisModel> models) {
		this.schools = models;
		this.notifyDataSetChanged();
	}

	public void addModels(List<SchoolAnalysisModel> models) {
		this.schools.addAll(models);
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return this.schools == null ? 0 : this.schools.size();
	}

	@Override
	public Object getItem(int position) {
		return this.schools == null ? null : this.schools.get(position);
	}
	
	@Override
	public long getItemId(int position) {
		return position;
	}
	
	class ItemViewHolder {
		public TextView tvMajorName = null;
		public TextView tvPaiming=null;
		public TagListView mTagListView;

	}
}
