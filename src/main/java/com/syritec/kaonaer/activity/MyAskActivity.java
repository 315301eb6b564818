/*
 * Shows the signed-in user's own questions as a paged list. It follows the same flow as the answer
 * list but uses its own layout, endpoint and adapter argument 1. getAnswerList serves both the
 * first load or pull-to-refresh (refresh=true, page reset to 1) and the footer's load-more
 * (refresh=false). Both share the page counter and mListBbs, and a row tap opens that post's
 * detail by its sid.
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

public class MyAskActivity extends ShowTitleAndBackActivity implements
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
		globalTitleView.setTitle("我的提问");
	}

	@Override
	protected void initCustomView(Bundle savedInstanceState) {
		setXsContentView(R.layout.my_ask_activity);
		myAnswerLv = (ListView) contentLayout.findViewById(
				R.id.my_ask_lv);
		ptr = (PullToRefreshView) contentLayout.findViewById(R.id.ptr);
		empty = (NormalEmptyView) contentLayout.findViewById(R.id.fmobile_empty_view);
		// A tap on the empty or error view starts a header refresh on the pull-to-refresh view,
		// giving a way to retry.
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
				// The position indexes mListBbs directly, so this list has to stay in step with
				// what the adapter displays.
				BbsModel obj = mListBbs.get(position);
				BbsDetailActivity.lauchSelf(MyAskActivity.this, obj.sid );
			}
		});
	}

	@Override
	protected void initCustomData() {
		adapter = new MyAnswerandAskListAdapter(mContext, 1);
		myAnswerLv.setAdapter(adapter);
		getAnswerList(true);
	}

	/**
	 * The counter advances only on a non-empty reply. Example: the first refresh fetches page 1,
	 * gets rows and sets page to 2; a footer pull that then gets nothing leaves it at 2 and shows
	 * the no-more toast.
	 */
	private void getAnswerList(final boolean refresh) {
		if (refresh) {
			page = 1;
		}
		RequestParams params = new RequestParams();
		// user is dereferenced without a check, so a user object must exist before this screen
		// loads.
		params.addQueryStringParameter("uId", KaowenAppLication.user.sid);
		params.addQueryStringParameter("page", "" + page);
		params.addQueryStringParameter("pageCount", ""
				+ ConstantUtil.PAGE_COUNT);
		HttpUtils.getInstance().send(HttpRequest.HttpMethod.GET,
				ConstantUtil.API_GET_MY_ASK_LIST, params,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						hideList(ptr);
						List<BbsModel> temp = BbsService.getInstance()
								.getBbsListFromSever(responseInfo.result);
						if (BbsService.getInstance().isSucc()) {
							if (refresh) {
								if (null != temp && temp.size() > 0) {
									// On refresh the fetched list becomes mListBbs itself,
									// discarding anything loaded from later pages.
									mListBbs = temp;
									adapter.setList(mListBbs);
									setHasData(empty, ptr);
									page++;
								} else {
									setEmpty(empty, ptr);
								}
							} else {
								if (null != temp && temp.size() > 0) {
									mListBbs.addAll(temp);
									adapter.addMoreData(temp);
									page++;
								} else {
									showToast("已经没有更多了");
								}
							}
						} else {
							// A parse failure shows the error state only when a refresh finds the
							// list still empty; otherwise current rows are kept.
							if (mListBbs == null || mListBbs.size() == 0) {
								if (refresh) {
									setError(empty, ptr);
								}
							}
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						// On network failure nothing but hideList and a toast happens, so the
						// empty view keeps its previous state.
						hideList(ptr);
						showToast(msg);
					}
				});
	}

	@Override
	public void onClick(View v) {

	}
}
