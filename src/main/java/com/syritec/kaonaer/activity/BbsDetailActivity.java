/*
 * Shows one forum post and its paged replies. It lets the signed-in user follow the post, reply to
 * the post or to a comment's writer, like comments, and remove their own post. loadData resets to
 * page 1 and starts the detail and comment requests together, and their callbacks fill the header
 * and the CommentAdapter. The shared state is page, the next comment page to fetch, and
 * commentToUId, the reply target until a reply succeeds. Follow, reply and comment likes change
 * local counts only after the server confirms.
 */
package com.syritec.kaonaer.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.syritec.kaonaer.KaowenAppLication;
import com.syritec.kaonaer.R;
import com.syritec.kaonaer.adapter.XsCustomerBaseAdapter;
import com.syritec.kaonaer.base.ConstantUtil;
import com.syritec.kaonaer.base.ShowTitleAndBackActivity;
import com.syritec.kaonaer.bean.BbsModel;
import com.syritec.kaonaer.bean.CommentsModel;
import com.syritec.kaonaer.bean.SettingValue;
import com.syritec.kaonaer.service.BbsService;
import com.syritec.kaonaer.service.CommonService;
import com.syritec.kaonaer.service.RequestService;
import com.syritec.kaonaer.util.BitmapHelp;
import com.syritec.kaonaer.util.CircleImageView;
import com.syritec.kaonaer.util.CommonUtil;
import com.syritec.kaonaer.util.RequestBuilderUtil;
import com.syritec.kaonaer.util.StringUtil;
import com.syritec.kaonaer.view.ConfirmDialog;
import com.syritec.kaonaer.view.LodingDialog;
import com.syritec.kaonaer.view.NormalEmptyView;
import com.syritec.kaonaer.view.PullToRefreshView;

import java.util.List;

import net.tsz.afinal.http.AjaxParams;

import xutils.BitmapUtils;

/**
 * 问题详情：帖子和它的回复（分页），关注帖子、回复、给回复点赞、删除自己的帖子
 */
public class BbsDetailActivity extends ShowTitleAndBackActivity implements View.OnClickListener {

	private PullToRefreshView ptr = null;
	private ListView mCommentLv = null;
	private EditText mCommentEt = null;
	private Button mSendBtn = null;

	private CircleImageView userImgIv;
	private TextView nickNameTv;
	private TextView userDescTv;
	private TextView pushTimeTv;
	private TextView likeTv;
	private TextView contentTv;
	private ImageView bbsImgIv;
	private TextView groupNameTv;
	private TextView likeCountTv;
	private TextView commentCountTv;
	private TextView deleteTv;

	/**
	 * Holds the reply rows shown below the header, and its positions are offset from ListView
	 * positions by the header count.
	 */
	private CommentAdapter mAdapter;
	/**
	 * headerUtils loads avatars for both the post and the comments, and picUtils loads the post's
	 * picture.
	 */
	private BitmapUtils headerUtils;
	private BitmapUtils picUtils;
	private LodingDialog mLodingDialog;

	private String postId;
	/**
	 * Null until the first successful detail load, which is how the failure paths tell a first
	 * load from a refresh.
	 */
	private BbsModel post;
	/**
	 * The next comment page to request, counting from 1, and set back to 1 by every reload.
	 */
	private int page = 1;
	/**
	 * The user a reply goes to when a comment was tapped; null replies to the post itself.
	 */
	private String commentToUId = null;

	/**
	 * The push receivers start this screen with the same "id" extra.
	 */
	public static void lauchSelf(Context context, String postId) {
		Intent intent = new Intent(context, BbsDetailActivity.class);
		// initCustomData reads this "id" extra back as postId.
		intent.putExtra("id", postId);
		context.startActivity(intent);
	}

	@Override
	protected void settingInfo() {
		super.settingInfo();
		titleName = "问题详情";
		globalTitleView.setTitle("问题详情");
	}

	@Override
	protected void initCustomView(Bundle savedInstanceState) {
		setXsContentView(R.layout.act_bbs_detail);
		ptr = (PullToRefreshView) contentLayout.findViewById(R.id.ptr);
		mCommentLv = (ListView) contentLayout.findViewById(R.id.commentLv);
		mCommentEt = (EditText) contentLayout.findViewById(R.id.commentEt);
		mSendBtn = (Button) contentLayout.findViewById(R.id.sendBtn);
		mSendBtn.setOnClickListener(this);

		View header = mInflater.inflate(R.layout.bbs_detail_header, null);
		userImgIv = (CircleImageView) header.findViewById(R.id.userImgIv);
		nickNameTv = (TextView) header.findViewById(R.id.nickNameTv);
		userDescTv = (TextView) header.findViewById(R.id.userDescTv);
		pushTimeTv = (TextView) header.findViewById(R.id.pushTimeTv);
		likeTv = (TextView) header.findViewById(R.id.like_tv);
		contentTv = (TextView) header.findViewById(R.id.contentTv);
		bbsImgIv = (ImageView) header.findViewById(R.id.bbsImgIv);
		groupNameTv = (TextView) header.findViewById(R.id.groupNameTv);
		likeCountTv = (TextView) header.findViewById(R.id.likeCountTv);
		commentCountTv = (TextView) header.findViewById(R.id.commentCountTv);
		deleteTv = (TextView) header.findViewById(R.id.deleteTv);
		likeTv.setOnClickListener(this);
		bbsImgIv.setOnClickListener(this);
		deleteTv.setOnClickListener(this);
		// The header must be added before the adapter is set.
		mCommentLv.addHeaderView(header);

		mCommentLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// ListView positions include the header. With one header, position 3 is adapter
				// row 2, and a tap on the header gives -1, which is ignored.
				int index = position - mCommentLv.getHeaderViewsCount();
				if (index < 0 || index >= mAdapter.getCount()) {
					return;
				}
				if (KaowenAppLication.user == null) {
					CommonUtil.showLoginddl(mContext);
					return;
				}
				// A tapped comment makes the next reply go to its writer.
				CommentsModel comment = mAdapter.getList().get(index);
				commentToUId = comment.uId;
				// The hint names the target, so the user can see whom the next reply goes to.
				mCommentEt.setHint("回复" + comment.nickName);
				mCommentEt.requestFocus();
				showSoftKeyBoard();
			}
		});
		ptr.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
			@Override
			public void onHeaderRefresh(PullToRefreshView view) {
				// page is reset before getComments, so the refreshed first page replaces the rows
				// instead of being appended.
				page = 1;
				getDetail();
				getComments();
			}
		});
		ptr.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {
			@Override
			public void onFooterRefresh(PullToRefreshView view) {
				// Uses the current page, which already points past the last non-empty page loaded.
				getComments();
			}
		});
	}

	@Override
	protected void initCustomData() {
		headerUtils = BitmapHelp.getHeadPortrait(getApplicationContext());
		picUtils = BitmapHelp.getPhotoBitmap(getApplicationContext());
		mAdapter = new CommentAdapter(mContext);
		// The adapter is attached before the id check, so even the empty screen has the header and
		// adapter in place.
		mCommentLv.setAdapter(mAdapter);
		// A notification without a post id opens this screen with nothing to load.
		postId = getIntent().getStringExtra("id");
		if (TextUtils.isEmpty(postId)) {
			setEmpty();
			return;
		}
		loadData();
	}

	@Override
	public void retryData() {
		super.retryData();
		// With no id the screen stays empty, because there is nothing to request.
		if (!TextUtils.isEmpty(postId)) {
			loadData();
		}
	}

	private void loadData() {
		// The loading view stays until the detail callback calls setHasData or setError.
		mEmptyView.setEmptyType(NormalEmptyView.TYPE_LOADING);
		mEmptyView.setVisibility(View.VISIBLE);
		page = 1;
		// The two requests run independently and either may finish first. Only the detail result
		// decides between content and the error view.
		getDetail();
		getComments();
	}

	private void getDetail() {
		RequestService.Request request = RequestBuilderUtil.getBbsDetail(postId);
		RequestService.getInstance(mContext).requestData(request, new RequestService.XsCallBackListener() {

			@Override
			public void onSuccess(String content) {
				BbsModel temp = BbsService.getInstance().getBbsDetailFromSever(content);
				// isSucc is read from the BbsService singleton right after parsing, so it reflects
				// this response.
				if (BbsService.getInstance().isSucc() && temp != null) {
					post = temp;
					setHasData();
					showPost();
				} else {
					hideList(ptr);
					// A post already shown stays; only a first load shows the error view.
					if (post == null) {
						setError();
					}
				}
			}

			@Override
			public void onFailure(Throwable error, String errMsg) {
				hideList(ptr);
				showToast(errMsg);
				// A post already shown stays; only a first load shows the error view.
				if (post == null) {
					setError();
				}
			}

			@Override
			public void onCacheLoaded(String content) {
			}
		}, RequestService.CACHE_TYPE_NOCACHE);
	}

	private void getComments() {
		RequestService.Request request = RequestBuilderUtil.getBbsList(postId, page, ConstantUtil.PAGE_COUNT);
		RequestService.getInstance(mContext).requestData(request, new RequestService.XsCallBackListener() {

			@Override
			public void onSuccess(String content) {
				// hideList is called before parsing, so it runs on every outcome of the comment
				// request.
				hideList(ptr);
				List<CommentsModel> temp = BbsService.getInstance().getBbsCommentListFromSever(content);
				// A response the service rejects leaves both the rows and page untouched.
				if (!BbsService.getInstance().isSucc()) {
					return;
				}
				if (temp != null && temp.size() > 0) {
					// Page 1 replaces the rows, so a refresh does not append.
					if (page == 1) {
						mAdapter.setList(temp);
					} else {
						mAdapter.addMoreData(temp);
					}
					// The page advances only after a non-empty page.
					page++;
				} else if (page == 1) {
					// An empty first page clears rows left over from an earlier load, while an
					// empty later page only means the end of the list.
					mAdapter.cleanData();
				} else {
					showToast("已经没有更多了");
				}
			}

			@Override
			public void onFailure(Throwable error, String errMsg) {
				hideList(ptr);
			}

			@Override
			public void onCacheLoaded(String content) {
			}
		}, RequestService.CACHE_TYPE_NOCACHE);
	}

	private void showPost() {
		post.clearNull();
		if (StringUtil.notEmpty(post.headImgUrl)) {
			headerUtils.display(userImgIv, post.headImgUrl);
		}
		nickNameTv.setText(post.nickName);
		// "company | job" when both are set, as in the post lists.
		if (StringUtil.notEmpty(post.company) && StringUtil.notEmpty(post.job)) {
			userDescTv.setText(post.company + " | " + post.job);
		} else if (StringUtil.notEmpty(post.company)) {
			userDescTv.setText(post.company);
		} else {
			userDescTv.setText(post.job);
		}
		pushTimeTv.setText(post.createTimeStr);
		contentTv.setText(post.postDetail);
		if (StringUtil.notEmpty(post.topicId)) {
			// When topicId is empty, the previous topic text is left in place.
			groupNameTv.setText(SettingValue.getTopicByValue(post.topicId));
		}
		if (post.uploadPicUrls != null && post.uploadPicUrls.size() > 0) {
			bbsImgIv.setVisibility(View.VISIBLE);
			// Only the first picture is shown, and a tap opens the whole list.
			picUtils.display(bbsImgIv, post.uploadPicUrls.get(0));
		} else {
			bbsImgIv.setVisibility(View.GONE);
		}
		// showLike fills both the follow button and the follow count.
		showLike();
		commentCountTv.setText(post.commentCount + "回复");
		// Only the writer of the post may remove it.
		if (KaowenAppLication.user != null && post.uId.equals(KaowenAppLication.user.sid)) {
			deleteTv.setVisibility(View.VISIBLE);
		} else {
			deleteTv.setVisibility(View.GONE);
		}
	}

	private void showLike() {
		if (post.hasLiked) {
			likeTv.setTextColor(getResources().getColor(R.color.c9c9c9));
			likeTv.setText("已关注");
		} else {
			likeTv.setTextColor(getResources().getColor(R.color.c333333));
			likeTv.setText("+关注");
		}
		likeCountTv.setText(post.likeCount + "关注");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.like_tv:
			// The header is tappable before the detail has loaded, so a tap with no post is
			// ignored.
			if (post == null) {
				return;
			}
			if (KaowenAppLication.user == null) {
				CommonUtil.showLoginddl(mContext);
				return;
			}
			// Toggles the follow: a followed post sends 0, otherwise 1.
			likePost(post.hasLiked ? 0 : 1);
			break;
		case R.id.bbsImgIv:
			// bbsImgIv is GONE unless the post has at least one picture, so this list is not empty
			// when tapped.
			BigImageActivity.lauchSelft(mContext, post.uploadPicUrls);
			break;
		case R.id.sendBtn:
			if (KaowenAppLication.user == null) {
				CommonUtil.showLoginddl(mContext);
				return;
			}
			String content = mCommentEt.getText().toString().trim();
			if (TextUtils.isEmpty(content)) {
				showToast("请输入回复内容");
				return;
			}
			commentPost(content);
			break;
		case R.id.deleteTv:
			// deleteTv is made visible only for a signed-in writer of the post, and removePost
			// reads KaowenAppLication.user.
			confirmRemove();
			break;
		default:
			break;
		}
	}

	/**
	 * Type 0 removes the follow and 1 adds it; the post changes only after the server agrees.
	 */
	private void likePost(final int type) {
		RequestService.Request request = RequestBuilderUtil.getBbsLikeRequest(KaowenAppLication.user.sid,
				post.sid, type);
		RequestService.getInstance(mContext).requestData(request, new RequestService.XsCallBackListener() {

			@Override
			public void onSuccess(String content) {
				if (CommonService.getInstance().getOperateResult(content)) {
					if (type == 0) {
						// For example, likeCount 5 with type 0 becomes 4 and hasLiked becomes
						// false.
						post.likeCount--;
					} else {
						post.likeCount++;
					}
					post.hasLiked = (type == 1);
					showLike();
				} else {
					showToast(CommonService.getInstance().getMsg());
				}
			}

			@Override
			public void onFailure(Throwable error, String errMsg) {
				showToast(errMsg);
			}

			@Override
			public void onCacheLoaded(String content) {
			}
		}, RequestService.CACHE_TYPE_NOCACHE);
	}

	private void commentPost(String content) {
		RequestService.Request request = RequestBuilderUtil.getPublishBbs(postId, KaowenAppLication.user.sid,
				content, commentToUId);
		// A new dialog is created on each send and is dismissed in both callbacks.
		mLodingDialog = LodingDialog.createDialog(mContext);
		mLodingDialog.show();
		RequestService.getInstance(mContext).requestData(request, new RequestService.XsCallBackListener() {

			@Override
			public void onSuccess(String content) {
				mLodingDialog.dismiss();
				if (CommonService.getInstance().getOperateResult(content)) {
					showToast("回复成功");
					mCommentEt.setText("");
					// The target and hint are reset, so the next reply goes to the post unless
					// another comment is tapped.
					mCommentEt.setHint("回复问题");
					commentToUId = null;
					hideSoftKeyBoard();
					if (post != null) {
						// The count is raised locally instead of reloading the post, and only when
						// a post is shown.
						post.commentCount++;
						commentCountTv.setText(post.commentCount + "回复");
					}
					// Reloads from page 1 so the new reply is listed.
					page = 1;
					getComments();
				} else {
					showToast(CommonService.getInstance().getMsg());
				}
			}

			@Override
			public void onFailure(Throwable error, String errMsg) {
				mLodingDialog.dismiss();
				showToast(errMsg);
			}

			@Override
			public void onCacheLoaded(String content) {
			}
		}, RequestService.CACHE_TYPE_NOCACHE);
	}

	/**
	 * Type 0 takes the like back and 1 likes the comment.
	 */
	private void likeComment(final CommentsModel comment, final int type) {
		RequestService.Request request = new RequestService.Request();
		request.reqMethod = RequestService.Request.REQ_METHOD_POST;
		request.url = ConstantUtil.API__MAKE_POST_COMMENT_ATTITUDE;
		AjaxParams params = new AjaxParams();
		params.put("uId", KaowenAppLication.user.sid);
		params.put("postCommentId", comment.sid);
		// AjaxParams takes strings, so type is sent as "0" or "1".
		params.put("type", type + "");
		request.params = params;
		RequestService.getInstance(mContext).requestData(request, new RequestService.XsCallBackListener() {

			@Override
			public void onSuccess(String content) {
				if (CommonService.getInstance().getOperateResult(content)) {
					if (type == 0) {
						comment.likeCount--;
					} else {
						comment.likeCount++;
					}
					// attitudeStatus takes the new type, so 1 means liked, and getView colours the
					// row by it.
					comment.attitudeStatus = type;
					// comment is the same object held in the adapter's list, so redrawing the rows
					// shows the new count.
					mAdapter.notifyDataSetChanged();
				} else {
					showToast(CommonService.getInstance().getMsg());
				}
			}

			@Override
			public void onFailure(Throwable error, String errMsg) {
				showToast(errMsg);
			}

			@Override
			public void onCacheLoaded(String content) {
			}
		}, RequestService.CACHE_TYPE_NOCACHE);
	}

	private void confirmRemove() {
		ConfirmDialog dialog = ConfirmDialog.createDialog(this);
		dialog.setDialogTitle(R.string.prompt);
		dialog.setDialogMessage("确定删除这个问题吗？");
		dialog.setOnButton1ClickListener(R.string.cancel, null, new ConfirmDialog.OnButton1ClickListener() {

			@Override
			public void onClick(View v, DialogInterface dialog) {
				dialog.cancel();
			}
		});
		dialog.setOnButton2ClickListener(R.string.confirm, null, new ConfirmDialog.OnButton2ClickListener() {

			@Override
			public void onClick(View v, DialogInterface dialog) {
				dialog.cancel();
				// The dialog is closed before the removal request is sent.
				removePost();
			}
		});
		dialog.show();
	}

	private void removePost() {
		RequestService.Request request = new RequestService.Request();
		request.reqMethod = RequestService.Request.REQ_METHOD_POST;
		request.url = ConstantUtil.API_REMOVEPOST;
		AjaxParams params = new AjaxParams();
		params.put("uId", KaowenAppLication.user.sid);
		params.put("postId", postId);
		request.params = params;
		RequestService.getInstance(mContext).requestData(request, new RequestService.XsCallBackListener() {

			@Override
			public void onSuccess(String content) {
				if (CommonService.getInstance().getOperateResult(content)) {
					showToast("删除成功");
					KaowenAppLication.isRefresh = true; // the post lists reload on return
					finish();
				} else {
					showToast(CommonService.getInstance().getMsg());
				}
			}

			@Override
			public void onFailure(Throwable error, String errMsg) {
				showToast(errMsg);
			}

			@Override
			public void onCacheLoaded(String content) {
			}
		}, RequestService.CACHE_TYPE_NOCACHE);
	}

	/**
	 * Rows come from the list in XsCustomerBaseAdapter: setList replaces it and addMoreData
	 * appends to it.
	 */
	private class CommentAdapter extends XsCustomerBaseAdapter<CommentsModel> {

		public CommentAdapter(Context context) {
			super(context);
		}

		/**
		 * One listener for every row's like button; the row's comment is the view tag.
		 */
		private View.OnClickListener likeListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (KaowenAppLication.user == null) {
					CommonUtil.showLoginddl(mContext);
					return;
				}
				CommentsModel comment = (CommentsModel) v.getTag();
				// An attitudeStatus of 1 sends 0 to take the like back, and any other value sends
				// 1.
				likeComment(comment, comment.attitudeStatus == 1 ? 0 : 1);
			}
		};

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// Recycled rows reuse their holder, so the views are looked up and likeListener is
			// attached only once per row view.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = View.inflate(mContext, R.layout.item_bbs_comment, null);
				holder.headIv = (CircleImageView) convertView.findViewById(R.id.commentHeadIv);
				holder.nameTv = (TextView) convertView.findViewById(R.id.commentNameTv);
				holder.timeTv = (TextView) convertView.findViewById(R.id.commentTimeTv);
				holder.contentTv = (TextView) convertView.findViewById(R.id.commentContentTv);
				holder.likeTv = (TextView) convertView.findViewById(R.id.commentLikeTv);
				holder.likeTv.setOnClickListener(likeListener);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			CommentsModel comment = mList.get(position);
			// A url reading "null" counts as missing. Setting the default image also clears an
			// avatar left in a recycled row.
			if (StringUtil.notEmpty(comment.headImgUrl) && !"null".equalsIgnoreCase(comment.headImgUrl)) {
				headerUtils.display(holder.headIv, comment.headImgUrl);
			} else {
				holder.headIv.setImageResource(R.drawable.adp_head_default);
			}
			holder.nameTv.setText(comment.nickName);
			holder.timeTv.setText(comment.createTimeStr);
			if (StringUtil.notEmpty(comment.commentToNickName)) {
				// A reply to someone shows as 回复, then their name, then "：" and the content.
				holder.contentTv.setText("回复" + comment.commentToNickName + "：" + comment.content);
			} else {
				holder.contentTv.setText(comment.content);
			}
			holder.likeTv.setText("赞 " + comment.likeCount);
			holder.likeTv.setTextColor(getResources().getColor(
					comment.attitudeStatus == 1 ? R.color.c0683e5 : R.color.c999999));
			// The tag is reset on every bind, so a recycled like button always refers to the
			// comment it now shows.
			holder.likeTv.setTag(comment);
			return convertView;
		}

		class ViewHolder {
			CircleImageView headIv;
			TextView nameTv;
			TextView timeTv;
			TextView contentTv;
			TextView likeTv;
		}
	}
}
