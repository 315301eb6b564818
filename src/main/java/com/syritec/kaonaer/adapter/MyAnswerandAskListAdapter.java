/*
 * Lists BbsModel posts held in the base adapter's mList, showing each post's text and date and,
 * unless type is 0, its answer count. Row views are created once and reused through ViewHolder.
 */
package com.syritec.kaonaer.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syritec.kaonaer.R;
import com.syritec.kaonaer.bean.BbsModel;

public class MyAnswerandAskListAdapter extends XsCustomerBaseAdapter<BbsModel> {
	/**
	 * Only the value 0 hides the answer count; -1 and every other value show it.
	 */
	private int type = -1;

	public MyAnswerandAskListAdapter(Context context, int type) {
		super(context);
		this.type = type;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.my_ask_lv_item, null);
			viewHolder = new ViewHolder();
			viewHolder.contentTv = (TextView) convertView
					.findViewById(R.id.content_tv);
			viewHolder.createTimeTv = (TextView) convertView
					.findViewById(R.id.create_time_tv);
			viewHolder.answerCountTv = (TextView) convertView
					.findViewById(R.id.answer_count_tv);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		BbsModel bbsModel = mList.get(position);
		viewHolder.contentTv.setText(bbsModel.postDetail);
		viewHolder.createTimeTv.setText(bbsModel.postDate);
		// Example: commentCount 5 with type 1 gives the text "回答：5 | "; with type 0 the view is
		// removed from the layout (GONE), not just hidden.
		if (type == 0) {
			viewHolder.answerCountTv.setVisibility(View.GONE);
		} else {
			viewHolder.answerCountTv.setVisibility(View.VISIBLE);
			viewHolder.answerCountTv.setText("回答：" + bbsModel.commentCount + " | ");
		}
		return convertView;
	}

	class ViewHolder {
		TextView contentTv;
		TextView createTimeTv;
		TextView answerCountTv;
	}
}
