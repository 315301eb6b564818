/*
 * Shows a pull-to-refresh list of schools from a paged search request whose filters (major, score,
 * province, branch, yxshudi, luqugl, pici) are fixed by the constructor. initList wires the header
 * pull to refreshNews, which asks for page 1 and replaces the rows, and the footer pull to
 * loadMoreNews, which asks for the current page and appends. Both share the models list, the
 * adapter and the page counter, and both stop the refresh indicator on every callback. The empty
 * view and reloadData only start a header refresh, so each reload goes through that same path.
 */
package com.syritec.kaonaer.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.syritec.kaonaer.R;
import com.syritec.kaonaer.activity.SchoolDetailActivity;
import com.syritec.kaonaer.activity.SchoolDetails;
import com.syritec.kaonaer.adapter.SchoolAdapter;
import com.syritec.kaonaer.base.BaseView;
import com.syritec.kaonaer.base.ConstantUtil;
import com.syritec.kaonaer.bean.SchoolAnalysisModel;
import com.syritec.kaonaer.bean.SchoolModel;
import com.syritec.kaonaer.service.CommonService;
import com.syritec.kaonaer.service.RequestService;
import com.syritec.kaonaer.util.RequestBuilderUtil;
import com.syritec.kaonaer.view.NormalEmptyView;
import com.syritec.kaonaer.view.PullToRefreshView;

import java.util.ArrayList;

public class SchoolListTab extends BaseView {
    private PullToRefreshView ptr = null;
    private ListView lvList = null;
    /**
     * Next page to request. A refresh with rows sets it to 2, and each non-empty load-more adds
     * one, so the first load-more after a refresh asks for page 2, then 3.
     */
    private int page = 1;
    private String yxshudi = "";
    private String luqugl = "";
    private String pici = "";
    private ArrayList<SchoolModel> models = new ArrayList<SchoolModel>();
    private SchoolAdapter adapter = null;
    private NormalEmptyView empty = null;

    private String stuProvinceId;
    private String majorId;
    private String score;
    private String branchId;


    /**
     * Stores the filters only; no request runs until onCreateView builds the list and initList
     * starts the first header refresh.
     */
    public SchoolListTab(Context context, String yxshudi, String luqugl, String pici, String majorId, String score, String stuProvinceId, String branchId) {
        super(context);
        this.luqugl = luqugl;
        this.yxshudi = yxshudi;
        this.pici = pici;

        this.majorId = majorId;
        this.score = score;
        this.stuProvinceId = stuProvinceId;
        this.branchId = branchId;
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View messageLayout = inflater.inflate(R.layout.tab_school_list, container, false);
        empty = (NormalEmptyView) messageLayout.findViewById(R.id.fmobile_empty_view);
        // Tapping the empty or error placeholder retries by starting a header refresh, which ends
        // in refreshNews.
        empty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ptr.headerRefreshing();
            }
        });
        initList(messageLayout);
        return messageLayout;
    }

    @Override
    protected void reloadData() {
        // Reloading goes through the pull-to-refresh header so the spinner shows and the list is
        // replaced from page 1.
        ptr.headerRefreshing();
    }

    /**
     * Assigns ptr before anything can call it; the empty-view click and reloadData both
     * dereference ptr. Listeners and the adapter are set up before the first refresh is triggered
     * at the end.
     */
    private void initList(View view) {
        ptr = (PullToRefreshView) view.findViewById(R.id.ptr_tab_sc);
        ptr.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
            @Override
            public void onHeaderRefresh(PullToRefreshView view) {
                getStuff(true);
            }
        });
        ptr.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {
            @Override
            public void onFooterRefresh(PullToRefreshView view) {
                getStuff(false);
            }
        });
        lvList = (ListView) view.findViewById(R.id.lv_tab_sc);
        lvList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                SchoolAnalysisModel sam = new SchoolAnalysisModel();
                sam.id = models.get(position).getCode();
                sam.logo = models.get(position).getLogo();
                SchoolDetailActivity.lauch(sam, mContext);
            }
        });
        // The adapter is built on the same models list the click handler indexes, so positions
        // match the rows shown.
        adapter = new SchoolAdapter(getActivity(), models);
        lvList.setAdapter(adapter);
        lvList.setOnItemClickListener(new ItemClick());
        ptr.headerRefreshing();
    }

    /**
     * Opens the school details screen with only the tapped school's code; a null row is ignored.
     */
    class ItemClick implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (models.get(position) != null) {
                SchoolAnalysisModel sam = new SchoolAnalysisModel();
                sam.id = models.get(position).getCode();
                SchoolDetails.lauch(sam, mContext);
            }
        }

    }

    /**
     * true comes from the header pull, false from the footer pull.
     */
    private void getStuff(boolean refresh) {
        if (refresh) {
            refreshNews();
        } else {
            loadMoreNews();
        }
    }

    private void loadMoreNews() {
        // Requests the current page, for example page 3 after one refresh and one non-empty
        // load-more. page only advances when rows arrive, so after an empty reply the next pull
        // asks for the same page again.
        RequestService.Request request = RequestBuilderUtil.searchMajorProbabilitiesRequest(majorId,
                score, stuProvinceId, branchId, yxshudi, pici, luqugl, page, ConstantUtil.PAGE_COUNT);
        RequestService.getInstance(mContext).requestData(request,
                new RequestService.XsCallBackListener() {

                    @Override
                    public void onCacheLoaded(String content) {
                        // Only stops the refresh indicator; cached content is not parsed here.
                        hideList(ptr);
                    }

                    @Override
                    public void onSuccess(String content) {
                        hideList(ptr);
                        boolean success = CommonService.getInstance().getOperateResult(content);
                        if (success) {
                            ArrayList<SchoolModel> temp = SchoolModel.parseList17(content);
                            if (temp != null && temp.size() > 0) {
                                // The adapter shares models, so this appends to both once and
                                // click positions stay aligned with what is shown.
                                adapter.addModels(temp);
                                page++;
                            }
                        } else {
                            // An unsuccessful result is reported as having no more data, while a
                            // successful but empty page shows nothing and leaves page unchanged.
                            showToast("没有更多了");
                        }
                    }

                    @Override
                    public void onFailure(Throwable error, String errMsg) {
                        hideList(ptr);
                        showToast(errMsg);
                    }
                }, RequestService.CACHE_TYPE_NOCACHE);
    }

    private void refreshNews() {
        // Refresh starts over from page 1 no matter how far load-more has gone.
        final int refreshPage = 1;
        RequestService.Request request = RequestBuilderUtil.searchMajorProbabilitiesRequest(majorId,
                score, stuProvinceId, branchId, yxshudi, pici, luqugl, refreshPage, ConstantUtil.PAGE_COUNT);
        RequestService.getInstance(mContext).requestData(request,
                new RequestService.XsCallBackListener() {

                    @Override
                    public void onCacheLoaded(String content) {
                        hideList(ptr);
                    }

                    @Override
                    public void onSuccess(String content) {
                        hideList(ptr);
                        boolean success = CommonService.getInstance().getOperateResult(content);
                        if (success) {
                            ArrayList<SchoolModel> temp = SchoolModel.parseList17(content);
                            // An empty or unsuccessful result falls to setEmpty, which shows the
                            // placeholder only when no earlier rows exist, so a refresh that comes
                            // back empty keeps the old list visible.
                            if (temp != null && temp.size() > 0) {
                                // Replaces rather than appends; models now refers to the parsed
                                // list, so click positions follow the new rows.
                                models = temp;
                                adapter.setModels(models);
                                // With refreshPage 1 this sets page to 2, so the next footer pull
                                // continues after the rows just shown.
                                page = refreshPage + 1;
                                setHasData(empty,ptr);
                            } else
                                setEmpty();
                        } else
                            setEmpty();
                    }

                    @Override
                    public void onFailure(Throwable error, String errMsg) {
                        hideList(ptr);
                        showToast(errMsg);
                        // The error placeholder appears only when nothing is listed; otherwise
                        // just the toast shows.
                        setError();
                    }
                }, RequestService.CACHE_TYPE_NOCACHE);
    }

    /**
     * Keeps rows that are already listed from being hidden behind the empty placeholder.
     */
    private void setEmpty() {
        if (models == null || models.size() == 0) {
            setEmpty(empty, ptr);
        }
    }

    /**
     * Same guard for the error placeholder: a failure with rows on screen leaves them visible.
     */
    private void setError() {
        if (models == null || models.size() == 0) {
            setError(empty, ptr);
        }
    }
}
