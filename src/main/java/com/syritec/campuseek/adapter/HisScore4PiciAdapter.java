/*
 * Binds historical score rows to list items, one per HisScoreModel, showing year, a batch name
 * looked up from the batch id, average, lowest and pControllScore. Each recycled item view caches
 * its child views in an ItemViewHolder kept as its tag, and getView rebinds the text on every
 * call. Tapping the row's image opens a MajorLqScoreLine dialog for that row and sizes it through
 * setDialogSize. The model list is shared with the caller: setModels swaps it and addModels
 * appends to it, and both refresh the list.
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
import com.syritec.campuseek.bean.SettingValue;
import com.syritec.campuseek.dialog.MajorLqScoreLine;
import com.syritec.kaonaer.R;

import java.util.ArrayList;
import java.util.List;

public class HisScore4PiciAdapter extends BaseAdapter {

	private LayoutInflater vInflater = null;
	private ArrayList<HisScoreModel> models = null;
	private Context mContext = null;

	public HisScore4PiciAdapter(Context context,
			ArrayList<HisScoreModel> models) {
		mContext = context;
		vInflater = LayoutInflater.from(mContext);
		this.models = models;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// With no data there is nothing to bind, so the recycled view, which may be null, is
		// returned as is.
		if (models == null || models.size() == 0) {
			return convertView;
		}

		ItemViewHolder holder = null;
		if (convertView == null) {
			holder = new ItemViewHolder();
			convertView = vInflater.inflate(R.layout.item_his_score4pici, null);

			holder.ivDt = (ImageView) convertView
					.findViewById(R.id.iv_fs_it_zy);
			holder.tvAvg = (TextView) convertView
					.findViewById(R.id.tv_fs_it_avg);
			holder.tvBatch = (TextView) convertView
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
		// Cleared first so a recycled row starts blank before the current model's values are
		// written.
		holder.tvAvg.setText("");
		holder.tvBatch.setText("");
		holder.tvLow.setText("");
		holder.tvPscore.setText("");
		holder.tvYear.setText("");

		HisScoreModel model = models.get(position);
		holder.tvAvg.setText(model.avgScore);

		holder.tvBatch
				.setText(SettingValue.getAdmitbatchesName(model.batchId));
		holder.tvLow.setText(model.lowestScore);
		holder.tvPscore.setText(model.pControllScore);
		holder.tvYear.setText(model.year);
		// The model is stored on the image's tag, so the click handler reads the model the view is
		// bound to at click time.
		holder.ivDt.setTag(model);

		holder.ivDt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Object obj = v.getTag();
				if(obj != null) {
					HisScoreModel m = (HisScoreModel)obj;
					MajorLqScoreLine dlh = new MajorLqScoreLine(mContext,m.collegeId,m.branchId,m.batchId,m.stuProvinceId,m.year);
					dlh.show();
					// Sizing runs after show(); setDialogSize reads and writes the dialog window's
					// attributes.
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
	 * Appends in place, so the constructor or setModels must have supplied a non-null list first.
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
		// Ids are positions, so they shift when rows are inserted or the list is replaced.
		return position;
	}

	class ItemViewHolder {
		public TextView tvYear = null;
		public TextView tvBatch = null;
		public TextView tvAvg = null;
		public TextView tvLow = null;
		public TextView tvPscore = null;
		public ImageView ivDt = null;
	}
	
	/**
	 * Sets the dialog window to 80% of the display in each dimension, truncated to whole pixels: a
	 * 1080x1920 display gives 864x1536.
	 */
	protected void setDialogSize(BaseDialog dialog) {
	    WindowManager.LayoutParams lay = dialog.getWindow().getAttributes();
	    lay.width = (int) (mContext.getResources().getDisplayMetrics().widthPixels * 0.8);
	    lay.height = (int) (mContext.getResources().getDisplayMetrics().heightPixels * 0.8);
	    dialog.getWindow().setAttributes(lay);
	}
}
