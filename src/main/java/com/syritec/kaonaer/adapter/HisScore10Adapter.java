/*
 * Lists a college's historical scores by year. Each row shows average, highest and lowest score,
 * batch and year, plus an icon that opens a score-line dialog. When the icon is tapped, its
 * listener reads the row's model from the tag and builds a MajorLqScoreLine from that model's ids.
 * setDialogSize then enlarges the shown dialog to 80 percent of the screen.
 */
package com.syritec.kaonaer.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.syritec.kaonaer.R;
import com.syritec.kaonaer.base.BaseDialog;
import com.syritec.kaonaer.bean.HisScoreModel;
import com.syritec.kaonaer.bean.SettingValue;
import com.syritec.kaonaer.dialog.MajorLqScoreLine;

import java.util.ArrayList;
import java.util.List;

public class HisScore10Adapter extends BaseAdapter {
	private LayoutInflater vInflater = null;
	private ArrayList<HisScoreModel> models = null;
	private Context mContext = null;

	public HisScore10Adapter(Context context,
			ArrayList<HisScoreModel> models) {
		this.mContext = context;
		this.vInflater = LayoutInflater.from(context);
		this.models = models;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// With no data the recycled view, possibly null, goes back unchanged.
		if (models == null || models.size() == 0)
			return convertView;

		ItemViewHolder holder;
		if (convertView == null) {
			holder = new ItemViewHolder();
			convertView = vInflater.inflate(
					R.layout.item_his_score10pici, null);
			holder.ivDt = (ImageView) convertView
					.findViewById(R.id.iv_fs_it_zy);
			holder.tvAvg = (TextView) convertView
					.findViewById(R.id.tv_fs_it_avg);
			holder.tvBatch = (TextView) convertView
					.findViewById(R.id.tv_fs_batch);
			holder.tvLow = (TextView) convertView
					.findViewById(R.id.tv_fs_it_lowest);
			holder.tvHigh = (TextView) convertView
					.findViewById(R.id.tv_fs_it_high);
			holder.tvYear = (TextView) convertView
					.findViewById(R.id.tv_fs_it_year);
			convertView.setTag(holder);
		} else {
			holder = (ItemViewHolder) convertView.getTag();
		}
		// Rows are recycled, so every text field is blanked before the current entry is bound.
		holder.tvAvg.setText("");
		holder.tvBatch.setText("");
		holder.tvLow.setText("");
		holder.tvHigh.setText("");
		holder.tvYear.setText("");

		HisScoreModel model = models.get(position);
		holder.tvAvg.setText(model.avgScore);
		// The batch id is turned into a display name through SettingValue.
		holder.tvBatch.setText(SettingValue.getAdmitbatchesName(model.batchId));
		holder.tvLow.setText(model.lowestScore);
		holder.tvHigh.setText(model.highestScore);
		holder.tvYear.setText(model.year);

		// The model is stored on the icon, so the listener, recreated on each bind, acts on
		// whichever entry the row shows at click time.
		holder.ivDt.setTag(model);
		holder.ivDt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Object obj = v.getTag();
				if (obj != null) {
					HisScoreModel m = (HisScoreModel) obj;
					// The dialog receives the college, branch, batch, province and year of the
					// tapped row.
					MajorLqScoreLine scoreLineDialog = new MajorLqScoreLine(mContext, m.collegeId, m.branchId, m.batchId, m.stuProvinceId, m.year);
					scoreLineDialog.show();
					// The size is applied after show(), so the 80 percent width and height are set
					// on the window as displayed.
					setDialogSize(scoreLineDialog);
				}
			}
		});

		return convertView;
	}

	public void setModels(ArrayList<HisScoreModel> models) {
		this.models = models;
		notifyDataSetChanged();
	}

	public void addModels(List<HisScoreModel> models) {
		// Needs a non-null list already set through the constructor or setModels.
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
		public TextView tvYear = null;
		public TextView tvAvg = null;
		public TextView tvBatch = null;
		public TextView tvHigh = null;
		public TextView tvLow = null;
		public ImageView ivDt = null;
	}

	/**
	 * Example: a 720 by 1280 pixel display gives a 576 by 1024 window; the cast truncates any
	 * fraction.
	 */
	protected void setDialogSize(BaseDialog dialog) {
		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
		lp.width = (int) (mContext.getResources().getDisplayMetrics().widthPixels * 0.8);
		lp.height = (int) (mContext.getResources().getDisplayMetrics().heightPixels * 0.8);
		dialog.getWindow().setAttributes(lp);
	}
}
