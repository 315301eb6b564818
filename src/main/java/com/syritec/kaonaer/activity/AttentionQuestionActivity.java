/*
 * Shows the user's followed questions in a paged, pull-to-refresh list. initCustomView wires the
 * views and refresh listeners and builds the request callback, and initCustomData attaches the
 * adapter and asks for the first page. Live and cached replies both go through requestServer,
 * which parses them with BbsService and fills the adapter. The shared page field decides which
 * page is requested and whether the results replace or extend the list.
 */
package com.syritec.kaonaer.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;

import com.syritec.kaonaer.KaowenAppLication;
import com.syritec.kaonaer.R;
import com.syritec.kaonaer.adapter.AttentionQuestionAdapter;
import com.syritec.kaonaer.base.ConstantUtil;
import com.syritec.kaonaer.base.ShowTitleAndBackActivity;
import com.syritec.kaonaer.bean.BbsModel;
import com.syritec.kaonaer.service.BbsService;
import com.syritec.kaonaer.service.RequestService;
import com.syritec.kaonaer.service.RequestService.Request;
import com.syritec.kaonaer.service.RequestService.XsCallBackListener;
import com.syritec.kaonaer.util.RequestBuilderUtil;
import com.syritec.kaonaer.view.NormalEmptyView;
import com.syritec.kaonaer.view.PullToRefreshView;
import com.syritec.kaonaer.view.PullToRefreshView.OnFooterRefreshListener;
import com.syritec.kaonaer.view.PullToRefreshView.OnHeaderRefreshListener;

import java.util.List;

public class AttentionQuestionActivity extends ShowTitleAndBackActivity implements OnItemClickListener{
	private PullToRefreshView ptr = null;
	private ListView mQuestionLv = null;
	private NormalEmptyView empty = null;
	private AttentionQuestionAdapter mAdapter;

	@Override
	protected void settingInfo() {
		super.settingInfo();
		globalTitleView.setTitle("关注问题");
	}

	/**
	 * Next page to request. Header refresh and empty-view taps reset it to 1, and it only advances
	 * after a successful non-empty page, so a failed or empty load fetches the same page again.
	 */
	private int page = 1;

	@Override
	protected void initCustomView(Bundle savedInstanceState) {
		setXsContentView(R.layout.my_attention_question_layout);
		mQuestionLv = (ListView) contentLayout
				.findViewById(R.id.questionLv);
		ptr = (PullToRefreshView) contentLayout.findViewById(R.id.ptr);
		empty = (NormalEmptyView) contentLayout
				.findViewById(R.id.fmobile_empty_view);
		mQuestionLv.setOnItemClickListener(this);
		ptr.setOnHeaderRefreshListener(new OnHeaderRefreshListener() {
			@Override
			public void onHeaderRefresh(PullToRefreshView view) {
				// Resetting before the fetch makes requestServer clear the adapter rather than
				// append.
				page = 1;
				getAttentionQuestionList();
			}
		});
		ptr.setOnFooterRefreshListener(new OnFooterRefreshListener() {
			@Override
			public void onFooterRefresh(PullToRefreshView view) {
				// Uses the page that requestServer already advanced after the last successful
				// load.
				getAttentionQuestionList();
			}
		});
		empty.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Shows the list again and restarts loading from the first page through the
				// pull-to-refresh header.
				setHasData(empty, ptr);
				page = 1;
				ptr.headerRefreshing();
			}
		});
		empty.setEmptyType(NormalEmptyView.TYPE_LOADING);
		empty.setVisibility(View.VISIBLE);
		// Builds the callback here so the backListener field is set before initCustomData sends
		// the first request.
		initCallBackListener();
	}

	@Override
	protected void initCustomData() {
		mAdapter = new AttentionQuestionAdapter(mContext);
		mQuestionLv.setAdapter(mAdapter);
		getAttentionQuestionList();
	}

	private void getAttentionQuestionList() {
		// Used as the uid when no user is logged in.
		String uid = "-1";
		if (KaowenAppLication.user != null) {
			uid = KaowenAppLication.user.sid;
		}
		Request request = RequestBuilderUtil.getAttentionQuestionList(uid, page + "", ConstantUtil.PAGE_COUNT);
		// first page and further pages use different request types
		RequestService.getInstance(mContext).requestData(request, backListener,page==1?RequestService.CACHE_TYPE_NOCACHE:RequestService.CACHE_TYPE_NORMAL);
	}

	private XsCallBackListener backListener;
	private void initCallBackListener() {
		backListener=new XsCallBackListener() {

			@Override
			public void onSuccess(String content) {
				requestServer(content);
			}

			@Override
			public void onFailure(Throwable error, String errMsg) {
				showToast(errMsg);
				hideList(ptr);
				if (mAdapter == null || mAdapter.getList() == null) {
					setError(empty, ptr);
				}
			}

			@Override
			public void onCacheLoaded(String content) {
				// Cached content takes the same path as a live reply.
				requestServer(content);
			}
		};
	}
	
	/**
	 * For example, a first load with page 1 clears the adapter, adds the items and sets page to 2,
	 * so the next footer refresh asks for page 2 and appends.
	 */
	public void requestServer( String content){
		hideList(ptr);
		List<BbsModel> temp = BbsService.getInstance().getBbsListFromSever(content);
		if (BbsService.getInstance().isSucc()) {
			if (temp != null && temp.size() > 0) {
				if (page == 1) {
					mAdapter.cleanData();
					mAdapter.addMoreData(temp);
				} else {
					mAdapter.addMoreData(temp);
				}
				setHasData(empty, ptr);
				page++;
			} else {
				// Shows the empty view only when nothing is listed yet, so existing items stay
				// visible when a later page comes back empty.
				if (mAdapter == null || mAdapter.getList() == null|| mAdapter.getList().size() == 0) {
					empty.setVisibility(View.VISIBLE);
					empty.setEmptyType(3);
				}
			}

		} else {
			showToast("没有更多了");
			if (mAdapter == null || mAdapter.getList() == null|| mAdapter.getList().size() == 0) {
				empty.setVisibility(View.VISIBLE);
				empty.setEmptyType(NormalEmptyView.TYPE_ERROR);
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		BbsModel bean = (BbsModel) parent.getAdapter().getItem(position);
		// Opens the detail screen using the sid of the tapped model.
		BbsDetailActivity.lauchSelf(this, bean.sid);
	}
}
