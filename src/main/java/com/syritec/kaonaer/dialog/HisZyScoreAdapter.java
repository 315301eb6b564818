/*
 * List adapter for per-major score rows: each row shows the major name and the highest, average
 * and lowest scores as held in HisScoreModel. The list can be replaced with setModels or extended
 * with addModels, and both redraw the view.
 */
package com.syritec.kaonaer.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.syritec.kaonaer.R;
import com.syritec.kaonaer.bean.HisScoreModel;

import java.util.ArrayList;
import java.util.List;

public class HisZyScoreAdapter extends BaseAdapter {
	private LayoutInflater vInflater = null;
	private ArrayList<HisScoreModel> models = null;
	private Context mContext = null;
	public HisZyScoreAdapter(Context context,ArrayList<HisScoreModel> models){
		this.mContext = context;
		vInflater = LayoutInflater.from(context);
		this.models = models;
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

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// With no rows the view is returned untouched; getCount already reports zero in that case.
		if (models != null && models.size() != 0) {
			ItemViewHolder holder = null;
			if (convertView == null) {
				holder = new ItemViewHolder();
				convertView = vInflater.inflate(R.layout.item_zy_score, null);
				holder.tvAvg =(TextView)convertView.findViewById(R.id.tv_fs_it_avg);
				holder.tvHight = (TextView)convertView.findViewById(R.id.tv_fs_high_it_score);
				holder.tvLow = (TextView)convertView.findViewById(R.id.tv_fs_it_lowest);
				holder.tvName = (TextView)convertView.findViewById(R.id.tv_fs_zy);
				convertView.setTag(holder);
			} else {
				holder = (ItemViewHolder) convertView.getTag();
			}
			// Texts are cleared first because a recycled row still holds the previous row's
			// values.
			holder.tvAvg.setText("");
			holder.tvHight.setText("");
			holder.tvLow.setText("");
			holder.tvName.setText("");
			HisScoreModel model = models.get(position);
			holder.tvAvg.setText(model.avgScore);
			holder.tvHight.setText(model.highestScore);
			holder.tvLow.setText(model.lowestScore);
			holder.tvName.setText(model.majorName);
		}
		return convertView;
	}
	
	public void setModels(ArrayList<HisScoreModel> models){
		this.models = models;
		notifyDataSetChanged();
	}
	
	public void addModels(List<HisScoreModel> models){
		// Appends into the list held here, which is the one the constructor or setModels received,
		// so that caller's list grows too; a list must have been set first.
		this.models.addAll(models);
		notifyDataSetChanged();
	}
	
	class ItemViewHolder{
		public TextView tvName = null;
		public TextView tvHight = null;
		public TextView tvAvg = null;
		public TextView tvLow = null;
	}
}
