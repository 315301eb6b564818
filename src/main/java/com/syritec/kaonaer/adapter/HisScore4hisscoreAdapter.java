/*
 * Binds historical score records to rows showing year, college name, batch name, provincial
 * control score and lowest score. getView inflates a row once, caches its five TextViews in an
 * ItemViewHolder stored as the view tag, then fills them from the record at that position.
 * setModels replaces the backing list and addModels appends to it, and both refresh the list.
 * setDialogSize scales a dialog's window to a share of the screen.
 */
package com.syritec.kaonaer.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.syritec.kaonaer.R;
import com.syritec.kaonaer.base.BaseDialog;
import com.syritec.kaonaer.bean.HisScoreModel;
import com.syritec.kaonaer.bean.SettingValue;

import java.util.ArrayList;
import java.util.List;

/**
 * 历年分数
 */
public class HisScore4hisscoreAdapter extends BaseAdapter {

	private LayoutInflater vInflater = null; // 布局解析器
	private ArrayList<HisScoreModel> models = null;
	private Context mContext = null;

	public HisScore4hisscoreAdapter(Context context, ArrayList<HisScoreModel> list) {
		mContext = context;
		vInflater = LayoutInflater.from(context);
		models = list;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(final int position, View vConvert, ViewGroup parent) {
		ItemViewHolder holder = null;
		// With a null or empty list the convert view is returned untouched, possibly null.
		if (null == models || models.size() == 0)
			return vConvert;
		// Only a new row is inflated; a recycled row's views come from the holder saved in its
		// tag.
		if (vConvert == null) {
			holder = new ItemViewHolder();
			// 加载ListView的布局文件
			vConvert = vInflater.inflate(R.layout.item_score4hisscore, null);
			// The view ids are shared with other score layouts, so the year lands in the view with
			// the high-score id and the college name in the one with the college id; the field
			// names follow what is displayed.
			holder.tvYear = (TextView) vConvert
					.findViewById(R.id.tv_fs_high_it_score);
			holder.tvLowest = (TextView) vConvert
					.findViewById(R.id.tv_fs_zy);
			holder.tvSchoolName = (TextView) vConvert
					.findViewById(R.id.tv_fs_gaoxiao);
			holder.tvPscore = (TextView) vConvert
					.findViewById(R.id.tv_fs_it_avg);
			holder.tvBatch = (TextView) vConvert
					.findViewById(R.id.tv_fs_it_lowest);
			vConvert.setTag(holder);
		} else {
			// 方便复用
			holder = (ItemViewHolder) vConvert.getTag();
		}
		// All fields are blanked first so a recycled row holds no earlier values before binding.
		holder.tvYear.setText("");
		holder.tvLowest.setText("");
		holder.tvBatch.setText("");
		holder.tvPscore.setText("");
		holder.tvSchoolName.setText("");

		// 填充数据
		HisScoreModel model = models.get(position);
		holder.tvYear.setText(model.year);
		// The batch is stored as an id and shown as the name that SettingValue returns for it.
		holder.tvBatch.setText(SettingValue.getAdmitbatchesName(model.batchId));
		holder.tvSchoolName.setText(model.collegeName);
		holder.tvPscore.setText(model.pControllScore);
		holder.tvLowest.setText(model.lowestScore);

		return vConvert;
	}

	class ItemViewHolder {

		public TextView tvSchoolName = null;
		public TextView tvLowest = null;
		public TextView tvYear = null;
		public TextView tvBatch = null;
		public TextView tvPscore = null; 
	}
	
	public void setModels(ArrayList<HisScoreModel> l){
		this.models = l;
		this.notifyDataSetChanged();
	}

	/**
	 * Adds to the current list, so a list must already be set by the constructor or setModels.
	 */
	public void addModels(List<HisScoreModel> l){
		this.models.addAll(l);
		this.notifyDataSetChanged();
	}
	@Override
	public int getCount() {
		return null == models ? 0 : models.size();
	}

	@Override
	public Object getItem(int position) {
		return null == models ? null : models.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Position doubles as the id, so ids shift when rows are added or replaced.
		return position;
	}
	 
	/**
	 * Applies 80% of the display width and height to the dialog window, for example 864 by 1536 on
	 * a 1080 by 1920 screen.
	 */
	protected void setDialogSize(BaseDialog dialog){
		WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
		params.width = (int) (mContext.getResources().getDisplayMetrics().widthPixels * 0.8);
		params.height = (int) (mContext.getResources().getDisplayMetrics().heightPixels * 0.8);
		dialog.getWindow().setAttributes(params);
	}
}
