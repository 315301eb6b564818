/*
 * Binds each SchoolCourseModel in the inherited list to one row of the item_schoolcourse layout,
 * showing name, rank, affiliation, key-field count and a logo. The first call for a row inflates
 * the layout and keeps its looked-up views in a ViewHolder tag, and later calls reuse that holder.
 */
package com.syritec.campuseek.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.syritec.campuseek.bean.SchoolCourseModel;
import com.syritec.kaonaer.R;
import com.miteto.mba.imageloader.core.ImageLoader;

public class SchoolCourseAdapter extends XsCustomerBaseAdapter<SchoolCourseModel>{
	public SchoolCourseAdapter(Activity context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if(convertView == null){
			holder = new ViewHolder();
			convertView = View.inflate(mContext, R.layout.item_schoolcourse, null);
			
			holder.nameTv = (TextView) convertView.findViewById(R.id.nameTv);
			holder.belongTv = (TextView) convertView.findViewById(R.id.belongTv);
			holder.logoIv = (ImageView) convertView.findViewById(R.id.logoIv);
			holder.rankTv = (TextView) convertView.findViewById(R.id.rankTv);
			holder.zhongdianCountValueTv = (TextView) convertView.findViewById(R.id.zhongdianCountValueTv);
			// Tagging the holder lets a recycled convertView skip the findViewById lookups on
			// later calls.
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		SchoolCourseModel bean = mList.get(position);
		holder.nameTv.setText(bean.getName());
		holder.rankTv.setText("专业排名" + bean.getRank());
		
		holder.belongTv.setText("隶属于：" + bean.getBelong());
		holder.zhongdianCountValueTv.setText(bean.getKeyFieldCoun());
		// The logo is fetched through the shared ImageLoader instance and set on this row's
		// ImageView.
		ImageLoader.getInstance().displayImage(bean.getLogo(), holder.logoIv);
		return convertView;
	}
	
	class ViewHolder{
		TextView nameTv, belongTv, rankTv, zhongdianCountValueTv;
		ImageView logoIv;
	}
}
