/*
 * Shows a dialog's options as a single-choice list. Each row's inner background and text colours
 * start in the normal pair and switch to the selected pair when the DlgDataPicker's isSelected is
 * true. Tapping a row clears isSelected on every model in the list, sets it on the tapped one and
 * redraws. The selection lives only in the models' isSelected flags, not in the views.
 */
package com.syritec.kaonaer.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syritec.kaonaer.R;
import com.syritec.kaonaer.bean.DlgDataPicker;

import java.util.ArrayList;
import java.util.Iterator;

public class MineDlgAdapter extends BaseAdapter {
	private LayoutInflater vInflater = null;
	private ArrayList<DlgDataPicker> models = null;
	private Context mContext = null;
	private int colorBgNormal = 0;
	private int colorBgSelected = 0;
	private int colorTxtNormal = 0;
	private int colorTxtSelected = 0;

	public MineDlgAdapter(Context mContext, ArrayList<DlgDataPicker> models) {
		this.mContext = mContext;
		this.vInflater = LayoutInflater.from(mContext);
		// The colours swap between states: white is the normal background and the selected text,
		// and orange is the normal text and the selected background.
		this.colorTxtSelected = this.colorBgNormal = mContext.getResources()
				.getColor(R.color.white);
		this.colorTxtNormal = this.colorBgSelected = mContext.getResources()
				.getColor(R.color.orange);
		this.models = models;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (models == null || models.size() == 0) {
			return convertView;
		}
		ItemViewHolder vItem = null;
		if (convertView == null) {
			vItem = new ItemViewHolder();
			convertView = vInflater.inflate(R.layout.item_minedlg, null);
			vItem.tvMenu = (TextView) convertView
					.findViewById(R.id.tv_zy_submajor);
			vItem.llOutSideBg = (LinearLayout) convertView
					.findViewById(R.id.ll_submajor_bg);
			vItem.llInSideBg = (LinearLayout) convertView
					.findViewById(R.id.ll_submajor_bg_1);
			convertView.setTag(vItem);
		} else {
			vItem = (ItemViewHolder) convertView.getTag();
		}
		// The colours are reset on every bind because a recycled row still carries the colours of
		// whichever model it showed before.
		vItem.llInSideBg.setBackgroundColor(colorBgNormal);
		vItem.tvMenu.setTextColor(colorTxtNormal);
		DlgDataPicker model = models.get(position);
		vItem.tvMenu.setText(model.menuStr);
		if (model.isSelected) {
			vItem.llInSideBg.setBackgroundColor(colorBgSelected);
			vItem.tvMenu.setTextColor(colorTxtSelected);
		}

		// The click handler reads the model back from this tag, and a view with no tag is ignored.
		vItem.llOutSideBg.setTag(model);
		vItem.llOutSideBg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Object obj = v.getTag();
				if (obj == null) {
					return;
				}
				DlgDataPicker model = (DlgDataPicker) obj;
				// Clearing every flag before setting the tapped one keeps a single selection. For
				// example, with three options and the second selected, tapping the third leaves
				// only the third set to true.
				Iterator<DlgDataPicker> madels=models.iterator();
				while(madels.hasNext()){
					DlgDataPicker subDdp=madels.next();
					subDdp.isSelected=false;
				}
				model.isSelected=true;
				// Redrawing rebinds every visible row, so the previously selected row also returns
				// to the normal colours.
				notifyDataSetChanged();
			}
		});
		return convertView;
	}

	public void setModels(ArrayList<DlgDataPicker> models) {
		this.models = models;
		notifyDataSetChanged();
	}

	public void addModels(ArrayList<DlgDataPicker> models) {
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
		public TextView tvMenu = null;
		public LinearLayout llOutSideBg = null;
		public LinearLayout llInSideBg = null;
	}

}
