/*
 * Binds ExpertStateBean items to list rows, picking a layout from each item's actionType. Type 2
 * uses the reply layout with nickname, role tags and avatar; every other type uses the post layout
 * with expandable text, an optional image and a time. Two image loaders are made once from the
 * application context, one for avatars and one for post photos. Tapping a post image opens
 * BigImageActivity with the URL kept in that image view's tag. likeToServer sends a like or unlike
 * request, and its callback updates the model and redraws the list.
 */
package com.syritec.kaonaer.adapter;

import android.app.Activity;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.syritec.kaonaer.KaowenAppLication;
import com.syritec.kaonaer.R;
import com.syritec.kaonaer.activity.BigImageActivity;
import com.syritec.kaonaer.bean.BbsModel;
import com.syritec.kaonaer.bean.ExpertStateBean;
import com.syritec.kaonaer.service.CommonService;
import com.syritec.kaonaer.service.RequestService;
import com.syritec.kaonaer.util.BitmapHelp;
import com.syritec.kaonaer.util.CircleImageView;
import com.syritec.kaonaer.util.RequestBuilderUtil;
import com.syritec.kaonaer.util.StringUtil;
import com.syritec.kaonaer.util.ToastUtil;
import com.syritec.kaonaer.view.ExpandableTextView;

import java.util.ArrayList;

import xutils.BitmapUtils;

public class UserStateAdapter extends XsCustomerBaseAdapter<ExpertStateBean> {

	/**
	 * Expanded or collapsed state of each post's text, keyed by list position and handed to
	 * ExpandableTextView so the state survives row recycling.
	 */
	private SparseBooleanArray mCollapsedStatus = new SparseBooleanArray();
	
	private BitmapUtils headerUtils = null;
	
	private BitmapUtils picUtils = null;

	public UserStateAdapter(Activity context) {
		super(context);
		// Avatars and post photos get separate loaders so each can be set up on its own; the
		// application context is used rather than the Activity.
		headerUtils = BitmapHelp.getHeadPortrait(context
				.getApplicationContext());
		
		picUtils = BitmapHelp.getPhotoBitmap(context.getApplicationContext());
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View view = null;
		final ExpertStateBean bean = mList.get(position);
		// Types 1 and 2 pass null, so a fresh row is inflated on every call and convertView is not
		// reused; only other types reuse it.
		if (bean.actionType == 1) {
			view = setStateView(null, bean, position);
		}else if(bean.actionType == 2){
			view = setReplyStateView(null, bean);
		}else{
               // The two divider lines are hidden only on rows inflated in this branch. Type-1
               // rows are built in setStateView, which never looks up those views, so their
               // dividers keep the layout default.
               if(convertView == null){
            	   StateViewHoder holder = new StateViewHoder();
   				   convertView = View.inflate(mContext, R.layout.state_item_bbs,
   						null);
   				   holder.postDetaiTv =  (ExpandableTextView)convertView.findViewById(R.id.expand_text_view);
   				   holder.pushTimeTv = (TextView)convertView.findViewById(R.id.pushTimeTv);
  				   holder.bbsImgIv = (ImageView)convertView.findViewById(R.id.bbsImgIv);
  				   holder.lineView = convertView.findViewById(R.id.line_view);
  				   holder.lineView2 = convertView.findViewById(R.id.view_line);
  				   holder.lineView2.setVisibility(View.GONE);
  				   holder.lineView.setVisibility(View.GONE);
 				   holder.bbsImgIv.setOnClickListener(listener);
   				   convertView.setTag(holder);
               }else{
            	   StateViewHoder holder = (StateViewHoder)convertView.getTag();
               }
               view = setStateView(convertView, bean, position);
		}
		return view;
	}
	
	public View setStateView(View convertView, ExpertStateBean bean,int position) {
		StateViewHoder holder = null;
		if (convertView == null) {
			holder = new StateViewHoder();
			convertView = View.inflate(mContext, R.layout.state_item_bbs,
					null);
			holder.postDetaiTv =  (ExpandableTextView)convertView.findViewById(R.id.expand_text_view);
			holder.pushTimeTv = (TextView)convertView.findViewById(R.id.pushTimeTv);
		    holder.bbsImgIv = (ImageView)convertView.findViewById(R.id.bbsImgIv);
		    holder.bbsImgIv.setOnClickListener(listener);
			convertView.setTag(holder);
		} else {
			holder = (StateViewHoder) convertView.getTag();
		}

		if (mList != null && mList.size() > 0) {
			// Visibility is reset first because a recycled row may have hidden its image for an
			// earlier item without a URL.
			holder.bbsImgIv.setVisibility(View.VISIBLE);
			if(StringUtil.notEmpty(bean.postImgUrls)){
				picUtils.display(holder.bbsImgIv, bean.postImgUrls);
				// The URL is stored as the tag so the click listener can read it; rows without a
				// URL hide the image instead.
				holder.bbsImgIv.setTag(bean.postImgUrls);
			}else{
				holder.bbsImgIv.setVisibility(View.GONE);
			}
			
			// Passing the position lets the view look up its saved collapsed state in
			// mCollapsedStatus.
			holder.postDetaiTv.setText(bean.content, mCollapsedStatus, position);
			// An empty time clears any text left from a recycled row.
			if(StringUtil.notEmpty(bean.createTimeStr)){
				holder.pushTimeTv.setText(bean.createTimeStr);
			}else{
				holder.pushTimeTv.setText("");
			}
			
		}
		return convertView;
	}
	
	public View setReplyStateView(View convertView, ExpertStateBean bean) {
		ReplyStateViewHoder holder = null;
		if (convertView == null) {
			holder = new ReplyStateViewHoder();
			convertView = View.inflate(mContext, R.layout.expert_state_reply_item,
					null);
			holder.contentTv = (TextView)convertView.findViewById(R.id.content_tv);
			holder.replyTv = (TextView)convertView.findViewById(R.id.reply_tv);
			holder.userDescTv = (TextView) convertView.findViewById(R.id.userDescTv);
			holder.nickNameTv = (TextView)convertView.findViewById(R.id.nickNameTv);
			holder.headIv = (CircleImageView)convertView.findViewById(R.id.userImgIv);
			holder.timeTv = (TextView)convertView.findViewById(R.id.pushTimeTv);
			convertView.setTag(holder);
		} else {
			holder = (ReplyStateViewHoder) convertView.getTag();
		}

		if (mList != null && mList.size() > 0) {
			holder.contentTv.setText(bean.commentContent);
			holder.replyTv.setText(bean.content);
			holder.timeTv.setText(bean.createTimeStr);
			holder.nickNameTv.setText(bean.nickName);
			// The two role tags are merged into one line of text by StringUtil.
			holder.userDescTv.setText(StringUtil.showExpertRoleTagMsg(bean.roleTag1, bean.roleTag2));
			headerUtils.display(holder.headIv, bean.headImgUrl);
		}
		return convertView;
	}
	
	class StateViewHoder{
		
		ExpandableTextView postDetaiTv;
		TextView pushTimeTv;
		ImageView bbsImgIv;
		View lineView;
		View lineView2;
		
	}
	
	class ReplyStateViewHoder{
		
		TextView contentTv;
		TextView replyTv;
		TextView userDescTv;
		TextView nickNameTv;
		CircleImageView headIv;
		TextView timeTv;
	}
	
	/**
	 * The request goes out with CACHE_TYPE_NOCACHE and carries the logged-in user's sid and the post's sid.
	 */
	public void likeToServer(BbsModel bean,int type) {

		// The callback keeps the model and type so the server's reply can be applied to that same
		// post.
		RequestService.Request request = RequestBuilderUtil
				.getBbsLikeRequest(KaowenAppLication.user.sid,
						bean.sid,type);
		RequestService.getInstance(mContext).requestData(request,
				new MyXsCallBackListener(bean,type), RequestService.CACHE_TYPE_NOCACHE);
	}
	
	class MyXsCallBackListener extends RequestService.XsCallBackListener {

		BbsModel bean;
		int type;
		
		public MyXsCallBackListener(BbsModel bean,int type){
			this.bean = bean;
			this.type = type;
		}
		
		@Override
		public void onCacheLoaded(String cachedResponse) {
		}

		@Override
		public void onSuccess(String successResponse) {
			// On a failed result the server message is shown and the model is left unchanged.
			boolean result = CommonService.getInstance().getOperateResult(
					successResponse);
			if (!result) {
				ToastUtil.showToast(mContext, CommonService.getInstance().getMsg());
				return;
			}      
			
			// Type 0 is an unlike and lowers the count; any other type raises it, e.g. likeCount 5
			// with type 1 becomes 6.
			if(type == 0){
				bean.likeCount--;
			}else{
				bean.likeCount++;
			}
			
			// The liked flag is toggled rather than set from type, so it flips on every successful
			// reply.
			bean.hasLiked = !bean.hasLiked;
			// Redraws the visible rows so the new count and flag appear.
			notifyDataSetChanged();
		}

		@Override
		public void onFailure(Throwable error, String content) {
			ToastUtil.showToast(mContext, content);
		}

	}
	View.OnClickListener listener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.bbsImgIv:
				// Only images with a URL are visible and tagged in setStateView, so a tapped image
				// carries its URL here.
				String url = v.getTag().toString();
				final ArrayList<String> list = new ArrayList<String>();
				// The viewer takes a list, so the single URL is wrapped in a one-item list.
				list.add(url);
				BigImageActivity.lauchSelft(mContext, list);
				break;

			default:
				break;
			}
			
		}
	};
	
}
