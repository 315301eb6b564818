package com.syritec.kaonaer.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.syritec.kaonaer.R;
import com.syritec.kaonaer.bean.ExperBean;
import com.syritec.kaonaer.util.BitmapHelp;
import com.syritec.kaonaer.util.StringUtil;

import xutils.BitmapUtils;

/**
 * Expert rows (avatar, nick name, role tags, one-line introduction) for the expert, senior,
 * big-shot and favourite lists. Row taps are handled by the screens' OnItemClickListener.
 */
public class ExperAadpter extends XsCustomerBaseAdapter<ExperBean> {

	private BitmapUtils headerUtils;

	public ExperAadpter(Context context) {
		super(context);
		headerUtils = BitmapHelp.getHeadPortrait(context.getApplicationContext());
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(mContext, R.layout.item_exper, null);
			holder.headIv = (ImageView) convertView.findViewById(R.id.exper_head_iv);
			holder.nameTv = (TextView) convertView.findViewById(R.id.exper_name_tv);
			holder.descTv = (TextView) convertView.findViewById(R.id.exper_desc_tv);
			holder.introTv = (TextView) convertView.findViewById(R.id.exper_intro_tv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		ExperBean bean = mList.get(position);
		// A recycled row keeps the previous avatar until the new one loads, so it is reset first.
		holder.headIv.setImageResource(R.drawable.adp_head_default);
		if (StringUtil.notEmpty(bean.getHeadImgUrl())) {
			headerUtils.display(holder.headIv, bean.getHeadImgUrl());
		}
		holder.nameTv.setText(bean.getNickName());
		holder.descTv.setText(StringUtil.showExpertRoleTagMsg(bean));
		holder.introTv.setText(StringUtil.notEmpty(bean.getOneLineIntroduction())
				? bean.getOneLineIntroduction() : "");
		return convertView;
	}

	class ViewHolder {
		ImageView headIv;
		TextView nameTv;
		TextView descTv;
		TextView introTv;
	}
}
