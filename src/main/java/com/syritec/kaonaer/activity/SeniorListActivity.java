/*
 * Shows a paged, pull-to-refresh list of experts requested with type code "51", and opens a detail
 * screen for a tapped entry. Pulling down resets page to 1 and reloads; pulling up fetches the
 * next page. Both paths go through getExperList and share one callback listener built in
 * initCustomView, so that listener must exist before initCustomData sends the first request.
 * requestServer parses each response, replacing the list on page 1 and appending otherwise. Empty
 * or failed results switch the empty view to a message state only when no items are on screen.
 */
package com.syritec.kaonaer.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.syritec.kaonaer.KaowenAppLication;
import com.syritec.kaonaer.R;
import com.syritec.kaonaer.adapter.ExperAadpter;
import com.syritec.kaonaer.base.ConstantUtil;
import com.syritec.kaonaer.base.ShowTitleAndBackActivity;
import com.syritec.kaonaer.bean.ExperBean;
import com.syritec.kaonaer.service.ExperService;
import com.syritec.kaonaer.service.RequestService;
import com.syritec.kaonaer.util.CommonUtil;
import com.syritec.kaonaer.util.RequestBuilderUtil;
import com.syritec.kaonaer.view.NormalEmptyView;
import com.syritec.kaonaer.view.PullToRefreshView;

import java.util.List;

/**
 * 
 * 名校学长列表展示页
 *
 */
public class SeniorListActivity extends ShowTitleAndBackActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
	
	private PullToRefreshView ptr = null;
	private ListView mExpertLv = null;
	private NormalEmptyView empty = null;
	
	private String provinceId = "";
	/**
	 * Holds the next page to request, counting from 1; it only grows after a page comes back with
	 * items.
	 */
	private int page = 1;
	
	private ExperAadpter mAdapter;
	
	@Override
	protected void settingInfo() {
		super.settingInfo();
		globalTitleView.setTitle("名校学长");
	}

	@Override
	protected void initCustomView(Bundle savedInstanceState) {
		
		setXsContentView(R.layout.activity_seniorlist);
		mExpertLv = (ListView) contentLayout.findViewById(R.id.expertLv);
		mExpertLv.setOnItemClickListener(this);
		ptr = (PullToRefreshView) contentLayout.findViewById(R.id.ptr);
		empty = (NormalEmptyView) contentLayout.findViewById(R.id.fmobile_empty_view);
		empty.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ptr.headerRefreshing();
			}
		});
		
		// The loading state stays up until requestServer or onFailure decides what replaces it.
		empty.setVisibility(View.VISIBLE);
		empty.setEmptyType(NormalEmptyView.TYPE_LOADING);
		
		ptr.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
			@Override
			public void onHeaderRefresh(PullToRefreshView view) {
				page = 1;
				getExperList();
			}
		});
		
		ptr.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {
			@Override
			public void onFooterRefresh(PullToRefreshView view) {
				getExperList();
			}
		});
		
		initCallBackListener();
	}

	@Override
	protected void initCustomData() {
		
		mAdapter = new ExperAadpter(mContext);
		mExpertLv.setAdapter(mAdapter);
		getExperList();
	}

	private void getExperList() {
		String uid = "-1";
		if (KaowenAppLication.user != null) {
			uid = KaowenAppLication.user.sid;
		}
		RequestService.Request request = RequestBuilderUtil.getExperList(uid, "51", "", "",
				provinceId, "", "", "", page+"", ConstantUtil.PAGE_COUNT);
		// Page 1 is fetched without the cache and later pages with normal caching. Cached and live
		// responses both end in requestServer.
		RequestService.getInstance(mContext).requestData(request, backListener, page == 1 ? RequestService.CACHE_TYPE_NOCACHE : RequestService.CACHE_TYPE_NORMAL);
	}
	
	private RequestService.XsCallBackListener backListener;
	private void initCallBackListener() {

		backListener = new RequestService.XsCallBackListener() {
			@Override
			public void onSuccess(String content) {
				requestServer(content);
			}

			@Override
			public void onFailure(Throwable error, String errMsg) {
				showToast(errMsg);
				hideList(ptr);
				// The error state appears only when the adapter has no list, so items already
				// loaded stay visible after a failed page.
				if (mAdapter == null || mAdapter.getList() == null) {
					setError(empty, ptr);
				}
			}

			@Override
			public void onCacheLoaded(String content) {
				requestServer(content);
			}
		};
		
	}
	
	public void requestServer(String content) {
		hideList(ptr);
		// isSucc is read right after parsing, so the shared service's status refers to this same
		// response.
		List<ExperBean> temp = ExperService.getInstance().getFavoriteExper(content);
		if (ExperService.getInstance().isSucc()) {
			if (temp != null && temp.size() > 0) {
				// Page 1 clears the list before adding, so a refresh replaces items instead of
				// duplicating them. Example: after pages 1 and 2 have loaded, page is 3; a
				// pull-down sets it to 1, the reply clears the list and refills it, and page
				// becomes 2.
				if (page == 1) {
					mAdapter.cleanData();
					mAdapter.addMoreData(temp);
				} else {
					mAdapter.addMoreData(temp);
				}
				setHasData(empty, ptr);
				page++;
			} else {
				// An empty successful page does not advance page, so the next pull-up asks for the
				// same page again.
				showToast("没有更多了");
				if (mAdapter == null || mAdapter.getList() == null
						|| mAdapter.getList().size() == 0) {
					empty.setVisibility(View.VISIBLE);
					empty.setEmptyType(3);
				}
			}
		} else {
			if (mAdapter == null || mAdapter.getList() == null
					|| mAdapter.getList().size() == 0) {
				empty.setVisibility(View.VISIBLE);
				empty.setEmptyType(NormalEmptyView.TYPE_ERROR);
			}
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {

		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		// A guest gets the login prompt instead of the detail screen.
		if (KaowenAppLication.user == null) {
			CommonUtil.showLoginddl(this);
		} else {
			List<ExperBean> temp = mAdapter.getList();
			if (temp != null && temp.size()>0) {
				// arg2 indexes the adapter's list directly, which holds only while the ListView
				// has no header rows shifting the positions.
				ExperBean experBean = temp.get(arg2);
				Intent intent = new Intent(mContext, UserDetailsActvity5.class);
				intent.putExtra("expertId", experBean.sid);
				startActivity(intent);
			}
		}
	}
	
}
