/*
 * Binds a list of historical score records to rows that show year, province name, admission batch
 * name and provincial control score. getView inflates a row once, caches its four TextViews in an
 * ItemViewHolder stored as the view's tag, then fills them from the record at that position.
 * setModels swaps the backing list and addModels appends to it, and both refresh the list.
 * setDialogSize resizes a dialog's window to a fraction of the screen.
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
public class HisScore4AreaAdapter extends BaseAdapter {

	/**
	 * Created once in the constructor from the given context and reused for every row inflation.
	 */
	private LayoutInflater vInflater = null; // 布局解析器
	private ArrayList<HisScoreModel> models = null;
	private Context mContext = null;

	public HisScore4AreaAdapter(Context context, ArrayList<HisScoreModel> list) {
		mContext = context;
		vInflater = LayoutInflater.from(context);
		models = list;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(final int position, View vConvert, ViewGroup parent) {
		ItemViewHolder holder = null;
		// With no data the convert view is handed back unchanged, and it may be null on first
		// layout.
		if (null == models || models.size() == 0)
			return vConvert;
		// Views are inflated and looked up only for a new row; recycled rows reuse the holder kept
		// in the tag.
		if (vConvert == null) {
			holder = new ItemViewHolder();
			// 加载ListView的布局文件
			vConvert = vInflater.inflate(R.layout.item_sch_his_area, null);
			holder.tvYear = (TextView) vConvert
					.findViewById(R.id.tv_fs_gaoxiao);
			holder.tvArea = (TextView) vConvert
					.findViewById(R.id.tv_fs_zy);
			holder.tvPici = (TextView) vConvert
					.findViewById(R.id.tv_fs_it_lowest);
			holder.tvPscore = (TextView) vConvert
					.findViewById(R.id.tv_fs_it_avg);
			vConvert.setTag(holder);
		} else {
			// 方便复用
			holder = (ItemViewHolder) vConvert.getTag();
		}
		// Every field is blanked before binding, so a recycled row starts empty before the new
		// record's values are written.
		holder.tvArea.setText("");
		holder.tvYear.setText("");
		holder.tvPici.setText("");
		holder.tvPscore.setText("");

		// 填充数据
		HisScoreModel model = models.get(position);
		// Province and batch are stored as ids and turned into display names through SettingValue
		// lookups.
		holder.tvArea.setText(SettingValue.getProvinceName(model.provinceId));
		holder.tvPici.setText(SettingValue
				.getAdmitbatchesName(model.batchId));
		holder.tvYear.setText(model.year);
		holder.tvPscore.setText(model.pControllScore);
 

		return vConvert;
	}

	class ItemViewHolder {

		public TextView tvYear = null;
		public TextView tvArea = null;
		public TextView tvPici = null;
		public TextView tvPscore = null; 
	}
	
	public void setModels(ArrayList<HisScoreModel> l){
		this.models = l;
		this.notifyDataSetChanged();
	}

	/**
	 * Appends to the current list, so a non-null list must have come from the constructor or
	 * setModels.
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
		// The row id is simply the position, so ids are not stable across data changes.
		return position;
	}
	 
	/**
	 * Sets width and height to 80% of the display, for example 864 by 1536 pixels on a 1080 by
	 * 1920 screen, with fractions truncated by the int cast.
	 */
	protected void setDialogSize(BaseDialog dialog){
		WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
		params.width = (int) (mContext.getResources().getDisplayMetrics().widthPixels * 0.8);
		params.height = (int) (mContext.getResources().getDisplayMetrics().heightPixels * 0.8);
		dialog.getWindow().setAttributes(params);
	}
}
