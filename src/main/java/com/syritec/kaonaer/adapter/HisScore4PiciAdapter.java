/*
 * Binds historical score records to rows showing year, batch name, average, lowest and provincial
 * control scores, plus an icon that opens a score-line dialog. getView inflates a row once and
 * caches its views in an ItemViewHolder kept as the view tag, then fills them from the record at
 * that position. The icon carries its row's record as a tag, so its click handler builds a
 * MajorLqScoreLine from that record, shows it, and then resizes it with setDialogSize. setModels
 * replaces the list and addModels appends to it, and both refresh the list.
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

/**
 * 历年分数
 */
public class HisScore4PiciAdapter extends BaseAdapter {

	private LayoutInflater vInflater = null; // 布局解析器
	private ArrayList<HisScoreModel> models = null;
	private Context mContext = null;

	public HisScore4PiciAdapter(Context context, ArrayList<HisScoreModel> list) {
		mContext = context;
		vInflater = LayoutInflater.from(context);
		models = list;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(final int position, View vConvert, ViewGroup parent) {
		ItemViewHolder holder = null;
		// An empty or null list returns the convert view as is, which may be null.
		if (null == models || models.size() == 0)
			return vConvert;
		// Inflation and view lookup happen only for new rows; recycled rows get their holder from
		// the tag.
		if (vConvert == null) {
			holder = new ItemViewHolder();
			// 加载ListView的布局文件
			vConvert = vInflater.inflate(R.layout.item_his_score4pici, null);
			holder.ivDt = (ImageView) vConvert.findViewById(R.id.iv_fs_it_zy);
			holder.tvAvg = (TextView) vConvert
					.findViewById(R.id.tv_fs_it_avg);
			holder.tvBatch = (TextView) vConvert
					.findViewById(R.id.tv_fs_high_it_score);
			holder.tvLow = (TextView) vConvert
					.findViewById(R.id.tv_fs_it_lowest);
			holder.tvPscore = (TextView) vConvert
					.findViewById(R.id.tv_fs_p_it_score);
			holder.tvYear = (TextView) vConvert
					.findViewById(R.id.tv_fs_it_year);
			vConvert.setTag(holder);
		} else {
			// 方便复用
			holder = (ItemViewHolder) vConvert.getTag();
		}
		// Fields are cleared before binding so a reused row starts blank.
		holder.tvAvg.setText("");
		holder.tvBatch.setText("");
		holder.tvLow.setText("");
		holder.tvPscore.setText("");
		holder.tvYear.setText("");

		// 填充数据
		HisScoreModel model = models.get(position);
		holder.tvAvg.setText(model.avgScore);
		// The batch id is shown as a name looked up through SettingValue.
		holder.tvBatch.setText(SettingValue.getAdmitbatchesName(model.batchId));
		holder.tvLow.setText(model.lowestScore);
		holder.tvPscore.setText(model.pControllScore);
		holder.tvYear.setText(model.year);
		// The record rides on the icon's tag, so a recycled icon always opens the dialog for the
		// record it was last bound to, not the one it was first created for.
		holder.ivDt.setTag(model);
		holder.ivDt.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Object o=v.getTag();
				// A null tag means the icon was never bound, and then the click does nothing.
				if(o != null){
					HisScoreModel hm=(HisScoreModel) o;
					MajorLqScoreLine dialog = new MajorLqScoreLine(mContext, hm.collegeId,
							hm.branchId,hm.batchId, hm.stuProvinceId,hm.year);
					// The dialog is shown before it is resized, so the window attributes are
					// changed on a window that is already showing.
					dialog.show();
					setDialogSize(dialog);
				}
			}
		});

		return vConvert;
	}

	class ItemViewHolder {

		public TextView tvYear = null;
		public TextView tvBatch = null;
		public TextView tvAvg = null;
		public TextView tvLow = null;
		public TextView tvPscore = null;
		public ImageView ivDt = null;

	}
	
	public void setModels(ArrayList<HisScoreModel> l){
		this.models = l;
		this.notifyDataSetChanged();
	}

	/**
	 * Appends to the existing list, which must be non-null.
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
		return position;
	}
	 
	/**
	 * Sizes the dialog window to 80% of screen width and height, for example 576 by 1024 on a 720
	 * by 1280 display.
	 */
	protected void setDialogSize(BaseDialog dialog){
		WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
		params.width = (int) (mContext.getResources().getDisplayMetrics().widthPixels * 0.8);
		params.height = (int) (mContext.getResources().getDisplayMetrics().heightPixels * 0.8);
		dialog.getWindow().setAttributes(params);
	}
}
