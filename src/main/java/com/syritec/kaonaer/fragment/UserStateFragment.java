package com.syritec.kaonaer.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.syritec.kaonaer.KaowenAppLication;
import com.syritec.kaonaer.R;
import com.syritec.kaonaer.activity.BbsDetailActivity;
import com.syritec.kaonaer.activity.UserDetailsActvity5;
import com.syritec.kaonaer.adapter.UserStateAdapter;
import com.syritec.kaonaer.base.ConstantUtil;
import com.syritec.kaonaer.bean.ExperBean;
import com.syritec.kaonaer.bean.ExpertStateBean;
import com.syritec.kaonaer.bean.PublishBbsModel;
import com.syritec.kaonaer.service.ExpertStateService;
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

/**
 * Lists the activity entries of the user shown in UserDetailsActvity5, fetched through xutils
 * HttpUtils as a GET to API_GETUSERACTIONS with 10 entries per page. A header refresh reloads page
 * 1 and replaces the list, while a footer refresh requests the next page and appends it. The first
 * load starts once these listeners are registered. Tapping an entry opens BbsDetailActivity with
 * its id, and tapping the empty view restarts the header refresh.
 */
public class UserStateFragment extends BaseFragment implements Loadable{
	private PullToRefreshView ptr = null;
	private ListView mStateLv = null;
	private UserStateAdapter adapter = null;
	private NormalEmptyView empty = null;
	private PublishBbsModel pm = null;
	/**
	 * Next page to request; for example, a refresh loads page 1 and sets it to 2, then a footer
	 * refresh loads page 2 and sets it to 3.
	 */
	private int page = 1;
	private boolean isLoad = false;
	private ExperBean experBean;
	private List<ExpertStateBean> bbsList;
	@Override
	protected View onCreateCustomerView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		experBean=UserDetailsActvity5.experBean;
		View view = inflater.inflate(R.layout.state_fragment_layout, null);
		ptr = (PullToRefreshView) view.findViewById(R.id.ptr);
		mStateLv = (ListView) view.findViewById(R.id.id_stickynavlayout_innerscrollview);
		empty = (NormalEmptyView) view.findViewById(R.id.fmobile_empty_view);
		empty.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Tapping the empty or error view starts the pull view's header refresh, whose
				// listener below calls getBbsList(true).
				ptr.headerRefreshing();
			}
		});
		adapter = new UserStateAdapter(getActivity());
		mStateLv.setAdapter(adapter);
		initCustomViewListener();
		return view;
	}
	private void initCustomViewListener() {
		ptr.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {

			@Override
			public void onHeaderRefresh(PullToRefreshView view) {
               getBbsList(true);
			}
		});
		ptr.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {

			@Override
			public void onFooterRefresh(PullToRefreshView view) {
                getBbsList(false);
			}
		});
		mStateLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View itemView,
					int position, long id) {
				ExpertStateBean bbsModel = (ExpertStateBean) adapter.getItem(position);
				BbsDetailActivity.lauchSelf(getActivity(), bbsModel.id);
			}
		});
		// The first load runs after both pull listeners and the item click handler are registered.
		getBbsList(true);
	}
	private void getBbsList(final boolean refresh) {
		String username = "-1";
		if (KaowenAppLication.user != null) {
			username = KaowenAppLication.user.sid;
		}
		if(refresh){
			page = 1;
		}
		RequestParams params=new RequestParams();
		// Entries are requested for the displayed user's sid, not for the logged-in user.
		params.addQueryStringParameter("uId", experBean.sid);
		params.addQueryStringParameter("page", page+"");
		params.addQueryStringParameter("pageCount", "10");
		HttpUtils.getInstance().send(
				HttpRequest.HttpMethod.GET,
				ConstantUtil.API_GETUSERACTIONS,
				params,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						hideList(ptr);

						List<ExpertStateBean> temp = ExpertStateService
								.getInstance().getStateListFromSever(
										responseInfo.result);
						// The success flag is read from the same ExpertStateService instance right
						// after parsing this response.
						if (ExpertStateService.getInstance().isSucc()) {
							if (refresh) {
								if (temp != null && temp.size() > 0) {
									bbsList=temp;
									adapter.setList(temp);
									setHasData(empty, ptr);
									page += 1;
								} else {
									// An empty first page becomes one blank entry with actionType
									// 0, and setHasData is still called, so the list shows instead
									// of the empty view; page stays at 1.
									bbsList=new ArrayList<ExpertStateBean>();
									ExpertStateBean bean=new ExpertStateBean();
									bean.createTimeStr = "";
									bean.sid="";
									bean.actionType=0;
									bean.commentContent="";
									bean.content="";
									bean.headImgUrl="";
									bean.nickName="";
									bbsList.add(bean);
									adapter.setList(bbsList);
									setHasData(empty, ptr);
								}
							} else {
								if (temp != null && temp.size() > 0) {
									// Appending starts a new bbsList if no refresh has set one.
									if (bbsList == null) {
										bbsList = new ArrayList<ExpertStateBean>();
									}
									bbsList.addAll(temp);
									adapter.addMoreData(temp);
									page += 1;
								} else {
									// An empty later page leaves the list and page unchanged and
									// only shows a toast.
									showToast("没有更多了");
								}
							}
						} else {
							// The error view is shown only on a refresh that left nothing on
							// screen.
							if(bbsList == null || bbsList.size() == 0){
								if (refresh) {
									setError(empty, ptr);
								}
							}
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						// On failure the loading indicator is hidden and the message is shown,
						// while the current list and page stay as they were.
						hideList(ptr);
						showToast(msg);
					}
				});
	}
	@Override
	public <T> void onLoad(T t, int ytpe) {
		
	}
}
