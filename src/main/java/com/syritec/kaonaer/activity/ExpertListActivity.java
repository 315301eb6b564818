/*
 * Shows a paged, pull-to-refresh list of experts filtered by province and city. Header refresh
 * resets page to 1 and footer refresh asks for the next page, both through getExperList. Network
 * and cache answers reach requestServer through the shared backListener, which replaces rows on
 * page 1, appends later pages and raises page only when rows arrive. The province and city popups
 * change the filter ids, clear the list and start a header refresh. Tapping a row opens the
 * expert's details, or the login dialog when nobody is logged in.
 */
package com.syritec.kaonaer.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.syritec.kaonaer.KaowenAppLication;
import com.syritec.kaonaer.R;
import com.syritec.kaonaer.adapter.ExperAadpter;
import com.syritec.kaonaer.base.ConstantUtil;
import com.syritec.kaonaer.base.ShowTitleAndBackActivity;
import com.syritec.kaonaer.bean.DlgDataPicker;
import com.syritec.kaonaer.bean.ExperBean;
import com.syritec.kaonaer.bean.SettingValue;
import com.syritec.kaonaer.popup.PopupWindowManager;
import com.syritec.kaonaer.service.ExperService;
import com.syritec.kaonaer.service.RequestService;
import com.syritec.kaonaer.util.CommonUtil;
import com.syritec.kaonaer.util.RequestBuilderUtil;
import com.syritec.kaonaer.view.NormalEmptyView;
import com.syritec.kaonaer.view.PullToRefreshView;

import java.util.ArrayList;
import java.util.List;

/**
 * 高考专家
 *
 */
public class ExpertListActivity extends ShowTitleAndBackActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    private PullToRefreshView ptr = null;
    private ListView mExpertLv = null;
    private NormalEmptyView empty = null;
    private ExperAadpter mAdapter;
    private TextView mProvinceTv = null;
    private ImageView mProvinceIv = null;
    private LinearLayout mProvinceLl = null;
    /**
     * An empty string means no province is chosen and is shown as 不限; the value is sent as is in
     * the list request.
     */
    private String provinceId = "";
    private TextView mCityTv = null;
    private ImageView mCityIv = null;
    private LinearLayout mCityLl = null;
    private String cityId = "";
    /**
     * Next page to request; reset to 1 by a header refresh and raised only after a response that
     * carried rows.
     */
    private int page = 1;
    private RequestService.XsCallBackListener backListener;
    /**
     * Cities of the chosen province, copied from the matching DlgDataPicker's datas; cleared when
     * 不限 is picked, and the city popup opens only while it is non-empty.
     */
    private ArrayList<DlgDataPicker> citys;
    private ArrayList<DlgDataPicker> expertProvince;

    @Override
    protected void settingInfo() {
        super.settingInfo();
        globalTitleView.setTitle("高考专家");
    }

    @Override
    protected void initCustomView(Bundle savedInstanceState) {
        setXsContentView(R.layout.activity_expertlist);
        mExpertLv = (ListView) contentLayout.findViewById(R.id.expertLv);
        mExpertLv.setOnItemClickListener(this);
        ptr = (PullToRefreshView) contentLayout.findViewById(R.id.ptr);
        empty = (NormalEmptyView) contentLayout.findViewById(R.id.fmobile_empty_view);

        mProvinceTv = (TextView) findViewById(R.id.provinceTv);
        mProvinceIv = (ImageView) findViewById(R.id.provinceIv);
        mProvinceLl = (LinearLayout) findViewById(R.id.provinceLl);

        mCityTv = (TextView) findViewById(R.id.cityTv);
        mCityIv = (ImageView) findViewById(R.id.cityIv);
        mCityLl = (LinearLayout) findViewById(R.id.cityLl);

        // Tapping the empty view starts a header refresh, which resets page to 1 and reloads.
        empty.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ptr.headerRefreshing();
            }
        });
        // The loading state shows until the first response reaches requestServer or onFailure.
        empty.setVisibility(View.VISIBLE);
        empty.setEmptyType(NormalEmptyView.TYPE_LOADING);
        mProvinceLl.setOnClickListener(this);
        mCityLl.setOnClickListener(this);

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
        // backListener is set here so it exists when getExperList hands it to requestData.
        initCallBackListener();
    }

    @Override
    protected void initCustomData() {
        mAdapter = new ExperAadpter(mContext);
        mExpertLv.setAdapter(mAdapter);

        getExperList();
    }

    /**
     * 获取专家列表
     */
    private void getExperList() {
        String uId = "-1";
        if (KaowenAppLication.user != null)
            uId = KaowenAppLication.user.sid;
        // Sends the current provinceId and cityId filters and the page number as text with
        // ConstantUtil.PAGE_COUNT; the user id falls back to "-1" when nobody is logged in.
        RequestService.Request request = RequestBuilderUtil.getExperList(uId, "41", provinceId, cityId, "", "", "", "", page + "", ConstantUtil.PAGE_COUNT);
        // Page 1 asks for no cache and later pages use the normal cache; both answers go to the
        // same listener.
        int cacheType = RequestService.CACHE_TYPE_NORMAL;
        if (page == 1) {
            cacheType = RequestService.CACHE_TYPE_NOCACHE;
        }
        RequestService.getInstance(mContext).requestData(request, backListener, cacheType);
    }

    /**
     * 请求服务的回调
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
                // Rows already shown stay after a failed load; the error view replaces the list
                // only when the adapter has no list at all.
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

    // 网络请求结果处理方法
    public void requestServer(String content) {
        hideList(ptr);
        List<ExperBean> temp = ExperService.getInstance().getFavoriteExper(content);
        // isSucc is read right after getFavoriteExper parses this content, so it describes this
        // response; keep the two calls in this order.
        if (ExperService.getInstance().isSucc()) {
            if (temp != null && temp.size() > 0) {
                // Page 1 replaces the rows and later pages append: a refresh with 10 rows clears
                // the list, adds 10 and sets page to 2, so the next footer pull asks for page 2.
                if (page == 1) {
                    mAdapter.cleanData();
                    mAdapter.addMoreData(temp);
                } else {
                    mAdapter.addMoreData(temp);
                }
                setHasData(empty, ptr);
                page++;
            } else {
                // An empty page leaves page unchanged and keeps the rows already shown; the empty
                // view appears only when nothing is listed.
                if (mAdapter == null || mAdapter.getList() == null || mAdapter.getList().size() == 0) {
                    empty.setVisibility(View.VISIBLE);
                    empty.setEmptyType(3);
                }
            }
        } else {
            // A failed parse shows the no-more toast, and the error state only when the list is
            // empty.
            showToast("没有更多了");
            if (mAdapter == null || mAdapter.getList() == null || mAdapter.getList().size() == 0) {
                empty.setVisibility(View.VISIBLE);
                empty.setEmptyType(NormalEmptyView.TYPE_ERROR);
            }
        }
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.provinceLl:
                expertProvince = SettingValue.expertProvince;
                PopupWindowManager.showLocationPopupWindow(mContext, mProvinceLl, mProvinceIv, provinceId, new PopupWindowManager.LocationSelectListenr() {

                    @Override
                    public void onSelected(String id, String menStr) {
                        // An empty id means 不限, which also drops the city list.
                        if (TextUtils.isEmpty(id)) {
                            citys = null;
                            mProvinceTv.setText("不限");
                        } else {
                            mProvinceTv.setText(menStr);
                        }
                        // Switching to a different province clears the city filter, so a city of
                        // the old province is not sent with the new one.
                        if (!TextUtils.equals(provinceId, id)) {
                            cityId = "";
                            mCityTv.setText("不限");
                        }
                        provinceId = id;
                        // Clearing the adapter before headerRefreshing leaves the list empty while
                        // page 1 of the new filter loads.
                        mAdapter.cleanData();
                        ptr.headerRefreshing();
                        DlgDataPicker bean;
                        // Scans all entries without stopping, so with duplicate sids the last
                        // match supplies the cities.
                        for (int i = 0; i < expertProvince.size(); i++) {
                            bean = expertProvince.get(i);
                            if (bean.sid.equals(id)) {
                                citys = bean.datas;
                            }
                        }
                    }
                }, expertProvince);
                break;
            case R.id.cityLl://市
                // With no cities for the current province the tap does nothing.
                if (citys != null && citys.size() > 0)
                    PopupWindowManager.showCityPopupWindow(mContext, mCityLl, mCityIv, cityId, new PopupWindowManager.CitySelectListenr() {

                        @Override
                        public void onSelected(String id, String menStr) {
                            if (TextUtils.isEmpty(id)) {
                                mCityTv.setText("不限");
                            } else {
                                mCityTv.setText(menStr);
                            }
                            // An empty id removes the city filter; the list is cleared and page 1
                            // is reloaded with the new cityId.
                            cityId = id;
                            mAdapter.cleanData();
                            ptr.headerRefreshing();
                        }
                    }, citys);
                break;

            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int postion, long arg3) {
        // Expert details need a logged-in user; otherwise the login dialog is shown.
        if (KaowenAppLication.user == null) {
            CommonUtil.showLoginddl(this);
        } else {
            List<ExperBean> temp = mAdapter.getList();
            if (temp != null && temp.size() > 0) {
                // The tapped position indexes the adapter's list directly; the details screen
                // receives userType "1" and the expert's sid.
                ExperBean experBean = temp.get(postion);
                Intent intent = new Intent(mContext, UserDetailsActvity5.class);
                intent.putExtra("userType", "1");
                intent.putExtra("expertId", experBean.sid);
                startActivity(intent);
            }
        }
    }
}
