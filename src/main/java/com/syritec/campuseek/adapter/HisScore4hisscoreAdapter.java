/*
 * Fills a list with one row per HisScoreModel, showing year, college name, a batch name looked up
 * from the batch id, lowest score and pControllScore. Item views inflated from item_score4hisscore
 * are recycled through an ItemViewHolder kept in the view's tag, and each getView call clears and
 * rebinds the five text fields. The model list is shared with the caller: setModels replaces it
 * and addModels appends to it, both triggering a refresh.
 */
package com.syritec.campuseek.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.syritec.campuseek.base.BaseDialog;
import com.syritec.campuseek.bean.HisScoreModel;
import com.syritec.campuseek.bean.SettingValue;
import com.syritec.kaonaer.R;

import java.util.ArrayList;
import java.util.List;

public class HisScore4hisscoreAdapter extends BaseAdapter {

	private LayoutInflater vInflater = null;
	private ArrayList<HisScoreModel> models = null;
	private Context mContext = null;

	public HisScore4hisscoreAdapter(Context context,
			ArrayList<HisScoreModel> models) {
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
			convertView = vInflater
					.inflate(R.layout.item_score4hisscore, null);
			// Holder names do not follow the layout ids: tvYear is bound to tv_fs_high_it_score
			// and tvLowest to tv_fs_zy, so layout edits must keep these mappings.
			holder.tvYear = (TextView) convertView.findViewById(R.id.tv_fs_high_it_score);
			holder.tvLowest = (TextView) convertView.findViewById(R.id.tv_fs_zy);
			holder.tvSchoolName = (TextView)convertView.findViewById(R.id.tv_fs_gaoxiao);
			holder.tvPscore = (TextView)convertView.findViewById(R.id.tv_fs_it_avg);
			holder.tvBatch = (TextView)convertView.findViewById(R.id.tv_fs_it_lowest);
			
			convertView.setTag(holder);
		} else {
			holder = (ItemViewHolder) convertView.getTag();
		}
		
		// Blanked before binding so a recycled row shows nothing left over from its previous
		// position.
		holder.tvYear.setText("");
		holder.tvLowest.setText("");
		holder.tvBatch.setText("");
		holder.tvPscore.setText("");
		holder.tvSchoolName.setText("");
		
		HisScoreModel model = models.get(position);
		holder.tvYear.setText(model.year);
		holder.tvBatch.setText(SettingValue.getAdmitbatchesName(model.batchId));
		holder.tvSchoolName.setText(model.collegeName);
		holder.tvPscore.setText(model.pControllScore);
		holder.tvLowest.setText(model.lowestScore);

		return convertView;
	}

	public void setModels(ArrayList<HisScoreModel> models) {
		this.models = models;
		notifyDataSetChanged();
	}
	
	/**
	 * Appends in place, so a non-null list must have come from the constructor or setModels.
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
		// Position doubles as id, so ids change whenever the list changes.
		return position;
	}

	class ItemViewHolder {
		public TextView tvSchoolName = null;
		public TextView tvLowest = null;
		public TextView tvYear = null;
		public TextView tvBatch = null;
		public TextView tvPscore = null;
	}
	
	/**
	 * Computes 80% of the display width and height onto the dialog's attribute object, e.g.
	 * 720x1280 gives 576x1024.
	 */
	protected void setDialogSize(BaseDialog dialog) {
	    WindowManager.LayoutParams lay = dialog.getWindow().getAttributes();
	    lay.width = (int) (mContext.getResources().getDisplayMetrics().widthPixels * 0.8);
	    lay.height = (int) (mContext.getResources().getDisplayMetrics().heightPixels * 0.8);
	}
}
