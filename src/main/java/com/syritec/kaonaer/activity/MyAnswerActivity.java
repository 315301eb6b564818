/*
 * Lists the signed-in user's answers page by page. initCustomData attaches the adapter and
 * requests page 1. A header pull starts over at page 1 and a footer pull fetches the next page.
 * Both go through getAnswerList, which sends a GET with the user id, page and page size and parses
 * the reply with BbsService. The page counter and mListBbs are shared by both paths, and a tapped
 * row opens the matching post through the same list.
 */
package com.syritec.kaonaer.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.syritec.kaonaer.KaowenAppLication;
import com.syritec.kaonaer.R;
import com.syritec.kaonaer.adapter.MyAnswerandAskListAdapter;
import com.syritec.kaonaer.base.ConstantUtil;
import com.syritec.kaonaer.base.ShowTitleAndBackActivity;
import com.syritec.kaonaer.bean.BbsModel;
import com.syritec.kaonaer.service.BbsService;
import com.syritec.kaonaer.view.NormalEmptyView;
import com.syritec.kaonaer.view.PullToRefreshView;

import java.util.ArrayList;
import java.util.List;

import xutils.HttpUtils;
import xutils.exception.HttpException;
import xutils.http.RequestParams;
import xutils.http.ResponseInfo;
import xutils.http.callback.RequestCallBack;
import xutils.http.client.HttpRequest;

public class MyAnswerActivity extends ShowTitleAndBackActivity implements
		View.OnClickListener {

	private PullToRefreshView ptr = null;
	private ListView myAnswerLv = null;
	private NormalEmptyView empty = null;
	private MyAnswerandAskListAdapter adapter;
	private int page = 1;
	private List<BbsModel> mListBbs = new ArrayList<BbsModel>();

	@Override
	protected void settingInfo() {
		super.settingInfo();
		globalTitleView.setTitle("我的回答");
	}

	@Override
	protected void initCustomView(Bundle savedInstanceState) {
		setXsContentView(R.layout.my_answer_activity);
		myAnswerLv = (ListView) contentLayout.findViewById(
				R.id.my_answer_lv);
		ptr = (PullToRefreshView) contentLayout.findViewById(R.id.ptr);
		empty = (NormalEmptyView) contentLayout.findViewById(R.id.fmobile_empty_view);
		// Tapping the empty view asks the pull-to-refresh view to start a header refresh, so it
		// acts as a retry.
		empty.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				ptr.headerRefreshing();
			}
		});
		empty.setVisibility(View.VISIBLE);
		empty.setEmptyType(NormalEmptyView.TYPE_LOADING);

		ptr.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {

			@Override
			public void onHeaderRefresh(PullToRefreshView view) {
				page = 1;
				getAnswerList(true);
			}
		});
		ptr.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {

			@Override
			public void onFooterRefresh(PullToRefreshView view) {
				getAnswerList(false);
			}
		});
		myAnswerLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Rows are looked up in mListBbs, so it must hold the same items, in the same
				// order, as the adapter.
				BbsModel obj = mListBbs.get(position);
				BbsDetailActivity.lauchSelf(MyAnswerActivity.this, obj.sid );
			}
		});
	}

	@Override
	protected void initCustomData() {
		adapter = new MyAnswerandAskListAdapter(mContext, 0);
		myAnswerLv.setAdapter(adapter);
		getAnswerList(true);
	}

	/**
	 * page moves forward only after a non-empty page arrives. Example: a refresh sends page=1,
	 * gets 10 rows and leaves page at 2, so the next footer pull asks for page 2. An empty result
	 * leaves page unchanged, so the same page is requested again.
	 */
	private void getAnswerList(final boolean refresh) {
		if(refresh){
			page = 1;
		}
		RequestParams params = new RequestParams();
		// KaowenAppLication.user is dereferenced here, so this screen needs a non-null user
		// object.
		params.addQueryStringParameter("uId", KaowenAppLication.user.sid);
		params.addQueryStringParameter("page", "" + page);
		params.addQueryStringParameter("pageCount", "" + ConstantUtil.PAGE_COUNT);
		HttpUtils.getInstance().send(HttpRequest.HttpMethod.GET,
				ConstantUtil.API_GET_MY_Answer_LIST, params,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						hideList(ptr);
						List<BbsModel>  temp = BbsService.getInstance().getBbsListFromSever(responseInfo.result);
						if (BbsService.getInstance().isSucc()) {
							if(refresh){
								if(null != temp && temp.size()>0){
									// A refresh replaces the list reference instead of appending,
									// so rows from earlier pages are dropped.
									mListBbs = temp;
									adapter.setList(mListBbs);
									setHasData(empty, ptr);
									page++;
								}else{
									setEmpty(empty, ptr);
								}
							}else{
								if(null != temp && temp.size()>0){
									mListBbs.addAll(temp);
									adapter.addMoreData(temp);
									page++;
								}else{
									showToast("已经没有更多了");
								}
							}
						} else {
							// When parsing reports failure, the error state appears only for a
							// refresh with nothing shown yet; rows already on screen stay.
							if(mListBbs == null || mListBbs.size() == 0){
								if(refresh){
									setError(empty, ptr);
								}
							}
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						// A network failure only calls hideList and toasts the message; the empty
						// view is not changed here.
						hideList(ptr);
						showToast(msg);
					}
				});
	}

	@Override
	public void onClick(View v) {

	}
}
