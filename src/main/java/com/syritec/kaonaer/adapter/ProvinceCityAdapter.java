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
 * Province or city names (and topic groups: GroupListAdapter), one per row. getItem returns the
 * DlgDataPicker, which the select screens read through getItemAtPosition.
 */
public class ProvinceCityAdapter extends BaseAdapter {
	private Context mContext;
	private ArrayList<DlgDataPicker> datas;

	public ProvinceCityAdapter(Context context) {
		this.mContext = context;
	}

	/**
	 * Keeps the caller's list (SelectCityActivity refills the same buffer) and redraws.
	 */
	public void setDatas(ArrayList<DlgDataPicker> datas) {
		this.datas = datas;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return datas == null ? 0 : datas.size();
	}

	@Override
	public Object getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView tvName;
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.item_province_city, null);
			tvName = (TextView) convertView.findViewById(R.id.province_city_name_tv);
			convertView.setTag(tvName);
		} else {
			tvName = (TextView) convertView.getTag();
		}
		tvName.setText(datas.get(position).menuStr);
		return convertView;
	}
}
