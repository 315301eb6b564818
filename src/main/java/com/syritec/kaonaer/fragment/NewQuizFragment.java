/*
 * Paged list of forum posts with pull-to-refresh. Header refresh reloads from page 1 and footer
 * refresh appends the next page. The pull view and group id are static, so the static
 * refresh(groupId) call can change the filter and reload the list from outside the fragment. Page
 * state advances only after a non-empty page arrives. A global flag checked in onResume forces a
 * reload. An optional badge shows an unread count.
 */
package com.syritec.kaonaer.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.syritec.kaonaer.KaowenAppLication;
import com.syritec.kaonaer.R;
import com.syritec.kaonaer.activity.BbsDetailActivity;
import com.syritec.kaonaer.adapter.BbsAdapter;
import com.syritec.kaonaer.base.ConstantUtil;
import com.syritec.kaonaer.bean.BbsModel;
import com.syritec.kaonaer.bean.DlgDataPicker;
import com.syritec.kaonaer.bean.PublishBbsModel;
import com.syritec.kaonaer.service.BbsService;
import com.syritec.kaonaer.service.RequestService;
import com.syritec.kaonaer.util.CommonUtil;
import com.syritec.kaonaer.util.RequestBuilderUtil;
import com.syritec.kaonaer.view.NormalEmptyView;
import com.syritec.kaonaer.view.PullToRefreshView;
import com.syritec.kaonaer.view.XsBadgeView;

import java.util.ArrayList;
import java.util.List;

public class NewQuizFragment extends BaseFragment implements View.OnClickListener {
	private List<BbsModel> mListBbs = new ArrayList<BbsModel>();
	private BbsAdapter adapter = null;
	private ListView listBbss = null;
	private int page = 1;
	/**
	 * Static so refresh() can reach the live view. onDestroyView clears it only when it still
	 * belongs to this fragment's own view.
	 */
	public static PullToRefreshView ptrBbs = null;
	private NormalEmptyView empty = null;
	private PublishBbsModel pm = null;
	private XsBadgeView mView;
	/**
	 * Shared by all instances; it is sent as the group filter on each list request.
	 */
	private static String groupId = "";
	
	private ArrayList<DlgDataPicker> mGroupData=null;
	
	/**
	 * Builds the badge on first use. A count of 0 is still shown first and then hidden straight
	 * away, so the badge text stays current.
	 */
	public void refreshUnReadCount(int count) {
		if (mView == null) {
			mView = new XsBadgeView(getActivity());
			mView.setText(count+""); 
			mView.setTextColor(Color.WHITE);
			mView.setTextSize(12);
			mView.setBadgePosition(2);
			mView.show();
		} else {
			mView.setText(count+""); 
			mView.show();
		}
		if (count == 0) {
			mView.hide();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fra_bbs, container, false);
		empty = (NormalEmptyView) view.findViewById(R.id.fmobile_empty_view);
		empty.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ptrBbs.headerRefreshing();
			}
		});
		initList(view);
		return view;
	}


	@Override
	public void onDestroyView() {
		// The identity check keeps a newer instance's pull view from being nulled when an older
		// view is destroyed.
		if (ptrBbs != null && getView() != null && ptrBbs == getView().findViewById(R.id.ptr_bbs)) {
			ptrBbs = null;
		}
		super.onDestroyView();
	}
	
	
	private void initList(View view) {
		ptrBbs = (PullToRefreshView) view.findViewById(R.id.ptr_bbs);
		ptrBbs.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
			@Override
			public void onHeaderRefresh(PullToRefreshView view) {
				getBbsList(true);
			}
		});
		ptrBbs.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {
			@Override
			public void onFooterRefresh(PullToRefreshView view) {
				getBbsList(false);
			}
		});
		listBbss = (ListView) view.findViewById(R.id.lv_bbs);
		adapter = new BbsAdapter(getActivity());
		listBbss.setAdapter(adapter);
		listBbss.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos,
					long id) {
				// Reads position directly from mListBbs, which assumes the list has no header
				// rows. Items with sid "-2" are ignored. Items with sid "-3" that carry pps are
				// stored in pm and removed from the list, and the adapter is updated.
				BbsModel obj = mListBbs.get(pos);
				if (obj == null) {
				} else if ("-2".equals(obj.sid)) {
				} else if ("-3".equals(obj.sid)) {
					if (obj.pps != null) {
						pm = obj.pps;
						mListBbs.remove(pos);
						adapter.setList(mListBbs);
					}
				} else {
					if (KaowenAppLication.user == null) {
						CommonUtil.showLoginddl(getActivity());
					} else {
						BbsDetailActivity.lauchSelf(getActivity(), obj.sid);
					}
				}
			}
		});
		// Starts the first load through the header listener, which calls getBbsList(true).
		ptrBbs.headerRefreshing();
	}

	private void getBbsList(final boolean refresh) {
		// "-1" is sent as the user id when nobody is logged in.
		String uid = "-1";
		if (KaowenAppLication.user != null) {
			uid = KaowenAppLication.user.sid;
		}
		if (refresh) {
			page = 1;
		}
		// page is the next page to fetch. Example: after refresh, page 1 loads and page becomes 2,
		// so the next footer pull asks for page 2. An empty page leaves page unchanged.
		RequestService.Request request = RequestBuilderUtil.getBbsListRequest(uid,groupId,page,1,ConstantUtil.PAGE_COUNT);
		RequestService.getInstance(getActivity()).requestData(request,
				new RequestService.XsCallBackListener() {
					@Override
					public void onCacheLoaded(String content) {
					}
					@Override
					public void onSuccess(String content) {
						// Returns early if the view was destroyed while the request was running.
						if (ptrBbs == null) {
							return;
						}
						hideList(ptrBbs);
						List<BbsModel> temp = BbsService.getInstance().getBbsListFromSever(content);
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
							// An error view is shown only on refresh with nothing already listed.
							// Otherwise the old rows stay.
							if ((mListBbs == null || mListBbs.size() == 0)
									&& refresh) {
								setError(empty, ptrBbs);
							}
						}
					}
					@Override
					public void onFailure(Throwable error, String errMsg) {
						hideList(ptrBbs);
						showToast(errMsg);
					}
				}, RequestService.CACHE_TYPE_NOCACHE);
	}

	@Override
	public void onResume() {
		// The global flag is cleared before reloading, so each set triggers exactly one reload.
		if (KaowenAppLication.isRefresh) {
			KaowenAppLication.isRefresh = false;
			getBbsList(true);
		}
		super.onResume();
	}

	@Override
	public void onClick(View v) {
	}
	/**
	 * Sets the group filter and, if a list view exists, runs a header refresh. With no view, the
	 * filter is used by the next load.
	 */
	public static void refresh(String mGroupId){
		groupId=mGroupId;
		if (ptrBbs != null) {
			ptrBbs.headerRefreshing();
		}
	}

	@Override
	protected View onCreateCustomerView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		// The layout is built in onCreateView above, so this returns null.
		return null;
	}
	
}
