package com.syritec.kaonaer.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.syritec.kaonaer.R;
import com.syritec.kaonaer.bean.DlgDataPicker;

import java.util.ArrayList;

/**
 * Topic-group rows in the publish screens' drop-down. Rows are not clickable themselves, so taps
 * reach the ListView's OnItemClickListener, which sets the group and dismisses the popup.
 */
public class GroupListAdapter extends BaseAdapter {
	private ArrayList<DlgDataPicker> groups;
	private Context mContext;

	/**
	 * The popup is not kept: the screen's item click listener dismisses it.
	 */
	public GroupListAdapter(ArrayList<DlgDataPicker> groups, Context context, PopupWindow popupWindow) {
		this.groups = groups;
		this.mContext = context;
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
			convertView = View.inflate(mContext, R.layout.item_group_list, null);
			tvName = (TextView) convertView.findViewById(R.id.group_name_tv);
			convertView.setTag(tvName);
		} else {
			tvName = (TextView) convertView.getTag();
		}
		tvName.setText(groups.get(position).menuStr);
		return convertView;
	}
}
