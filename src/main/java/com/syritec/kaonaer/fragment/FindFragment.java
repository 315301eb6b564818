/*
 * Shows the discover screen: four entry buttons that open feature screens for logged-in users,
 * plus a paged pull-to-refresh list of items loaded from the server. onCreateView inflates its own
 * layout instead of using the base hook. initViews wires the buttons, list header, adapter and
 * refresh listeners, then enters header refresh. A header refresh calls getAds(true), which resets
 * to page 1 and replaces the list; a footer refresh calls getAds(false), which appends the next
 * page. Responses are parsed by CommonService into AdvImageBean lists that feed MyAdapter, and the
 * page counter advances only after a non-empty page.
 */
package com.syritec.kaonaer.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.syritec.kaonaer.KaowenAppLication;
import com.syritec.kaonaer.R;
import com.syritec.kaonaer.activity.FenshuTestActivity;
import com.syritec.kaonaer.activity.SameScoreActivity;
import com.syritec.kaonaer.activity.SearchCoursesAnalysisActivity;
import com.syritec.kaonaer.activity.SearchSchoolAnalysisActivity;
import com.syritec.kaonaer.activity.WebViewActivity;
import com.syritec.kaonaer.adapter.XsCustomerBaseAdapter;
import com.syritec.kaonaer.bean.AdvImageBean;
import com.syritec.kaonaer.service.CommonService;
import com.syritec.kaonaer.service.RequestService;
import com.syritec.kaonaer.util.CommonUtil;
import com.syritec.kaonaer.util.RequestBuilderUtil;
import com.syritec.kaonaer.view.GlobalTitleView;
import com.syritec.kaonaer.view.NormalEmptyView;
import com.syritec.kaonaer.view.PullToRefreshView;
import com.miteto.mba.imageloader.core.ImageLoader;

import java.util.List;

public class FindFragment extends BaseFragment implements
		android.view.View.OnClickListener {

	private TextView admit_pro_rl;
	private TextView college_info_rl;
	private TextView score_info_rl;
	private TextView major_info_rl;
	private View view;
	private List<AdvImageBean> questionList;
	private MyAdapter mAdapter = null;
	private ListView listview = null;
	private GlobalTitleView titleView;
	private View headerView;
	private PullToRefreshView ptr = null;
	private NormalEmptyView empty = null;
	/**
	 * Next page to request, starting at 1; reset to 1 on refresh and advanced only when a page
	 * returns items.
	 */
	private int page = 1;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.find_frag_layout, container, false);
		titleView = (GlobalTitleView) view.findViewById(R.id.globalTitleView);
		titleView.setTitle("发现");
		initViews();
		return view;
	}

	private void initViews() {
		admit_pro_rl = (TextView) view.findViewById(R.id.admit_pro_tv);
		college_info_rl = (TextView) view.findViewById(R.id.college_info_tv);
		score_info_rl = (TextView) view.findViewById(R.id.score_info_tv);
		major_info_rl = (TextView) view.findViewById(R.id.major_info_tv);
		listview = (ListView) view.findViewById(R.id.news_listview);
		admit_pro_rl.setOnClickListener(this);
		college_info_rl.setOnClickListener(this);
		score_info_rl.setOnClickListener(this);
		major_info_rl.setOnClickListener(this);
		ptr = (PullToRefreshView) view.findViewById(R.id.ptr);
		headerView = LayoutInflater.from(getActivity()).inflate(
				R.layout.news_header_layout, null);
		// The header occupies list position 0, which the item click listener compensates for.
		listview.addHeaderView(headerView);
		empty = (NormalEmptyView) view.findViewById(R.id.fmobile_empty_view);
		// Tapping the empty or error view retries by entering header refresh.
		empty.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ptr.headerRefreshing();
			}
		});
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// position 0 is the list header
				if (position != 0) {
					// Subtract the header row to index the data: tapping the first item row gives
					// position 1, so questionList index 0 is opened.
					AdvImageBean bean = questionList.get(position - 1);
					Intent mIntent = new Intent();
					mIntent.putExtra("from", "adv");
					mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					bean.getType();
					WebViewActivity.lauchSelf(FindFragment.this.getActivity(), bean.getImageData(),
							bean.getDetail(),bean.imageBrief);
				}
			}
		});
		ptr.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
			@Override
			public void onHeaderRefresh(PullToRefreshView view) {
				getAds(true);
			}
		});
		ptr.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {
			@Override
			public void onFooterRefresh(PullToRefreshView view) {
				getAds(false);
			}
		});
		mAdapter = new MyAdapter(getActivity());
		listview.setAdapter(mAdapter);
		// Enters header-refresh state at startup, the same call the empty view uses to retry.
		ptr.headerRefreshing();
	}

	/**
	 * Requests 10 items of the current page with no caching. On a refresh, a non-empty result
	 * replaces the list and shows content, while an empty one shows the empty view. On load-more,
	 * items are appended or a no-more toast appears. After a refresh that returns items, page is
	 * 2, so the next footer pull asks for page 2.
	 */
	private void getAds(final boolean refresh) {
		if (refresh) {
			page = 1;
		}

		RequestService.Request request = RequestBuilderUtil.getAdvListByPositionReq(page, 10);
		RequestService.getInstance(getActivity()).requestData(request,
				new RequestService.XsCallBackListener() {

					@Override
					public void onCacheLoaded(String content) {

					}

					@Override
					public void onSuccess(String content) {
						// The refresh states end first, whatever the outcome.
						hideList(ptr);
						CommonService mService = CommonService.getInstance();
						List<AdvImageBean> temp = mService
								.getAdvListByPosFromServer(content);
						// Success is read from CommonService state set by the parse just above, so
						// the parse must come before this check.
						if (CommonService.getInstance().isSucc()) {
							if (refresh) {
								if (temp != null && temp.size() > 0) {
									questionList = temp;
									mAdapter.setList(questionList);
									setHasData(empty, ptr);
									page++;
								}else {
									setEmpty(empty, ptr);
								}
							} else {
								if (temp != null && temp.size() > 0) {
									mAdapter.addMoreData(temp);
									page++;
								} else {
									showToast("已经没有更多了");
								}
							}
						} else {
							// A failed response shows the error view only for a refresh with
							// nothing yet displayed; otherwise the existing items stay visible.
							if ((questionList == null || questionList.size() == 0)&& refresh) {
								setError(empty, ptr);
							}
						}
					}

					@Override
					public void onFailure(Throwable error, String errMsg) {
						// A request failure only toasts the message and leaves the empty and error
						// views unchanged.
						hideList(ptr);
						showToast(errMsg);
					}
				}, RequestService.CACHE_TYPE_NOCACHE);
	}

	@Override
	protected View onCreateCustomerView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		return null;
	}

	/**
	 * Every feature button first requires a logged-in user; while KaowenAppLication.user is null,
	 * a login prompt is shown and nothing is launched.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.admit_pro_tv:
			// 录取概率预测
			if (KaowenAppLication.user == null) {
				CommonUtil.showLoginddl(getActivity());
				return;
			}
			FenshuTestActivity.lauch(getActivity());
			break;

		case R.id.college_info_tv:
			// 大学信息查询
			if (KaowenAppLication.user == null) {
				CommonUtil.showLoginddl(getActivity());
				return;
			}
			SearchSchoolAnalysisActivity.lauch(getActivity());

			break;

		case R.id.score_info_tv:
			// 同分查询
			if (KaowenAppLication.user == null) {
				CommonUtil.showLoginddl(getActivity());
				return;
			}
			SameScoreActivity.lauch(getActivity());
			break;

		case R.id.major_info_tv:
			// 专业信息查询
			if (KaowenAppLication.user == null) {
				CommonUtil.showLoginddl(getActivity());
				return;
			}
			SearchCoursesAnalysisActivity.lauch(getActivity());

			break;
		}

	}

	/**
	 * Binds each item's image, detail, brief and push time into a recycled row; ViewHolder caches
	 * the row's views in its tag so findViewById runs only when a row is first inflated.
	 */
	private class MyAdapter extends XsCustomerBaseAdapter<AdvImageBean> {

		class ViewHolder {
			ImageView questionIv;
			TextView titleTv;
			TextView timeTv;
			TextView contentTv;
		}

		public MyAdapter(Context context) {
			super(context);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = View.inflate(mContext,
						R.layout.hottest_item_layout, null);
				holder.questionIv = (ImageView) convertView
						.findViewById(R.id.questionIv);
				holder.titleTv = (TextView) convertView
						.findViewById(R.id.title_tv);
				holder.timeTv = (TextView) convertView
						.findViewById(R.id.time_tv);
				holder.contentTv = (TextView) convertView
						.findViewById(R.id.content_tv);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			AdvImageBean bean = mList.get(position);
			
			ImageLoader.getInstance().displayImage(bean.newsImageUrl,
					holder.questionIv, KaowenAppLication.options);
			holder.titleTv.setText(bean.getDetail());
			holder.contentTv.setText(bean.imageBrief);
			holder.timeTv.setText(bean.pushTime);
			return convertView;
		}

	}

}
