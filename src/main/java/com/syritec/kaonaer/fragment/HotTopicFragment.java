/*
 * Shows a paged list of forum topics fetched for KaoQuanFragment.groupId, with pull-down to reload
 * from page 1 and pull-up to append the next page. A static reference to the pull view lets
 * refresh() start a reload from elsewhere. onDestroyView clears that reference only when it still
 * points at this fragment's view. Network and cached responses go through the same handling:
 * replace on refresh, append on load-more, and advance page after any non-empty result. Tapping a
 * row either ignores it, removes it while keeping its publish model, or opens the topic detail
 * when a user is logged in.
 */
package com.syritec.kaonaer.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.syritec.kaonaer.KaowenAppLication;
import com.syritec.kaonaer.R;
import com.syritec.kaonaer.activity.BbsDetailActivity;
import com.syritec.kaonaer.adapter.TopicListAdapter;
import com.syritec.kaonaer.base.ConstantUtil;
import com.syritec.kaonaer.bean.BbsModel;
import com.syritec.kaonaer.bean.PublishBbsModel;
import com.syritec.kaonaer.service.BbsService;
import com.syritec.kaonaer.service.RequestService;
import com.syritec.kaonaer.util.CommonUtil;
import com.syritec.kaonaer.util.RequestBuilderUtil;
import com.syritec.kaonaer.view.NormalEmptyView;
import com.syritec.kaonaer.view.PullToRefreshView;

import java.util.ArrayList;
import java.util.List;

public class HotTopicFragment extends BaseFragment implements View.OnClickListener {
	/**
	 * Static so that refresh() can reach it from outside. It holds the view from the most recent
	 * initList call until that view is destroyed.
	 */
	private static PullToRefreshView ptrBbs = null;
	private List<BbsModel> mListBbs = new ArrayList<BbsModel>();
	private TopicListAdapter adapter = null;
	private ListView listBbss = null;
	/**
	 * Next page to request. It is reset to 1 on refresh and advanced only after a non-empty
	 * result. A refresh loads page 1 and leaves 2; one load-more then loads page 2 and leaves 3.
	 */
	private int page = 1;
	private NormalEmptyView empty = null;
	/**
	 * Publish model taken from the most recently tapped row whose sid is "-3".
	 */
	private PublishBbsModel pm = null;
	private int optionType;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.hot_topic_frag_layout, container,
				false);
		empty = (NormalEmptyView) view.findViewById(R.id.fmobile_empty_view);
		empty.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Retries by starting a header refresh on the pull view.
				ptrBbs.headerRefreshing();
			}
		});
		initList(view);
		return view;
	}

	
	public static void refresh() {
		if (ptrBbs != null) {
			ptrBbs.headerRefreshing();
		}
	}
	
	public HotTopicFragment() {
	}

	@SuppressLint("ValidFragment")
	public HotTopicFragment(int optionType) {
		 this.optionType=optionType;
	}

	@Override
	public void onDestroyView() {
		View view = getView();
		// A newer instance may have replaced the static since, so it is nulled only if it is still
		// this view's pull view. The response callbacks check it for null before touching the UI.
		if (view != null && ptrBbs == view.findViewById(R.id.ptr_bbs)) {
			ptrBbs = null;
		}
		super.onDestroyView();
	}

	@Override
	public void onClick(View arg0) {

	}

	/**
	 * 初始化
	 * 
	 * @param view
	 */
	private void initList(View view) {
		ptrBbs = (PullToRefreshView) view.findViewById(R.id.ptr_bbs);
		ptrBbs.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
			@Override
			public void onHeaderRefresh(PullToRefreshView view) {
				// 下拉刷新
				getBbsList(true);
			}
		});

		ptrBbs.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {
			@Override
			public void onFooterRefresh(PullToRefreshView view) {
				// 上拉加载下一页
				getBbsList(false);
			}
		});
		listBbss = (ListView) view.findViewById(R.id.lv_bbs);
		adapter = new TopicListAdapter(getActivity());
		listBbss.setAdapter(adapter);
		listBbss.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int pos,
					long arg3) {
				// Positions index mListBbs, so every change to the adapter's list is mirrored in
				// mListBbs.
				BbsModel obj = mListBbs.get(pos);
				if (obj != null) {
					if ("-2".equals(obj.sid)) {// 不响应点击
					} else if ("-3".equals(obj.sid)) {
						if (obj.pps != null) {
							pm = obj.pps;
							// The row is removed from both mListBbs and the adapter, so later
							// positions stay aligned.
							mListBbs.remove(pos);
							adapter.setList(mListBbs);
						}
					} else {
						// Topic detail needs a logged-in user; otherwise the login dialog is
						// shown.
						if (KaowenAppLication.user == null) {
							CommonUtil.showLoginddl(getActivity());
						} else {
							BbsDetailActivity.lauchSelf(getActivity(), obj.sid);						}

					}
				}
			}
		});
		// Starts the first load; the header listener above maps header refreshes to
		// getBbsList(true).
		ptrBbs.headerRefreshing();
	}
	
	
	/**
	 * 获取列表
	 * 
	 * @param refresh
	 */
	private void getBbsList(final boolean refresh) {

		// Requests without a logged-in user send uid "-1".
		final String uid = KaowenAppLication.user==null ? "-1":KaowenAppLication.user.sid;
		if (refresh) {
			page = 1;
		}
		RequestService.Request request = RequestBuilderUtil.getBbsListRequest(uid,
				KaoQuanFragment. groupId, page, 2,
				ConstantUtil.PAGE_COUNT);
		RequestService.getInstance(getActivity()).requestData(request,
				new RequestService.XsCallBackListener() {
					@Override
					public void onSuccess(String content) {
						if (ptrBbs == null) {
							return;
						}
						hideList(ptrBbs);
						List<BbsModel> temp = BbsService.getInstance()
								.getBbsListFromSever(content);
						if (BbsService.getInstance().isSucc()) {
							if (refresh) {
								if (temp != null && temp.size() > 0) {
									mListBbs = temp;
									adapter.setList(mListBbs);
									setHasData(empty, ptrBbs);
									page++;
								} else {
									setEmpty(empty, ptrBbs);
								}
							} else {
								if (temp != null && temp.size() > 0) {
									mListBbs.addAll(temp);
									adapter.addMoreData(temp);
									page++;
								} else {
									// An empty load-more page leaves page unchanged, so the next
									// pull-up asks for the same page again.
									showToast("已经没有更多了");
								}
							}
						} else {
							// On a failed result the existing rows stay; the error view appears
							// only for a refresh when nothing is listed yet.
							if (mListBbs == null || mListBbs.size() == 0) {
								if (refresh) {
									setError(empty, ptrBbs);
								}
							}
						}
					}

					@Override
					public void onFailure(Throwable error, String errMsg) {
						hideList(ptrBbs);
						showToast(errMsg);
					}

					@Override
					public void onCacheLoaded(String content) {
						// Load-more requests use the normal cache type, so cached content can
						// arrive here and is handled exactly like a server response.
						if (ptrBbs == null) {
							return;
						}
						hideList(ptrBbs);
						List<BbsModel> temp = BbsService.getInstance()
								.getBbsListFromSever(content);
						if (BbsService.getInstance().isSucc()) {
							if (refresh) {
								if (temp != null && temp.size() > 0) {
									mListBbs = temp;
									adapter.setList(mListBbs);
									setHasData(empty, ptrBbs);
									page++;
								} else {
									setEmpty(empty, ptrBbs);
								}
							} else {
								if (temp != null && temp.size() > 0) {
									mListBbs.addAll(temp);
									adapter.addMoreData(temp);
									page++;
								} else {
									showToast("已经没有更多了");
								}
							}
						} else {
							if (mListBbs == null || mListBbs.size() == 0) {
								if (refresh) {
									setError(empty, ptrBbs);
								}
							}
						}
					}
				}, refresh ? RequestService.CACHE_TYPE_NOCACHE : RequestService.CACHE_TYPE_NORMAL);
	}

	@Override
	public void onResume() {
		// The global flag is cleared before reloading, so one request set elsewhere triggers only
		// one refresh.
		if (KaowenAppLication.isRefresh) {
			KaowenAppLication.isRefresh = false;
			getBbsList(true);
		}
		super.onResume();
	}


	@Override
	protected View onCreateCustomerView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		// The layout is inflated in onCreateView, so this hook returns null.
		return null;
	}

}
