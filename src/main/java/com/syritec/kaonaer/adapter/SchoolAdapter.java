/*
 * Shows SchoolModel rows with logo, feature tags, admission chance, three score lines, name and a
 * rank badge. getView reuses rows through ItemViewHolder and rebuilds the shared mTags list
 * through setUpData for each row before handing it to the row's TagListView. Ranks 1 to 3 get a
 * crown drawable through setTopThree; other ranks get a round background with the rank text.
 * setModels and addModels change the list and trigger a redraw.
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
import com.syritec.kaonaer.bean.SchoolModel;
import com.syritec.kaonaer.bean.SettingValue;
import com.syritec.kaonaer.view.tagview.widget.Tag;
import com.syritec.kaonaer.view.tagview.widget.TagListView;
import com.miteto.mba.imageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class SchoolAdapter extends BaseAdapter {

	private LayoutInflater vInflater = null;
	private ArrayList<SchoolModel> schools = null;
	private Context mContext = null;
	/**
	 * Scratch list that getView replaces for every row; each row's TagListView receives its own
	 * list.
	 */
	private List<Tag> mTags = new ArrayList<Tag>();

	public SchoolAdapter(Context context, ArrayList<SchoolModel> models) {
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
			convertView = vInflater.inflate(R.layout.item_school, null);
			holder.ivLogo = (ImageView) convertView.findViewById(R.id.iv_sc_logo);
			holder.tvAnquanx = (TextView) convertView.findViewById(R.id.tv_sc_middle_aqx);
			holder.tvBestx = (TextView) convertView.findViewById(R.id.tv_sc_bottom_best);
			holder.tvLqGl = (TextView) convertView.findViewById(R.id.tv_sc_middle_gl);
			holder.llLqGlBg = (LinearLayout) convertView.findViewById(R.id.ll_sc_middle_gl_bg);
			holder.tvMenkanx = (TextView) convertView.findViewById(R.id.tv_sc_middle_mkx);
			holder.tvPaiming = (TextView) convertView.findViewById(R.id.tv_paming);
			holder.tvSchoolName = (TextView) convertView.findViewById(R.id.tv_sc_name);
			holder.mTagListView = (TagListView) convertView.findViewById(R.id.tagview);
			// Tag styling is set once, when the row is first created, and carries over when the
			// row is reused.
			holder.mTagListView.setTagBgs(true);
			holder.mTagListView.setTagViewTextColorRes(R.color.blue_bg);

			convertView.setTag(holder);
		} else {
			// A reused row has its text blanked so no value from its previous item remains.
			holder = (ItemViewHolder) convertView.getTag();
			holder.tvMenkanx.setText("");
			holder.tvAnquanx.setText("");
			holder.tvBestx.setText("");
			holder.tvLqGl.setText("");
			holder.tvPaiming.setText("");
			holder.tvSchoolName.setText("");
		}

		SchoolModel model = schools.get(position);
		// A null or empty features list leaves the tag view with no tags.
		// setUpData appends to mTags, so a fresh list is needed each time or tags from
		// earlier rows would pile up.
		mTags = new ArrayList<Tag>();
		if (model.features != null && model.features.size() > 0) {
			setUpData(model.features);
		}
		holder.mTagListView.setTags(mTags);
		// Chance, score and rank texts come from the model's display getters, which do the
		// formatting.
		holder.tvLqGl.setText(model.getChance4Display());
		// The logo loads only when a URL is present; otherwise the image is cleared.
		if (!TextUtils.isEmpty(model.getLogo())) {
			ImageLoader.getInstance().displayImage(model.getLogo(), holder.ivLogo);
		} else {
			holder.ivLogo.setImageDrawable(null);
		}
		holder.tvAnquanx.setText(model.getSafeScore4Display());
		// A best score of 0 counts as unknown and shows placeholder text instead of a formatted
		// number.
		if (model.getBestScore() != 0) {
			holder.tvBestx.setText(model.getBestScore4Display());
		} else {
			holder.tvBestx.setText("未知");
		}
		holder.tvMenkanx.setText(model.getMenkanScore4Display());
		// Example: rank 2 shows the second crown on the right with no background; rank 4 shows
		// getRank4Display() text on the round background.
		if (model.getRank() == 1) {
			setTopThree(holder, R.drawable.first_crown_icon);
		} else if (model.getRank() == 2) {
			setTopThree(holder, R.drawable.second_crown_icon);
		} else if (model.getRank() == 3) {
			setTopThree(holder, R.drawable.third_crown_icon);
		} else {
			// Clears any crown left from an earlier top-three row before putting back the round
			// background.
			holder.tvPaiming.setCompoundDrawables(null, null, null, null);
			holder.tvPaiming.setBackgroundResource(R.drawable.round_school_rank_bg);
			holder.tvPaiming.setText(model.getRank4Display());
		}
		holder.tvSchoolName.setText(model.getName());
		return convertView;
	}

	/**
	 * Each feature code is mapped to its display name through SettingValue. The tag's id is its
	 * index in the list, and every tag starts checked.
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
	 * Removes the badge background and places the crown to the right of the text.
	 */
	@SuppressLint("NewApi")
	private void setTopThree(ItemViewHolder holder, int rId) {
		holder.tvPaiming.setBackground(null);
		Drawable nav_up = mContext.getResources().getDrawable(rId);
		// setCompoundDrawables draws nothing unless the drawable has bounds, so they are set to
		// its minimum size.
		nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
		holder.tvPaiming.setCompoundDrawables(null, null, nav_up, null);
	}

	/**
	 * Keeps the list itself and redraws.
	 */
	public void setModels(ArrayList<SchoolModel> models) {
		this.schools = models;
		notifyDataSetChanged();
	}

	/**
	 * Appends in place, so schools must already be set.
	 */
	public void addModels(List<SchoolModel> models) {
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
		public TextView tvLqGl = null;
		public TextView tvPaiming = null;
		public TextView tvAnquanx = null;
		public TextView tvMenkanx = null;
		public TextView tvBestx = null;
		public ImageView ivLogo = null;
		public LinearLayout llLqGlBg = null;
	}
}
