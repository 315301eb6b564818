/*
 * Draws comments on a user, one per UserCommentBean. A bean with a null or empty sid is a
 * placeholder: its user block is hidden and the content reads "暂无评价". Other beans get a default
 * avatar, which is replaced by the loaded image when a URL is present, followed by name, role
 * tags, time and text.
 */
package com.syritec.kaonaer.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.syritec.kaonaer.R;
import com.syritec.kaonaer.bean.UserCommentBean;
import com.syritec.kaonaer.util.BitmapHelp;
import com.syritec.kaonaer.util.StringUtil;

import xutils.BitmapUtils;

/**
 * Comments on a user: commenter avatar, nick name, role tags, time and text. UserCommentFragment
 * puts a single blank bean (empty sid) in the list when there are no comments; that row shows
 * only a "no comments" line.
 */
public class UserCommentAdapter extends XsCustomerBaseAdapter<UserCommentBean> {

	private BitmapUtils headerUtils;

	public UserCommentAdapter(Context context) {
		super(context);
		// One avatar loader is created per adapter, with the application context.
		headerUtils = BitmapHelp.getHeadPortrait(context.getApplicationContext());
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(mContext, R.layout.item_user_comment, null);
			holder.userLl = convertView.findViewById(R.id.comment_user_ll);
			holder.headIv = (ImageView) convertView.findViewById(R.id.comment_head_iv);
			holder.nameTv = (TextView) convertView.findViewById(R.id.comment_name_tv);
			holder.descTv = (TextView) convertView.findViewById(R.id.comment_desc_tv);
			holder.timeTv = (TextView) convertView.findViewById(R.id.comment_time_tv);
			holder.contentTv = (TextView) convertView.findViewById(R.id.comment_content_tv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		UserCommentBean bean = mList.get(position);
		// isNullOrEmpty catches both a null and an empty sid, so either marks the placeholder row.
		if (StringUtil.isNullOrEmpty(bean.sid)) {
			holder.userLl.setVisibility(View.GONE);
			holder.contentTv.setText("暂无评价");
			return convertView;
		}
		// This must be set back to VISIBLE, because a row recycled from the placeholder still has
		// its user block GONE.
		holder.userLl.setVisibility(View.VISIBLE);
		// Without this reset, a recycled row would show the previous commenter's avatar until the
		// new one loads, or keep it when this bean has no image URL.
		holder.headIv.setImageResource(R.drawable.adp_head_default);
		if (StringUtil.notEmpty(bean.getHeadImg())) {
			headerUtils.display(holder.headIv, bean.getHeadImg());
		}
		holder.nameTv.setText(bean.getName());
		// Both role tags go to StringUtil, which builds the text for the tag line.
		holder.descTv.setText(StringUtil.showExpertRoleTagMsg(bean.roleTag1, bean.roleTag2));
		holder.timeTv.setText(bean.createTimeStr);
		holder.contentTv.setText(bean.getContent());
		return convertView;
	}

	class ViewHolder {
		View userLl;
		ImageView headIv;
		TextView nameTv;
		TextView descTv;
		TextView timeTv;
		TextView contentTv;
	}
}
