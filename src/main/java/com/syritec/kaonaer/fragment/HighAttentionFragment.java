/*
 * Shows a paged list of forum posts for one group, with pull-down to reload and pull-up to load
 * more. initList wires the pull-to-refresh widget so that header pulls call getBbsList(true) and
 * footer pulls call getBbsList(false). The request callback parses each reply through BbsService
 * and then replaces the list, appends to it, or switches to the empty or error view. The list,
 * adapter and page counter belong to each instance, while the group id and widget are shared
 * statically with refresh().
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
import com.syritec.kaonaer.bean.SettingValue;
import com.syritec.kaonaer.service.BbsService;
import com.syritec.kaonaer.service.RequestService;
import com.syritec.kaonaer.util.CommonUtil;
import com.syritec.kaonaer.util.RequestBuilderUtil;
import com.syritec.kaonaer.view.NormalEmptyView;
import com.syritec.kaonaer.view.PullToRefreshView;
import com.syritec.kaonaer.view.XsBadgeView;

import java.util.ArrayList;
import java.util.List;

public class HighAttentionFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Rows behind the adapter; item clicks index into it by position, so it must stay in the
     * adapter's order.
     */
    private List<BbsModel> mListBbs = new ArrayList<BbsModel>();
    private XsBadgeView mView;
    private BbsAdapter adapter = null;
    /**
     * These are static so BBSFragment can call refresh() without an instance. ptrBbs belongs to
     * the most recently created view, so refresh() only reloads while that view exists.
     */
    private static PullToRefreshView ptrBbs = null;
    /**
     * Group sent with every list request; it is set from the first configured group when a view is
     * created and replaced by refresh().
     */
    private static String groupId="";
    private ListView listBbss = null;
    /**
     * Next page to request; it is reset to 1 on refresh and advanced only when a reply brings
     * rows.
     */
    private int page = 1;
    private NormalEmptyView empty = null;
    private PublishBbsModel pm = null;
    private ArrayList<DlgDataPicker> mGroupData = null;
    
    /**
     * Creates the badge on the first call and reuses it afterwards; a count of 0 still sets the
     * text, then hides the badge.
     */
    public void refreshUnReadCount(int count) {
        if (mView == null) {
            mView = new XsBadgeView(getActivity());
            mView.setText(count + "");
            mView.setTextColor(Color.WHITE);
            mView.setTextSize(12);
            mView.setBadgePosition(2);
            mView.show();
        } else {
            mView.setText(count + "");
            mView.show();
        }

        if (count == 0) {
            mView.hide();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fra_bbs, container, false);
        mGroupData = new ArrayList<DlgDataPicker>();
        // Adds bean.copy(bean) for each configured group rather than the shared entries
        // themselves.
        for (DlgDataPicker bean : SettingValue.bbsGroup) {
            mGroupData.add(bean.copy(bean));
        }
        // The first group is marked selected and its sid becomes the request group, which
        // overrides a filter picked before this view was created; with no configured groups,
        // groupId keeps its previous value.
        if(mGroupData != null && mGroupData.size() > 0){
            mGroupData.get(0).isSelected=true;
            groupId = mGroupData.get(0).sid;
        }
        empty = (NormalEmptyView) view.findViewById(R.id.fmobile_empty_view);
        // Tapping the empty or error view starts a header refresh, which reloads page 1.
        empty.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ptrBbs.headerRefreshing();
            }
        });
        initList(view);
        
        return view;
    }
    
    public static void refresh(String mGroupId){
        // The id is kept even with no live view, but a later onCreateView replaces it with the
        // first group's sid.
        HighAttentionFragment.groupId=mGroupId;
        if (ptrBbs != null) {
            ptrBbs.headerRefreshing();
        }
    }

    @Override
    public void onDestroyView() {
      // Clears the static widget only when it belongs to this view, so destroying an older view
      // does not cut refresh() off from a newer one.
      if (getView() != null && ptrBbs == getView().findViewById(R.id.ptr_bbs)) {
          ptrBbs = null;
      }
      super.onDestroyView();
    }

    private void initList(View view) {

        // The header refresh at the end of this method performs the first load through the header
        // listener.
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
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                BbsModel bbs = mListBbs.get(position);
                // Taps on rows with sid "-2" are ignored. A "-3" row with a non-null pps keeps
                // that model in pm and is removed from the list. Other rows open the detail screen
                // for signed-in users and show the login dialog otherwise.
                if (bbs != null && !"-2".equals(bbs.sid)) {
                    if ("-3".equals(bbs.sid)) {
                        if (bbs.pps != null) {
                            pm = bbs.pps;
                            mListBbs.remove(position);
                            adapter.setList(mListBbs);
                            return;
                        }
                    } else {
                        if (KaowenAppLication.user == null) {
                            CommonUtil.showLoginddl(getActivity());
                        } else {
                            BbsDetailActivity.lauchSelf(getActivity(), bbs.sid);
                        }
                    }
                }
            }
        });
        // 加载数据
        ptrBbs.headerRefreshing();
    }
    
    private void getBbsList(boolean refresh) {
        // "-1" is sent as the user id when nobody is signed in.
        String uid = "-1";
        if (KaowenAppLication.user != null) {
            uid = KaowenAppLication.user.sid;
        }
        if(refresh){
            page =1;
        }
        RequestService.Request request = RequestBuilderUtil.getBbsListRequest(uid,groupId, page,2,ConstantUtil.PAGE_COUNT);
        // Refreshes request with the no-cache mode, while load-more requests use the normal cache
        // mode.
        RequestService.getInstance(getActivity()).requestData(request, new RequestService.XsCallBackListener() {

            @Override
            public void onSuccess(String content) {
                // The view may be gone by the time the reply arrives; the reply is then dropped.
                if (ptrBbs == null) {
                    return;
                }
                hideList(ptrBbs);
                List<BbsModel> temp = BbsService.getInstance().getBbsListFromSever(content);
                if (BbsService.getInstance().isSucc()) {
                    // Example: a refresh that returns rows replaces the list and moves page from 1
                    // to 2, so the next footer pull asks for page 2. An empty footer reply shows a
                    // toast and leaves page unchanged, so a later pull asks for the same page
                    // again.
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
                    // A failed parse shows the error view only for a refresh with nothing on
                    // screen; a failed load-more keeps the current rows.
                    if ((mListBbs == null || mListBbs.size() == 0) && refresh) {
                        setError(empty, ptrBbs);
                    }
                }
            }

            @Override
            public void onFailure(Throwable error, String errMsg) {
                hideList(ptrBbs);
                showToast(errMsg);
            }

            // Cached content goes through the same handling as a live reply, including the page
            // advance.
            @Override
            public void onCacheLoaded(String content) {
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
                    if ((mListBbs == null || mListBbs.size() == 0) && refresh) {
                        setError(empty, ptrBbs);
                    }
                }
            }
        }, refresh ? RequestService.CACHE_TYPE_NOCACHE : RequestService.CACHE_TYPE_NORMAL);
    }

    @Override
    public void onResume() {
        // The shared flag is cleared before reloading, so any later reader sees it already
        // consumed.
        if (KaowenAppLication.isRefresh) {
            KaowenAppLication.isRefresh = false;
            getBbsList(true);
        }
        super.onResume();
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected View onCreateCustomerView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }
}
