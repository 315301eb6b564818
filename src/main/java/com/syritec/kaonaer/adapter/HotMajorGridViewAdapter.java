/*
 * Shows a grid of admission batch names taken from a SchoolAnalysisModel, where one tapped cell at
 * a time is highlighted. The colours and background resources are resolved once in the
 * constructor. getView resets each cell to the normal style and binds the batch name. A click
 * handler moves the highlight by restoring the cell held in temTv and then styling the tapped one.
 * setModels swaps the model and refreshes the grid.
 */
package com.syritec.kaonaer.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syritec.kaonaer.R;
import com.syritec.kaonaer.bean.SchoolAnalysisModel;
import com.syritec.kaonaer.bean.SettingValue;

public class HotMajorGridViewAdapter extends BaseAdapter {
	/**
	 * The cell selected last, shared by every cell's click handler, so selecting a new cell can
	 * restore the old one to normal.
	 */
	TextView temTv = null;
	private int colorPress=0;
	private int colorNormal=0;
	private int bgInsideNormalRes=0;
	private int bgInsidePressRes=0;
	private Context mContext = null;
	private SchoolAnalysisModel model;

	public HotMajorGridViewAdapter(Context context, SchoolAnalysisModel models) {
		mContext = context;
		model = models;
		
		// The colours are read from resources once here, so that binding and clicks can reuse the
		// values.
		colorNormal = mContext.getResources().getColor(R.color.c999999);
		colorPress = mContext.getResources().getColor(R.color.blue_bg);
		bgInsideNormalRes = R.drawable.fillet_white_bg;
		bgInsidePressRes = R.drawable.batch_blue_bg;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(final int position, View vConvert, ViewGroup parent) {
		ItemViewHolder holder = null;
		// The model's admitBatches list must be non-null, because it is read whenever the model
		// itself is set.
		if (null == model || model.admitBatches.size() == 0)
			return vConvert;
		if (vConvert == null) {
			holder = new ItemViewHolder();
			// 加载ListView的布局文件
			vConvert = View.inflate(mContext, R.layout.item_batch_layout, null);
			holder.tvName = (TextView) vConvert.findViewById(R.id.batch_tv);
			holder.llBgInside = (LinearLayout) vConvert.findViewById(R.id.batch_ll);
			vConvert.setTag(holder);
		} else {
			// 方便复用
			holder = (ItemViewHolder) vConvert.getTag();
		}
		// A bound cell always starts unselected with the normal background and text colour,
		// whatever it showed before it was recycled.
		holder.llBgInside.setBackgroundResource(bgInsideNormalRes);
		holder.tvName.setTextColor(colorNormal);
		holder.tvName.setSelected(false);

		// 填充数据
		String batch = model.admitBatches.get(position);

		// Each entry is a batch id turned into a display name, and the name is also stored as the
		// text view's tag.
		String b = SettingValue.getAdmitbatchesName(batch);
		holder.tvName.setText(b);
		holder.tvName.setTag(b);
		
		holder.tvName.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// Tapping a cell that is already selected changes nothing.
				if(!v.isSelected()){ 
					// temTv is null until the first selection, so there is no earlier cell to
					// restore on the first tap.
					if(temTv != null){
						temTv.setSelected(false);
						((LinearLayout) temTv.getParent()).setBackgroundResource(bgInsideNormalRes);
						temTv.setTextColor(colorNormal);
					}
					// The highlight is applied to the TextView's parent LinearLayout, so the item
					// layout must keep that view directly inside a LinearLayout.
					temTv =(TextView) v; 
					v.setSelected(true);
					((LinearLayout) v.getParent()).setBackgroundResource(bgInsidePressRes);
					((TextView)v).setTextColor(colorPress);
					 
				}
 
			}
			
		});

		return vConvert;
	}

	class ItemViewHolder {
		public TextView tvName = null;
		public LinearLayout llBgInside = null;
	}

	public void setModels(SchoolAnalysisModel models) {
		model = models;
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// The cell count follows the batch list, and a null model gives an empty grid.
		return model == null ? 0 : model.admitBatches.size();
	}

	@Override
	public Object getItem(int position) {
		return model == null ? null : model.admitBatches.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

}
