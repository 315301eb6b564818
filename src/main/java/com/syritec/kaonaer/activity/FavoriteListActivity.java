/*
 * Shows a paged, pull-to-refresh list of the experts the current user follows. Header refresh
 * resets page to 1 and footer refresh loads the next page, both through getFavoriteExperList.
 * Network and cache answers reach requestServer through the shared backListener, which replaces
 * rows on page 1, appends later pages and raises page only when rows arrive. Tapping a row opens
 * the expert's details when that row has a user type.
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
import com.syritec.kaonaer.util.RequestBuilderUtil;
import com.syritec.kaonaer.util.StringUtil;
import com.syritec.kaonaer.view.NormalEmptyView;
import com.syritec.kaonaer.view.PullToRefreshView;

import java.util.List;

/**
 * 我关注的名人
 *
 */
public class FavoriteListActivity extends ShowTitleAndBackActivity implements AdapterView.OnItemClickListener {
    private PullToRefreshView ptr = null;
    private ListView mFavoriteLv = null;
    private NormalEmptyView empty = null;
    private RequestService.XsCallBackListener backListener;
    private ExperAadpter mAdapter;
    /**
     * Next page to request; reset to 1 on a header refresh or an empty-view tap, and raised after
     * each response that has rows.
     */
    private int page = 1;

    @Override
    protected void settingInfo() {
        super.settingInfo();
        globalTitleView.setTitle("关注达人");
    }

    @Override
    protected void initCustomView(Bundle savedInstanceState) {
        setXsContentView(R.layout.activity_favoritelist);

        mFavoriteLv = (ListView) contentLayout.findViewById(R.id.favoriteLv);
        ptr = (PullToRefreshView) contentLayout.findViewById(R.id.ptr);
        empty = (NormalEmptyView) contentLayout.findViewById(R.id.fmobile_empty_view);

        mFavoriteLv.setOnItemClickListener(this);
        ptr.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
            @Override
            public void onHeaderRefresh(PullToRefreshView view) {
                page = 1;
                getFavoriteExperList();
            }
        });

        ptr.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {
            @Override
            public void onFooterRefresh(PullToRefreshView view) {
                getFavoriteExperList();
            }
        });

        empty.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Puts the screen back into its has-data state and resets page before the refresh
                // reloads page 1.
                setHasData(empty, ptr);
                page = 1;
                ptr.headerRefreshing();
            }
        });
        empty.setEmptyType(NormalEmptyView.TYPE_LOADING);

        empty.setVisibility(View.VISIBLE);
        // backListener is built here so it exists when getFavoriteExperList passes it to
        // requestData.
        initCallBackListener();
    }

    @Override
    protected void initCustomData() {
        mAdapter = new ExperAadpter(mContext);
        mFavoriteLv.setAdapter(mAdapter);
        getFavoriteExperList();
    }

    /**
     * 获取关注的专家
     */
    private void getFavoriteExperList() {
        String uId = "-1";
        if (KaowenAppLication.user != null)
            uId = KaowenAppLication.user.sid;

        // The user id falls back to "-1" when nobody is logged in; the page goes as text with
        // ConstantUtil.PAGE_COUNT.
        RequestService.Request request = RequestBuilderUtil.getFavoriteExperList(uId, page + "", ConstantUtil.PAGE_COUNT);
        // Page 1 asks for no cache and later pages use the normal cache; both answers share
        // backListener.
        int cacheType = RequestService.CACHE_TYPE_NORMAL;
        if (page == 1) {
            cacheType = RequestService.CACHE_TYPE_NOCACHE;
        }
        RequestService.getInstance(mContext).requestData(request, backListener, cacheType);
    }

    // 网络请求的回调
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
                // Rows already shown stay after a failure; the error view appears only when the
                // adapter has no list.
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
        // isSucc is read straight after getFavoriteExper parses this content, so the flag belongs
        // to this response.
        List<ExperBean> temp = ExperService.getInstance().getFavoriteExper(content);
        if (ExperService.getInstance().isSucc()) {
            if (temp != null && temp.size() > 0) {
                // A page 1 answer with 5 rows clears the list, adds 5 and sets page to 2; answers
                // for later pages append.
                if (page == 1) {
                    mAdapter.cleanData();
                    mAdapter.addMoreData(temp);
                } else {
                    mAdapter.addMoreData(temp);
                }
                setHasData(empty, ptr);
                page++;
            } else {
                // An empty page 1 answer clears old rows, so a refresh that returns nothing
                // removes the rows of an earlier load; on later pages the rows stay.
                if (page == 1) {
                    mAdapter.cleanData();
                }
                if (mAdapter == null || mAdapter.getList() == null || mAdapter.getList().size() == 0) {
                    empty.setVisibility(View.VISIBLE);
                    empty.setEmptyType(3);
                }
            }
        } else {
            // A failed parse shows the no-more toast, and the error state only when nothing is
            // listed.
            showToast("没有更多了");
            if (mAdapter == null || mAdapter.getList() == null || mAdapter.getList().size() == 0) {
                empty.setVisibility(View.VISIBLE);
                empty.setEmptyType(NormalEmptyView.TYPE_ERROR);
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // Takes the row from the adapter the ListView uses; no login check is made on this screen.
        ExperBean bean = (ExperBean) parent.getAdapter().getItem(position);
        String userType = bean.getUserTypeId();
        // Only rows with a non-empty user type open the details screen; other taps do nothing.
        if (!StringUtil.isNullOrEmpty(userType)) {
            Intent intent = new Intent(this, UserDetailsActvity5.class);
            intent.putExtra("expertId", bean.sid);
            startActivity(intent);
        }
    }
}
