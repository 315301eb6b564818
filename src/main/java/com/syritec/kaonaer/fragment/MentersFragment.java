/*
 * Lists mentors in pages that can be filtered by mentor type, province and city. The view is built
 * in onCreateView, while onCreateCustomerView returns null. A header refresh resets page to 1, a
 * footer refresh asks for the next page, and both go through getExperList and the shared
 * backListener. requestServer parses each response, replaces the adapter rows on page 1 or appends
 * them on later pages, and advances page after a non-empty result. Each filter picker stores the
 * chosen id, clears the adapter and starts a header refresh, so the next request starts from page
 * 1 with the new filters.
 */
package com.syritec.kaonaer.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.syritec.kaonaer.KaowenAppLication;
import com.syritec.kaonaer.R;
import com.syritec.kaonaer.activity.UserDetailsActvity5;
import com.syritec.kaonaer.adapter.ExperAadpter;
import com.syritec.kaonaer.base.ConstantUtil;
import com.syritec.kaonaer.bean.DlgDataPicker;
import com.syritec.kaonaer.bean.ExperBean;
import com.syritec.kaonaer.bean.SettingValue;
import com.syritec.kaonaer.popup.PopupWindowManager;
import com.syritec.kaonaer.service.ExperService;
import com.syritec.kaonaer.service.RequestService;
import com.syritec.kaonaer.util.CommonUtil;
import com.syritec.kaonaer.util.RequestBuilderUtil;
import com.syritec.kaonaer.view.GlobalTitleView;
import com.syritec.kaonaer.view.NormalEmptyView;
import com.syritec.kaonaer.view.PullToRefreshView;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 
 * 寻师列表
 * 
 */
public class MentersFragment extends BaseFragment implements View.OnClickListener,
		AdapterView.OnItemClickListener {

	private PullToRefreshView ptr = null;
	private ListView mExpertLv = null;
	private ExperAadpter mAdapter;
	private RequestService.XsCallBackListener backListener;
	// 空页面
	private NormalEmptyView empty = null;
	private GlobalTitleView titleView;
	// 高考省份
	private TextView mProvinceTv = null;
	private ImageView mProvinceIv = null;
	private LinearLayout mProvinceLl = null;
	/**
	 * An empty id means no filter and is shown as 不限; the same applies to cityId and menterTypeId.
	 */
	private String provinceId = "";
	// 高考市
	private TextView mCityTv = null;
	private ImageView mCityIv = null;
	private LinearLayout mCityLl = null;
	private String cityId = "";
	// 师长类型
	private LinearLayout menterLayout;
	private TextView menterTypeTv;
	private ImageView menterTypeIv;
	private String menterTypeId = "";// 当前师长类型ID
	/** 全局参数 **/
	private ArrayList<DlgDataPicker> expertProvince;
	private ArrayList<DlgDataPicker> citys; // 所选省份的城市
	/**
	 * The next page to request; it rises only after a successful response that returned rows.
	 */
	private int page = 1;// 当前页码
	private ArrayList<DlgDataPicker> menterTypes;// 师长类型

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.activity_expertlist, container,
				false);
		mExpertLv = (ListView) view.findViewById(R.id.expertLv);
		mExpertLv.setOnItemClickListener(this);
		// 刷新控件
		ptr = (PullToRefreshView) view.findViewById(R.id.ptr);
		// 空页面
		empty = (NormalEmptyView) view.findViewById(R.id.fmobile_empty_view);
		titleView = (GlobalTitleView) view.findViewById(R.id.globalTitleView);
		titleView.setTitle("寻师");

		mProvinceTv = (TextView) view.findViewById(R.id.provinceTv);
		mProvinceIv = (ImageView) view.findViewById(R.id.provinceIv);
		mProvinceLl = (LinearLayout) view.findViewById(R.id.provinceLl);

		mCityTv = (TextView) view.findViewById(R.id.cityTv);
		mCityIv = (ImageView) view.findViewById(R.id.cityIv);
		mCityLl = (LinearLayout) view.findViewById(R.id.cityLl);

		menterLayout = (LinearLayout) view.findViewById(R.id.menter_type_layout);
		menterTypeIv = (ImageView) view.findViewById(R.id.menter_type_iv);
		menterTypeTv = (TextView) view.findViewById(R.id.menter_type_tv);

		// Tapping the empty view starts a header refresh, which reloads from page 1.
		empty.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ptr.headerRefreshing();
			}
		});
		// 等待数据的时候显示的空页面
		empty.setVisibility(View.VISIBLE);
		empty.setEmptyType(NormalEmptyView.TYPE_LOADING);

		mProvinceLl.setOnClickListener(this);
		mCityLl.setOnClickListener(this);
		menterLayout.setOnClickListener(this);

		ptr.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {

			@Override
			public void onHeaderRefresh(PullToRefreshView view) {
				// page is reset before the request so that requestServer clears the old rows
				// instead of appending to them.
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
		// Must run before initCustomData, because initCustomData calls getExperList, which passes
		// backListener to the request.
		initCallBackListener();
		initCustomData();
		return view;
	}

	@Override
	protected View onCreateCustomerView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		return null;
	}

	protected void initCustomData() {
		// Builds the mentor type picker from three fixed entries with sids 41, 51 and 61, then
		// creates the adapter and starts the first load.
		menterTypes = new ArrayList<DlgDataPicker>();
		DlgDataPicker dp1 = new DlgDataPicker();
		dp1.isSelected = false;
		dp1.menuStr = "高考专家";
		dp1.sid = "41";
		menterTypes.add(dp1);
		
		DlgDataPicker dp2 = new DlgDataPicker();
		dp2.isSelected = false;
		dp2.menuStr = "名校学长";
		dp2.sid = "51";
		menterTypes.add(dp2);
		
		DlgDataPicker dp3 = new DlgDataPicker();
		dp3.isSelected = false;
		dp3.menuStr = "职场大咖";
		dp3.sid = "61";
		menterTypes.add(dp3);
		
		mAdapter = new ExperAadpter(getActivity());
		mExpertLv.setAdapter(mAdapter);
		getExperList();
	}

	/**
	 * 
	 * 
	 * 获取师长列表
	 * 
	 */
	private void getExperList() {
		// "-1" is sent as the uid when no user is logged in.
		String uid = "-1";
		if (KaowenAppLication.user != null) {
			uid = KaowenAppLication.user.sid;
		}
		RequestService.Request request = RequestBuilderUtil.getExperList(uid, menterTypeId,
				provinceId, cityId, "", "", "", "", page + "",
				ConstantUtil.PAGE_COUNT);
		// Page 1 skips the cache while later pages use normal caching; a cache hit also goes
		// through requestServer via onCacheLoaded.
		RequestService.getInstance(getActivity()).requestData(request,
				backListener,
				page == 1 ? RequestService.CACHE_TYPE_NOCACHE : RequestService.CACHE_TYPE_NORMAL);

	}

	/**
	 * 初始化回调监听
	 */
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
				// The error state is shown only when the adapter holds no list, so rows already
				// loaded stay visible after a failed request.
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

	/**
	 * Example: page 1 returns ten rows, so the adapter is cleared and filled, and page becomes 2.
	 * A footer refresh then requests page 2, the new rows are appended, and page becomes 3. A
	 * successful empty response leaves page unchanged and shows the empty view only if nothing is
	 * listed. A failed result flag shows "没有更多了" and shows the error state only when the list is
	 * empty.
	 */
	public void requestServer(String content) {
		hideList(ptr);
		List<ExperBean> temp = ExperService.getInstance().getFavoriteExper(
				content);
		if (ExperService.getInstance().isSucc()) {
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
				if (mAdapter == null || mAdapter.getList() == null
						|| mAdapter.getList().size() == 0) {
					empty.setVisibility(View.VISIBLE);
					empty.setEmptyType(3);
				}
			}
		} else {
			showToast("没有更多了");
			if (mAdapter == null || mAdapter.getList() == null
					|| mAdapter.getList().size() == 0) {
				empty.setVisibility(View.VISIBLE);
				empty.setEmptyType(NormalEmptyView.TYPE_ERROR);
			}
		}

	}

	/**
	 * 
	 * 
	 * 处理点击事件
	 * 
	 */
	@Override
	public void onClick(View view) {
		switch (view.getId()) {

		case R.id.menter_type_layout:// 师长类型
			if (menterTypes != null && menterTypes.size() > 0) {
				PopupWindowManager.showCityPopupWindow(getActivity(),
						menterLayout, menterTypeIv, menterTypeId,
						new PopupWindowManager.CitySelectListenr() {

							@Override
							public void onSelected(String id, String menStr) {
								if (TextUtils.isEmpty(id)) {
									menterTypeTv.setText("不限");
								} else {
									menterTypeTv.setText(menStr);
								}
								// The id is stored even when it is empty, which removes the type
								// filter.
								menterTypeId = id;
								mAdapter.cleanData();
								ptr.headerRefreshing();
							}
						}, menterTypes);
			}
			break;
		case R.id.provinceLl:// 请选择省份
			expertProvince = SettingValue.expertProvince;

			PopupWindowManager.showLocationPopupWindow(getActivity(),
					mProvinceLl, mProvinceIv, provinceId,
					new PopupWindowManager.LocationSelectListenr() {

						@Override
						public void onSelected(String id, String menStr) {
							if (TextUtils.isEmpty(id)) {
								citys = null;
								mProvinceTv.setText("不限");// 不限
							} else {
								mProvinceTv.setText(menStr);
							}
							// Picking a different province resets the city to 不限; picking the same
							// province again keeps the chosen city.
							if (!TextUtils.equals(provinceId, id)) {
								cityId = "";
								mCityTv.setText("不限");
							}
							provinceId = id;
							// The rows are cleared before the refresh so that rows from the old
							// filter are not shown while the new page loads.
							mAdapter.cleanData();
							ptr.headerRefreshing();
							// Takes the city list of the province whose sid matches the chosen id.
							// When nothing matches, citys keeps its previous value, which is null
							// after 不限 was chosen.
							for (int i = 0; i < expertProvince.size(); i++) {
								DlgDataPicker bean = expertProvince.get(i);
								if (bean.sid.equals(id)) {
									citys = bean.datas;
								}
							}
						}
					}, expertProvince);
			break;
		case R.id.cityLl:// 请选择市
			// The city picker opens only when the selected province has cities.
			if (null != citys && citys.size() > 0) {
				PopupWindowManager.showCityPopupWindow(getActivity(),
						mCityLl, mCityIv, cityId,
						new PopupWindowManager.CitySelectListenr() {

							@Override
							public void onSelected(String id, String menStr) {
								if (TextUtils.isEmpty(id)) {
									mCityTv.setText("不限");// 不限
								} else {
									mCityTv.setText(menStr);
								}
								cityId = id;
								mAdapter.cleanData();
								ptr.headerRefreshing();
							}
						}, citys);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * listview 条目点击
	 * */
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position,
			long arg3) {
		// Users who are not logged in get the login dialog instead of the details page.
		if (KaowenAppLication.user == null) {
			CommonUtil.showLoginddl(getActivity());
		} else {
			List<ExperBean> temp = mAdapter.getList();
			if (temp != null && temp.size() > 0) {
				// The row position indexes the adapter list directly, and the details page
				// receives userType "1" and the mentor's sid as expertId.
				ExperBean experBean = temp.get(position);
				Intent intent = new Intent(getActivity(),
						UserDetailsActvity5.class);
				intent.putExtra("userType", "1");
				intent.putExtra("expertId", experBean.sid);
				startActivity(intent);
			}
		}
	}
}
