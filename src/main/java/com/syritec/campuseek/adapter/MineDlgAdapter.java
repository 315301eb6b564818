/*
 * Backs a list of DlgDataPicker entries as a single-choice picker. getView inflates or reuses a
 * row, paints it in normal colours, and switches to the selected colours when the entry's
 * isSelected flag is set. Tapping a row's outer layout clears isSelected on every entry in the
 * shared list, sets it on the tapped entry, and calls notifyDataSetChanged so visible rows
 * repaint, leaving exactly one selected after a tap. The list is held by reference: setModels
 * swaps it, addModels appends to it, and each then triggers a refresh.
 */
package com.syritec.campuseek.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syritec.campuseek.bean.DlgDataPicker;
import com.syritec.kaonaer.R;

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
	
	@SuppressWarnings("deprecation")
	public MineDlgAdapter(Context context, ArrayList<DlgDataPicker> models) {
		this.mContext = context;
		this.vInflater = LayoutInflater.from(context);
		
		// The two colours swap roles between states: white is the normal background and the
		// selected text colour, green_mine is the normal text and the selected background, so a
		// selected row appears inverted.
		colorBgNormal = colorTxtSelected = context.getResources().getColor(R.color.white);
		colorBgSelected = colorTxtNormal  =context.getResources().getColor(R.color.green_mine);
		
		this.models = models;
	}

	@SuppressLint("InflateParams")
	public View getView(int position, View convertView, ViewGroup parent) {
		if (models == null || models.size() == 0) {
			return convertView;
		}

		ItemViewHolder holder;

		if (convertView == null) {
			holder = new ItemViewHolder();
			convertView = vInflater.inflate(R.layout.item_minedlg, null);
			holder.tvMenu = (TextView) convertView
					.findViewById(R.id.tv_zy_submajor);
			holder.llOutSideBg = (LinearLayout) convertView.findViewById(R.id.ll_submajor_bg);
			holder.llInSideBg = (LinearLayout) convertView.findViewById(R.id.ll_submajor_bg_1);
			convertView.setTag(holder);

		} else {
			holder = (ItemViewHolder) convertView.getTag();
		}
		
		// Reset to the normal colours before reading the model, since a recycled row may still
		// carry the selected look of an earlier entry.
		holder.llInSideBg.setBackgroundColor(colorBgNormal);
		holder.tvMenu.setTextColor(colorTxtNormal);

		DlgDataPicker model = models.get(position);

		holder.tvMenu.setText(model.menuStr);
		
		if (model.isSelected) {
			holder.llInSideBg.setBackgroundColor(colorBgSelected);
			holder.tvMenu.setTextColor(colorTxtSelected);
		}
		
		// The tag is replaced on every bind, so the listener acts on the entry this row shows now,
		// even after the view has been recycled for another position.
		holder.llOutSideBg.setTag(model);
		holder.llOutSideBg.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Object obj = v.getTag();
				if (obj == null) {
					return;
				}
				DlgDataPicker ddp = (DlgDataPicker) obj;
				// All flags are cleared before one is set; e.g. with A selected and B and C not,
				// tapping C leaves only C selected, and the refresh repaints A as normal.
				for (Iterator<DlgDataPicker> iterator = models.iterator(); iterator.hasNext();) {
					DlgDataPicker dp = (DlgDataPicker) iterator.next();
					dp.isSelected = false;
				}
				ddp.isSelected = true;
				notifyDataSetChanged();
			}
		});
		
		return convertView;
	}

	public void setModels(ArrayList<DlgDataPicker> models) {
		this.models = models;
		this.notifyDataSetChanged();
	}

	public void addModels(ArrayList<DlgDataPicker> models) {
		this.models.addAll(models);
		this.notifyDataSetChanged();
		// 刷新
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
		// Item ids are just positions, so an id changes whenever entries before it are inserted or
		// removed.
		return position;
	}

	class ItemViewHolder {
		public TextView tvMenu = null;
		public LinearLayout llOutSideBg = null;
		public LinearLayout llInSideBg = null;
	}

}
