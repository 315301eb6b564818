/*
 * Shows one historical score row per HisScoreModel with year, highest, average, lowest and
 * pControllScore. getView reuses item views through an ItemViewHolder stored in the tag, clears
 * the five text fields, then writes the current model's values. The row's image carries its model
 * as a tag; tapping it opens a MajorLqScoreLine dialog for that row and sizes it to most of the
 * screen. setModels replaces the list shared with the caller, and addModels appends to it; both
 * refresh the list.
 */
package com.syritec.campuseek.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.syritec.campuseek.base.BaseDialog;
import com.syritec.campuseek.bean.HisScoreModel;
import com.syritec.campuseek.dialog.MajorLqScoreLine;
import com.syritec.kaonaer.R;

import java.util.ArrayList;
import java.util.List;

public class HisScoreAdapter extends BaseAdapter {

	private LayoutInflater vInflater = null;
	private ArrayList<HisScoreModel> models = null;
	private Context mContext = null;

	public HisScoreAdapter(Context context,ArrayList<HisScoreModel> models) {
		mContext = context;
		vInflater = LayoutInflater.from(mContext);
		this.models = models;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (models == null || models.size() == 0) {
			return convertView;
		}

		ItemViewHolder holder = null;
		if (convertView == null) {
			holder = new ItemViewHolder();
			// Inflated with no parent, so the layout root's params are not resolved against the
			// list; the holder then caches the six child views for reuse.
			convertView = vInflater.inflate(R.layout.item_his_score, null);

			holder.ivDt = (ImageView) convertView
					.findViewById(R.id.iv_fs_it_zy);
			holder.tvAvg = (TextView) convertView
					.findViewById(R.id.tv_fs_it_avg);
			holder.tvHight = (TextView) convertView
					.findViewById(R.id.tv_fs_high_it_score);
			holder.tvLow = (TextView) convertView
					.findViewById(R.id.tv_fs_it_lowest);
			holder.tvPscore = (TextView) convertView
					.findViewById(R.id.tv_fs_p_it_score);
			holder.tvYear = (TextView) convertView
					.findViewById(R.id.tv_fs_it_year);

			convertView.setTag(holder);
		} else {
			holder = (ItemViewHolder) convertView.getTag();
		}
		// Reset first so a recycled row never keeps a value from the row it showed before.
		holder.tvAvg.setText("");
		holder.tvHight.setText("");
		holder.tvLow.setText("");
		holder.tvPscore.setText("");
		holder.tvYear.setText("");

		HisScoreModel model = models.get(position);
		holder.tvAvg.setText(model.avgScore);
		holder.tvHight.setText(model.highestScore);
		holder.tvLow.setText(model.lowestScore);
		holder.tvPscore.setText(model.pControllScore);
		holder.tvYear.setText(model.year);
		// Tagging the current model lets the click handler below read it from the clicked view
		// instead of the outer variable.
		holder.ivDt.setTag(model);
		
		holder.ivDt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Object obj = v.getTag();
				if(obj != null) {
					HisScoreModel m = (HisScoreModel)obj;
					// The dialog receives the tapped row's college, branch, batch and province ids
					// and its year.
					MajorLqScoreLine dlh = new MajorLqScoreLine(mContext,m.collegeId,m.branchId,m.batchId,m.stuProvinceId,m.year);
					dlh.show();
					// Applied after show(), once the dialog's window is in use.
					setDialogSize(dlh);
				}
			}
		});
		
		return convertView;
	}

	public void setModels(ArrayList<HisScoreModel> models) {
		this.models = models;
		notifyDataSetChanged();
	}
	
	/**
	 * Mutates the current list, so it needs a non-null list from the constructor or setModels.
	 */
	public void addModels(List<HisScoreModel> models) {
		this.models.addAll(models);
		notifyDataSetChanged();
	};

	@Override
	public int getCount() {
		return (models == null) ? 0 : models.size();
	}

	@Override
	public Object getItem(int position) {
		return (models == null) ? null : models.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	class ItemViewHolder {
		public TextView tvYear = null;
		public TextView tvHight = null;
		public TextView tvAvg = null;
		public TextView tvLow = null;
		public TextView tvPscore = null;
		public ImageView ivDt = null;
	}
	
	/**
	 * Width and height become 80% of the display, truncated: 1440x2560 gives 1152x2048.
	 */
	protected void setDialogSize(BaseDialog dialog) {
	    WindowManager.LayoutParams lay = dialog.getWindow().getAttributes();
	    lay.width = (int) (mContext.getResources().getDisplayMetrics().widthPixels * 0.8);
	    lay.height = (int) (mContext.getResources().getDisplayMetrics().heightPixels * 0.8);
	    dialog.getWindow().setAttributes(lay);
	}
}
