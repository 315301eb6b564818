/*
 * Adapts a list of SubMajorModel to rows with the major's name over its category name. The list is
 * the caller's own and is replaced only through setList. getItem and getView index it directly by
 * position.
 */
package com.syritec.kaonaer.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.syritec.kaonaer.R;
import com.syritec.kaonaer.bean.SubMajorModel;

import java.util.List;

/**
 * One SubMajorModel per row: the major's name and, below it, its category name. The screens map
 * taps to their own copy of the list by position.
 */
public class FourMajorAdapter extends BaseAdapter {
	private Context mContext = null;
	/**
	 * This is null until setList is called. getCount then returns 0, so the list asks for no rows.
	 */
	private List<SubMajorModel> majors = null;

	public FourMajorAdapter(Context context) {
		this.mContext = context;
	}

	/**
	 * Keeps the caller's list and redraws.
	 */
	public void setList(List<SubMajorModel> models) {
		// The reference is kept rather than copied, so later edits by the caller show up at the
		// next notifyDataSetChanged.
		this.majors = models;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return majors == null ? 0 : majors.size();
	}

	@Override
	public Object getItem(int position) {
		// There is no bounds check, because the ListView asks only for positions below getCount.
		return majors.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position is the id, so ids are not stable across setList calls.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ItemViewHolder holder;
		if (convertView == null) {
			holder = new ItemViewHolder();
			convertView = View.inflate(mContext, R.layout.item_four_major, null);
			holder.tvName = (TextView) convertView.findViewById(R.id.four_major_name_tv);
			holder.tvParent = (TextView) convertView.findViewById(R.id.four_major_parent_tv);
			convertView.setTag(holder);
		} else {
			holder = (ItemViewHolder) convertView.getTag();
		}
		SubMajorModel model = majors.get(position);
		holder.tvName.setText(model.getName());
		holder.tvParent.setText(model.getParentName());
		return convertView;
	}

	class ItemViewHolder {
		TextView tvName;
		TextView tvParent;
	}
}
