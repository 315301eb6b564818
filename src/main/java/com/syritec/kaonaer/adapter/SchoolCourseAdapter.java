/*
 * Shows SchoolCourseModel rows from the base adapter's mList with name, rank and affiliation
 * labels, a key-field count and a logo loaded through ImageLoader. Row views are created once and
 * reused through ViewHolder.
 */
package com.syritec.kaonaer.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.syritec.kaonaer.R;
import com.syritec.kaonaer.bean.SchoolCourseModel;
import com.miteto.mba.imageloader.core.ImageLoader;

public class SchoolCourseAdapter extends
		XsCustomerBaseAdapter<SchoolCourseModel> {

	/**
	 * The Activity is handed to the base adapter, which keeps it as mContext for inflating rows.
	 */
	public SchoolCourseAdapter(Activity context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(mContext, R.layout.item_schoolcourse,
					null);
			holder.nameTv = (TextView) convertView.findViewById(R.id.nameTv);
			holder.belongTv = (TextView) convertView.findViewById(R.id.belongTv);
			holder.logoIv = (ImageView) convertView.findViewById(R.id.logoIv);
			holder.rankTv = (TextView) convertView.findViewById(R.id.rankTv);
			holder.zhongdianCountValueTv = (TextView) convertView
					.findViewById(R.id.zhongdianCountValueTv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		SchoolCourseModel bean = mList.get(position);
		holder.nameTv.setText(bean.getName());
		// Fixed label prefixes are joined to the values. For example, a getRank() of "3" shows as
		// "专业排名3".
		holder.rankTv.setText("专业排名" + bean.getRank());
		holder.belongTv.setText("隶属于：" + bean.getBelong());
		// The count is passed to setText as it comes from getKeyFieldCoun, without added text.
		holder.zhongdianCountValueTv.setText(bean.getKeyFieldCoun());
		// The logo is requested on every bind, so a reused row is given the URL of the item it now
		// shows.
		ImageLoader.getInstance().displayImage(bean.getLogo(), holder.logoIv);
		return convertView;
	}

	class ViewHolder {
		TextView nameTv;
		TextView belongTv;
		TextView rankTv;
		TextView zhongdianCountValueTv;
		ImageView logoIv;
	}
}
