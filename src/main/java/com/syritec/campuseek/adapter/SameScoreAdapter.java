/*
 * Shows one row per SameScoreModel with five texts: college name, major name, score rank, score
 * and admit count. getView inflates or reuses a row, blanks all five fields, then fills them from
 * the model at that position. The list is held by reference: setModels replaces it and addModels
 * appends to it, each followed by notifyDataSetChanged. Rows have no click handling.
 */
package com.syritec.campuseek.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.syritec.campuseek.bean.SameScoreModel;
import com.syritec.kaonaer.R;

import java.util.ArrayList;
import java.util.List;

public class SameScoreAdapter extends BaseAdapter {
	private LayoutInflater vInflater = null;

	private ArrayList<SameScoreModel> models = null;

	private Context mContext = null;

	public SameScoreAdapter(Context context, ArrayList<SameScoreModel> models) {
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
			convertView = vInflater.inflate(R.layout.item_same_score, null);

			// The view ids do not follow the holder names: tvRank is bound to tv_fs_high_it_score,
			// tvscore to tv_fs_it_avg and tvLqCount to tv_fs_it_lowest, and this mapping decides
			// which column shows which value.
			holder.tvSchool = (TextView) convertView
					.findViewById(R.id.tv_fs_gaoxiao);
			holder.tvMajor = (TextView) convertView.findViewById(R.id.tv_fs_zy);
			holder.tvRank = (TextView) convertView
					.findViewById(R.id.tv_fs_high_it_score);
			holder.tvscore = (TextView) convertView.findViewById(R.id.tv_fs_it_avg);
			holder.tvLqCount = (TextView) convertView.findViewById(R.id.tv_fs_it_lowest);
			
			convertView.setTag(holder);

		} else {
			holder = (ItemViewHolder) convertView.getTag();
		}

		// Every field is blanked first so a recycled row cannot keep text from an earlier entry.
		holder.tvSchool.setText("");
		holder.tvMajor.setText("");
		holder.tvRank.setText("");
		holder.tvscore.setText("");
		holder.tvLqCount.setText("");

		SameScoreModel model = models.get(position);
		
		holder.tvSchool.setText(model.collegeName);
		// Joining with an empty string turns admitCount into its text form before it is set on the
		// view.
		holder.tvLqCount.setText("" + model.admitCount);
		holder.tvMajor.setText(model.majorName);
		holder.tvRank.setText(model.scoreRank);
		holder.tvscore.setText(model.score);
		
		return convertView;
	}

	public void setModels(ArrayList<SameScoreModel> models) {
		this.models = models;
		this.notifyDataSetChanged();
	}

	public void addModels(List<SameScoreModel> models) {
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
		// Ids are positions and shift when rows are inserted or removed.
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
