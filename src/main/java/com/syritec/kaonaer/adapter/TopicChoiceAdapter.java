package com.syritec.kaonaer.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.syritec.kaonaer.R;
import com.syritec.kaonaer.bean.DlgDataPicker;

import java.util.ArrayList;

/**
 * Topic-group cells of the topic choice grid. The cell whose isSelected is set is drawn in the
 * selected colours; the screen moves the flag and calls notifyDataSetChanged.
 */
public class TopicChoiceAdapter extends BaseAdapter {
	private Context mContext;
	private ArrayList<DlgDataPicker> groups;
	private int colorNormal;
	private int colorPress;

	public TopicChoiceAdapter(Context context) {
		this.mContext = context;
		colorNormal = context.getResources().getColor(R.color.adp_text_main);
		colorPress = context.getResources().getColor(R.color.adp_text_selected);
	}

	/**
	 * Keeps the caller's list, whose items the screen flags on each tap.
	 */
	public void setList(ArrayList<DlgDataPicker> groups) {
		this.groups = groups;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return groups == null ? 0 : groups.size();
	}

	@Override
	public Object getItem(int position) {
		return groups.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView tvName;
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.item_topic_choice, null);
			tvName = (TextView) convertView.findViewById(R.id.topic_choice_tv);
			convertView.setTag(tvName);
		} else {
			tvName = (TextView) convertView.getTag();
		}
		DlgDataPicker model = groups.get(position);
		tvName.setText(model.menuStr);
		if (model.isSelected) {
			tvName.setTextColor(colorPress);
			tvName.setBackgroundResource(R.drawable.adp_cell_selected_bg);
		} else {
			tvName.setTextColor(colorNormal);
			tvName.setBackgroundResource(R.drawable.adp_cell_normal_bg);
		}
		return convertView;
	}
}
