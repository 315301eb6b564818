/*
 * Shows the user's experiences, one row per ExperiencesBean, as a date range over the work text.
 * The list is the caller's own instance and is not copied. A row's position is therefore the same
 * index the caller uses to change that list.
 */
package com.syritec.kaonaer.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.syritec.kaonaer.R;
import com.syritec.kaonaer.bean.ExperiencesBean;

import java.util.ArrayList;

/**
 * The user's experiences, each as "start - end" over the work text. The list is the caller's
 * (UserModel.experiebces), so positions match the ones UserExperienceActivity deletes and edits.
 */
public class UserExperienceAdapter extends BaseAdapter {
	private Context mContext;
	/**
	 * This is null until setData is called, and getCount gives 0 meanwhile.
	 */
	private ArrayList<ExperiencesBean> datas;

	public UserExperienceAdapter(Context context) {
		this.mContext = context;
	}

	public void setData(ArrayList<ExperiencesBean> datas) {
		// The caller's list is kept as is, so changes made to it appear after the next
		// notifyDataSetChanged.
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
		// The position is the id, and it shifts when an earlier entry is removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(mContext, R.layout.item_user_experience, null);
			holder.timeTv = (TextView) convertView.findViewById(R.id.experience_time_tv);
			holder.workTv = (TextView) convertView.findViewById(R.id.experience_work_tv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ExperiencesBean bean = datas.get(position);
		// The dates are joined with " - ", so a start of "A" and an end of "B" show "A - B". A
		// null date prints as "null" through string concatenation.
		holder.timeTv.setText(bean.getStartDate() + " - " + bean.getEndDate());
		holder.workTv.setText(bean.getWork());
		return convertView;
	}

	class ViewHolder {
		TextView timeTv;
		TextView workTv;
	}
}
