/*
 * Lists the comments about the user shown by UserDetailsActvity5, whose bean and id are read from
 * that activity's static fields when the view is created. getCommentList requests one page by user
 * id, and its callbacks either replace the adapter's list (refresh) or append to it (load more). A
 * refresh bypasses the cache, while loading more uses normal caching. Pull-to-refresh and
 * load-more are disabled, so in this code fetches run only at view creation and after
 * ExpertCommentActivity reports a posted comment. The compose bar requires a logged-in user before
 * it opens that activity for result.
 */
package com.syritec.kaonaer.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.syritec.kaonaer.KaowenAppLication;
import com.syritec.kaonaer.R;
import com.syritec.kaonaer.activity.ExpertCommentActivity;
import com.syritec.kaonaer.activity.UserDetailsActvity5;
import com.syritec.kaonaer.adapter.UserCommentAdapter;
import com.syritec.kaonaer.bean.ExperBean;
import com.syritec.kaonaer.bean.UserCommentBean;
import com.syritec.kaonaer.service.CommentService;
import com.syritec.kaonaer.service.RequestService;
import com.syritec.kaonaer.util.CommonUtil;
import com.syritec.kaonaer.util.RequestBuilderUtil;
import com.syritec.kaonaer.util.StringUtil;
import com.syritec.kaonaer.view.NormalEmptyView;
import com.syritec.kaonaer.view.PullToRefreshView;

import java.util.ArrayList;
import java.util.List;

public class UserCommentFragment extends BaseFragment implements View.OnClickListener,Loadable{
	private PullToRefreshView ptr = null;
	private LinearLayout mCommentLl;
	private UserCommentAdapter mAdapter;
	private ListView mCommentLv = null;
	private ExperBean experBean;
	/**
	 * Next page to request: reset to 1 on refresh and advanced only after a non-empty page
	 * arrives.
	 */
	private int page = 1;
	private NormalEmptyView empty = null;
	/**
	 * When non-empty, this takes precedence over experBean.sid as the user whose comments are
	 * listed.
	 */
	private String expertId;
	private List<UserCommentBean> commentList;
	
	@Override
	protected View onCreateCustomerView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.comment_fragment_layout, null);
		experBean = UserDetailsActvity5.experBean;
		expertId = UserDetailsActvity5.expertId;
		ptr = (PullToRefreshView) view.findViewById(R.id.ptr);
		mCommentLv = (ListView) view
				.findViewById(R.id.id_stickynavlayout_innerscrollview);
		empty = (NormalEmptyView) view.findViewById(R.id.fmobile_empty_view);
		mCommentLl=(LinearLayout) view.findViewById(R.id.comment_ll);
		mCommentLl.setOnClickListener(this);
		// Only when StringUtil.isExpert accepts the shown user's type is the compose bar shown.
		if(StringUtil.isExpert(experBean.getUserTypeId())){
			mCommentLl.setVisibility(View.VISIBLE);
		}else {
			mCommentLl.setVisibility(View.GONE);
		}
		// With refresh and load-more both off, getCommentList(false) is never triggered from this
		// fragment's own gestures.
		ptr.disableRefresh();
		ptr.disableLoadmore();
		mAdapter = new UserCommentAdapter(getActivity());
		mCommentLv.setAdapter(mAdapter);
		mCommentLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View itemView,
					int position, long id) {
			     UserCommentBean  userCommentBean= (UserCommentBean) mAdapter.getItem(position);
			     // Only rows with a non-empty userTypeId open a profile, so the blank placeholder
			     // row added for an empty result does nothing when tapped.
			     if(!StringUtil.isNullOrEmpty(userCommentBean.userTypeId)){
				     Intent intent=new Intent(getActivity(),UserDetailsActvity5.class);
				     // The commenter's sid is passed under the same "expertId" key that this
				     // fragment's host reads.
				     intent.putExtra("expertId", userCommentBean.sid);
				     startActivity(intent);
			     }
			}
		});
		getCommentList(true);
		return view;
	}
	private void getCommentList(final boolean refresh) {
		if (refresh)
			page = 1;
		// The user id is resolved in order: "-1", then experBean.sid, then expertId when
		// non-empty; for example, sid "12" with expertId "" gives "12", and with expertId "7" it
		// gives "7".
		String uId="-1";
		if(experBean!=null){
			uId=experBean.sid;
		}
		if(!StringUtil.isNullOrEmpty(expertId)){
			uId=expertId;
		}
		RequestService.Request request = RequestBuilderUtil.getCommentedList(uId,
				 page + "", "1000");
		RequestService.getInstance(getActivity()).requestData(request,
				new RequestService.XsCallBackListener() {

					@Override
					public void onSuccess(String content) {
						hideList(ptr);

						List<UserCommentBean> temp = CommentService
								.getInstance().getUserCommentBean(content);
						// The success flag is read from the same CommentService instance
						// immediately after parsing this content.
						if (CommentService.getInstance().isSucc()) {
							if (refresh) {
								if (temp != null && temp.size() > 0) {
									commentList=temp;
									mAdapter.setList(commentList);
									setHasData(empty, ptr);
									page += 1;
								}else{
									// An empty first page is shown as one row with blank fields
									// rather than the empty view; page is not advanced.
									commentList=new ArrayList<UserCommentBean>();
									UserCommentBean bean=new UserCommentBean();
									bean.createTimeStr = "";
									bean.sid="";
									bean.userTypeId="";
									bean.setName("");
									bean.setContent("");
									bean.setHeadImg("");
									bean.setSignatures("");
									commentList.add(bean);
									mAdapter.setList(commentList);
								}
							} else {
								if (temp != null && temp.size() > 0) {
									// Load-more results are added to both the local list and the
									// adapter so the two stay in step.
									commentList.addAll(temp);
									mAdapter.addMoreData(temp);
									page += 1;
								} else {
									showToast("没有更多了");
								}
							}
						} else {
							// The error view appears only on a refresh that left nothing on
							// screen; existing rows are kept otherwise.
							if(commentList == null || commentList.size() == 0){
								if (refresh) {
									setError(empty, ptr);
								}
							}
						}
					}

					@Override
					public void onFailure(Throwable t, String desc) {
						showToast(desc);
						hideList(ptr);
						// A failure replaces the list with the error view only when the adapter
						// holds no list yet.
						if(mAdapter == null || mAdapter.getList() == null){
							setError(empty, ptr);
						}
					}

					@Override
					public void onCacheLoaded(String content) {
						// The cache path mirrors onSuccess, but it neither adds the placeholder
						// nor calls setHasData.
						hideList(ptr);
						List<UserCommentBean> temp = CommentService
								.getInstance().getUserCommentBean(content);
						if (CommentService.getInstance().isSucc()) {
							if (refresh) {
								if (temp != null && temp.size() > 0) {
									commentList=temp;
									mAdapter.setList(commentList);
									page += 1;
								}
							} else {
								if (temp != null && temp.size() > 0) {
									commentList.addAll(temp);
									mAdapter.addMoreData(temp);
									page += 1;
								} else {
									showToast("没有更多了");
								}
							}
						} else {
							if(commentList == null || commentList.size() == 0){
							}
						}

					}
				}, (refresh) ? RequestService.CACHE_TYPE_NOCACHE
						: RequestService.CACHE_TYPE_NORMAL);

	}
	@Override
	public <T> void onLoad(T t, int ytpe) {
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.comment_ll:
			if(KaowenAppLication.user ==null){
				CommonUtil.showLoginddl(getActivity());
				return;
			}
			Intent intent=new Intent(getActivity(),ExpertCommentActivity.class);
			intent.putExtra("expertId", expertId);
			intent.putExtra("experBean",experBean);
			// Request code 1 is the one onActivityResult treats as a posted comment.
			startActivityForResult(intent, 1);
			break;
		default:
			break;
		}
	}
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled or failed returns leave the list untouched.
		if (resultCode != Activity.RESULT_OK) {
			return;
		}
		switch (requestCode) {
		case 1://评论成功
			// After a comment is posted, the list reloads from page 1 without cache so the new
			// comment appears.
			getCommentList(true);
			break;
		default:
			break;
		}
	}
	@Override
	public void onResume() {
		super.onResume();
	}
}
