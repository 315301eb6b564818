/*
 * Shows a paged list of experts with pull-down refresh and pull-up load-more. Both gestures call
 * getExperList, which requests the page held in the page field. Page 1 skips the cache and later
 * pages use the normal cache policy. Network and cached replies both go through requestServer,
 * which replaces the list on page 1 and appends otherwise, then advances page. The empty view
 * shows loading, no data or error states only while the list is empty. Tapping an item opens the
 * expert's details, or a login dialog for guests.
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
import com.syritec.kaonaer.bean.DlgDataPicker;
import com.syritec.kaonaer.bean.ExperBean;
import com.syritec.kaonaer.bean.SettingValue;
import com.syritec.kaonaer.service.ExperService;
import com.syritec.kaonaer.service.RequestService;
import com.syritec.kaonaer.util.CommonUtil;
import com.syritec.kaonaer.util.RequestBuilderUtil;
import com.syritec.kaonaer.view.NormalEmptyView;
import com.syritec.kaonaer.view.PullToRefreshView;

import java.util.ArrayList;
import java.util.List;

/**
 * 高端大咖
 *
 */
public class BitShortListActivity extends ShowTitleAndBackActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    private PullToRefreshView   ptr = null;
    private ListView            mBigshortLv = null;            //列表
    private ExperAadpter        mAdapter;
    private NormalEmptyView     empty = null;
    private ArrayList<DlgDataPicker>     mIndustryData,/*可选行业数据*/
                                     mEmploymentData; /*可选雇佣关系数据*/

    /**
     * The 1-based number of the next page to request. It is reset to 1 by a header refresh and
     * advanced only after a non-empty successful reply.
     */
    private int                 page = 1;
    private RequestService.XsCallBackListener  backListener;
    
    @Override
    protected void settingInfo() {
    	super.settingInfo();
    	globalTitleView.setTitle("职场大咖");
    }

    @Override
    protected void initCustomView(Bundle savedInstanceState) {
        setXsContentView(R.layout.activity_bitshortlist);
        mBigshortLv = (ListView)contentLayout.findViewById(R.id.bigshortLv);
        mBigshortLv.setOnItemClickListener(this);
        
        ptr =(PullToRefreshView)contentLayout.findViewById(R.id.ptr);
        empty = (NormalEmptyView)contentLayout.findViewById(R.id.fmobile_empty_view);
        empty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the empty view starts a header refresh, which reloads from page 1.
                ptr.headerRefreshing();
            }
        });
        // The loading state stays visible until the first reply updates the empty view.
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
        mIndustryData = SettingValue.expertIndustry;
        mAdapter = new ExperAadpter(mContext);
        mBigshortLv.setAdapter(mAdapter);
        getExperList();
    }
    
    private void getExperList() {
        // "-1" is sent as the user id when nobody is logged in.
        String uid = "-1";
        if(KaowenAppLication.user!=null) {
            uid = KaowenAppLication.user.sid;
        }
        // page is sent as a string, so after two loaded pages the request asks for "3".
        RequestService.Request request = RequestBuilderUtil.getExperList(uid, "61", "", "", "", "", "", "", page + "", ConstantUtil.PAGE_COUNT);
        // 第一页为刷新请求，其余为加载更多
        RequestService.getInstance(mContext).requestData(request, backListener, page == 1 ? RequestService.CACHE_TYPE_NOCACHE : RequestService.CACHE_TYPE_NORMAL);
    }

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
                // An error is shown only when nothing is listed, so rows already loaded stay
                // visible after a failed load-more.
                if(mAdapter == null || mAdapter.getList() == null || mAdapter.getList().size() == 0) {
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
        // isSucc reports the outcome of the parse just done by the shared ExperService instance.
        List<ExperBean> temp = ExperService.getInstance().getFavoriteExper(content);
        if (ExperService.getInstance().isSucc()) {
            if (temp != null && temp.size() > 0) {
                // A page-1 reply clears the old rows before adding, so a refresh does not
                // duplicate them.
                if (page == 1) {
                    mAdapter.cleanData();
                    mAdapter.addMoreData(temp);
                } else {
                    mAdapter.addMoreData(temp);
                }
                setHasData(empty, ptr);
                // For example, after page 1 loads, page becomes 2, and the next pull-up fetches
                // page 2.
                page++;
            } else {
                // An empty reply leaves page and the current rows unchanged. The empty view
                // appears only if no rows exist.
                if(mAdapter == null || mAdapter.getList() == null || mAdapter.getList().size() == 0) {
                    empty.setVisibility(View.VISIBLE);
                    empty.setEmptyType(3);
                }
            }
        } else {
            showToast("没有更多了");
            if(mAdapter == null || mAdapter.getList() == null || mAdapter.getList().size() == 0) {
                empty.setVisibility(View.VISIBLE);
                empty.setEmptyType(NormalEmptyView.TYPE_ERROR);
            }
        }
    }

	@Override
	public void onClick(View arg0) {
		
		// No view ids are handled here, so every click falls through to default.
		switch (arg0.getId()) {
           
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Guests get the login dialog instead of the details screen.
		if(KaowenAppLication.user == null) {
            CommonUtil.showLoginddl(this);
        }else{
        	List<ExperBean> temp =mAdapter.getList();
        	if(temp!=null&&temp.size()!=0){
        		// The adapter's list is read at the clicked position to get the expert's sid for
        		// the details screen.
        		ExperBean  bean =temp.get(position);
        		// 跳到个人信息界面
        		Intent intent =new Intent(mContext,UserDetailsActvity5.class) ;
        		intent.putExtra("userType", "3");
        		intent.putExtra("expertId",bean.sid);
        		startActivity(intent);
        	}
        }
		
	}
}
