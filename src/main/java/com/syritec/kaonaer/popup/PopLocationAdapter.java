package com.syritec.kaonaer.popup;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.syritec.kaonaer.R;
import com.syritec.kaonaer.bean.DlgDataPicker;

import java.util.ArrayList;

/**
 * Province, city or type cells of the location popups (PopupWindowManager) and the city list of
 * PickCityActivity. The entry whose sid equals selectId is drawn in the selected colours; getItem
 * returns the DlgDataPicker the popup's item click passes on.
 */
public class PopLocationAdapter extends BaseAdapter {

	private int colorPress = 0;
	private int colorNormal = 0;

	private LayoutInflater vInflater = null;
	private ArrayList<DlgDataPicker> items = null;

	private String selectId = "";

	public PopLocationAdapter(Context context,
			ArrayList<DlgDataPicker> models, String selectId) {
		vInflater = LayoutInflater.from(context);
		items = models;
		colorNormal = context.getResources().getColor(R.color.adp_text_main);
		colorPress = context.getResources().getColor(R.color.adp_text_selected);

		this.selectId = selectId;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView tvName;
		if (convertView == null) {
			convertView = vInflater.inflate(R.layout.item_pop_location, parent, false);
			tvName = (TextView) convertView.findViewById(R.id.pop_location_name_tv);
			convertView.setTag(tvName);
		} else
			tvName = (TextView) convertView.getTag();

		DlgDataPicker model = items.get(position);
		tvName.setText(model.menuStr);
		// The isSelected flags set by the callers stay on shared SettingValue items, so the
		// selection is taken from selectId instead.
		if (model.sid.equals(selectId)) {
			tvName.setTextColor(colorPress);
			tvName.setBackgroundResource(R.drawable.adp_cell_selected_bg);
		} else {
			tvName.setTextColor(colorNormal);
			tvName.setBackgroundResource(R.drawable.adp_cell_normal_bg);
		}
		return convertView;
	}

	public void setModels(ArrayList<DlgDataPicker> models) {
		this.items = models;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
}
