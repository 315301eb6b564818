/*
 * Shows SchoolAnalysisModel rows with logo, feature tags, two average scores, name and a rank
 * badge. getView reuses rows through ItemViewHolder and rebuilds the shared mTags list through
 * setUpData for each row before setting it on the row's TagListView. The rank string is parsed as
 * an integer: 1 to 3 show a crown through setTopThree, and any other value shows the raw string on
 * a round background.
 */
package com.syritec.kaonaer.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syritec.kaonaer.R;
import com.syritec.kaonaer.bean.SchoolAnalysisModel;
import com.syritec.kaonaer.bean.SettingValue;
import com.syritec.kaonaer.view.tagview.widget.Tag;
import com.syritec.kaonaer.view.tagview.widget.TagListView;
import com.miteto.mba.imageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class SchoolAnalysisAdapter extends BaseAdapter {

	private LayoutInflater vInflater = null;
	private ArrayList<SchoolAnalysisModel> schools = null;
	private Context mContext = null;
	/**
	 * Scratch list that getView replaces for every row, so each row gets its own tag list.
	 */
	private List<Tag> mTags = new ArrayList<Tag>();

	public SchoolAnalysisAdapter(Context context, ArrayList<SchoolAnalysisModel> models) {
		this.mContext = context;
		this.vInflater = LayoutInflater.from(context);
		this.schools = models;
	}

	/**
	 * Builds or rebinds one row; with no data it returns the given convertView unchanged.
	 */
	@SuppressLint({ "InflateParams", "NewApi" })
	public View getView(int position, View convertView, ViewGroup parent) {
		if (schools == null || schools.size() == 0) {
			return convertView;
		}
		ItemViewHolder holder = null;
		if (convertView == null) {
			holder = new ItemViewHolder();
			convertView = vInflater.inflate(R.layout.item_school_analysis, null);
			holder.ivLogo = (ImageView) convertView.findViewById(R.id.iv_sc_logo);
			holder.tvAnquanx = (TextView) convertView.findViewById(R.id.tv_sc_middle_aqx);
			holder.tvMenkanx = (TextView) convertView.findViewById(R.id.tv_sc_middle_mkx);
			holder.tvPaiming = (TextView) convertView.findViewById(R.id.tv_paming);
			holder.tvSchoolName = (TextView) convertView.findViewById(R.id.tv_sc_name);
			holder.mTagListView = (TagListView) convertView.findViewById(R.id.tagview);
			// Tag styling is set only when the row is created and is kept across reuse.
			holder.mTagListView.setTagBgs(true);
			holder.mTagListView.setTagViewTextColorRes(R.color.blue_bg);

			convertView.setTag(holder);
		} else {
			// Reused rows have their text blanked before the new item is bound.
			holder = (ItemViewHolder) convertView.getTag();
			holder.tvMenkanx.setText("");
			holder.tvAnquanx.setText("");
			holder.tvPaiming.setText("");
			holder.tvSchoolName.setText("");
		}

		// Tags are built only for a non-null, non-empty features list, and are rebound on every
		// call.
		// setUpData appends to mTags, so a fresh list keeps tags of earlier rows out.
		mTags = new ArrayList<Tag>();
		if (schools != null && schools.get(position).features != null && schools.get(position).features.size() > 0) {
			setUpData(schools.get(position).features);
		}
		holder.mTagListView.setTags(mTags);

		SchoolAnalysisModel model = schools.get(position);
		// The logo loads only when a URL is present; otherwise any image left from an earlier item
		// is cleared.
		if (!TextUtils.isEmpty(model.logo)) {
			ImageLoader.getInstance().displayImage(model.logo, holder.ivLogo);
		} else {
			holder.ivLogo.setImageDrawable(null);
		}
		// aveScoreWen goes into the view held as tvAnquanx and aveScoreLi into tvMenkanx; the
		// empty-string concatenation selects the string overload of setText.
		holder.tvAnquanx.setText(model.aveScoreWen + "");

		holder.tvMenkanx.setText(model.aveScoreLi + "");
		// rank must hold a decimal integer, because Integer.parseInt throws NumberFormatException
		// otherwise. Example: "3" gives the third crown, and "12" shows "12" on the round
		// background.
		if (Integer.parseInt(model.rank) == 1) {// 前三名做特殊处理
			setTopThree(holder.tvPaiming, R.drawable.first_crown_icon);
		} else if (Integer.parseInt(model.rank) == 2) {
			setTopThree(holder.tvPaiming, R.drawable.second_crown_icon);
		} else if (Integer.parseInt(model.rank) == 3) {
			setTopThree(holder.tvPaiming, R.drawable.third_crown_icon);
		} else {
			// Removes any crown left from a reused top-three row before the round background comes
			// back.
			holder.tvPaiming.setCompoundDrawables(null, null, null, null);

			holder.tvPaiming.setBackgroundResource(R.drawable.round_school_rank_bg);

			holder.tvPaiming.setText(model.rank);
		}
		holder.tvSchoolName.setText(model.name);
		return convertView;
	}

	/**
	 * Each feature code is turned into a display name through SettingValue. The tag's id is its
	 * list index, and every tag starts checked.
	 */
	private void setUpData(final ArrayList<String> titles) {
		for (int i = 0; i < titles.size(); i++) {
			String tc = SettingValue.getCollegefeatureName(titles.get(i));
			Tag tag = new Tag();
			tag.setId(i);
			tag.setChecked(true);
			tag.setTitle(tc);
			mTags.add(tag);
		}
	}

	/**
	 * Removes the background and sets the drawable's bounds to its minimum size, since
	 * setCompoundDrawables draws nothing without bounds, then places it to the right of the text.
	 */
	@SuppressLint("NewApi")
	private void setTopThree(TextView view, int rId) {
		view.setBackground(null);
		Drawable nav_up = mContext.getResources().getDrawable(rId);
		nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
		view.setCompoundDrawables(null, null, nav_up, null);
	}

	public void setModels(ArrayList<SchoolAnalysisModel> models) {
		this.schools = models;
		notifyDataSetChanged();
	}

	/**
	 * Appends in place, so schools must already be set.
	 */
	public void addModels(List<SchoolAnalysisModel> models) {
		this.schools.addAll(models);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return schools == null ? 0 : schools.size();
	}

	@Override
	public Object getItem(int position) {
		return schools == null ? null : schools.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position.
		return position;
	}

	class ItemViewHolder {
		public TagListView mTagListView;
		public TextView tvSchoolName = null;
		public TextView tvPaiming = null;
		public TextView tvAnquanx = null;
		public TextView tvMenkanx = null;
		public ImageView ivLogo = null;
		public LinearLayout llLqGlBg = null;
	}
}
