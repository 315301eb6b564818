/*
 * Shows SameScoreModel rows with college, major, score rank, score and admission count in five
 * text views. getView reuses rows through ItemViewHolder, and setModels or addModels change the
 * list and trigger a redraw.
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
import com.syritec.kaonaer.bean.SameScoreModel;

import java.util.ArrayList;
import java.util.List;

public class SameScoreAdapter extends BaseAdapter {
	private LayoutInflater vInflater = null;
	private ArrayList<SameScoreModel> models = null;
	private Context mContext = null;

	/**
	 * Keeps the caller's list itself, so later changes to that list show after
	 * notifyDataSetChanged.
	 */
	public SameScoreAdapter(Context context, ArrayList<SameScoreModel> models) {
		this.mContext = context;
		this.vInflater = LayoutInflater.from(context);
		this.models = models;

	}

	/**
	 * Builds or rebinds one row; with no data it returns the given convertView unchanged.
	 */
	@SuppressLint("InflateParams")
	public View getView(int position, View convertView, ViewGroup parent) {
		if (models == null || models.size() == 0) {
			return convertView;
		}
		ItemViewHolder holder = null;
		if (convertView == null) {
			holder = new ItemViewHolder();
			convertView = vInflater.inflate(R.layout.item_same_score, null);
			holder.tvSchool = (TextView) convertView.findViewById(R.id.tv_fs_gaoxiao);
			holder.tvMajor = (TextView) convertView.findViewById(R.id.tv_fs_zy);
			holder.tvRank = (TextView) convertView.findViewById(R.id.tv_fs_high_it_score);
			holder.tvscore = (TextView) convertView.findViewById(R.id.tv_fs_it_avg);
			holder.tvLqCount = (TextView) convertView.findViewById(R.id.tv_fs_it_lowest);
			convertView.setTag(holder);
		} else {
			holder = (ItemViewHolder) convertView.getTag();
		}

		// All five fields are blanked before binding, so a reused row keeps no text from the item
		// it last showed.
		holder.tvSchool.setText("");
		holder.tvMajor.setText("");
		holder.tvRank.setText("");
		holder.tvscore.setText("");
		holder.tvLqCount.setText("");

		SameScoreModel model = models.get(position);
		holder.tvSchool.setText(model.collegeName);
		// Appending an empty string makes the string overload of setText receive the count; an int
		// passed directly would be read as a resource id.
		holder.tvLqCount.setText(model.admitCount+"");
		holder.tvMajor.setText(model.majorName);
		// The view held as tvRank shows scoreRank, and tvscore shows score.
		holder.tvRank.setText(model.scoreRank);
		holder.tvscore.setText(model.score);

		return convertView;
	}

	public void setModels(ArrayList<SameScoreModel> models) {
		this.models = models;
		notifyDataSetChanged();
	}

	/**
	 * Appends in place, so models must already be set.
	 */
	public void addModels(List<SameScoreModel> models) {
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
		// The id is just the position.
		return position;
	}

	class ItemViewHolder {
		public TextView tvSchool = null;
		public TextView tvMajor = null;
		public TextView tvRank = null;
		public TextView tvLqCount = null;
		public TextView tvscore = null;
	}
}
