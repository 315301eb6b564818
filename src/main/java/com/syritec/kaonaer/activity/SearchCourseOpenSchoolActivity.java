/*
 * Lists the schools that offer one major, paged from the server and shown in a pull-to-refresh
 * list. The major id arrives as the "majorId" intent extra from lauch and is read back in
 * initCustomView. getSchools builds every request from that id, the user's province and the page
 * counter; the header pull, footer pull, empty-view tap and retryData all go through it. A refresh
 * requests page 1 and replaces the rows, a footer pull appends the next page, and tapping a row
 * opens that school's detail screen.
 */
package com.syritec.kaonaer.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.syritec.kaonaer.KaowenAppLication;
import com.syritec.kaonaer.R;
import com.syritec.kaonaer.adapter.SchoolAnalysisAdapter;
import com.syritec.kaonaer.base.ConstantUtil;
import com.syritec.kaonaer.base.ShowTitleAndBackActivity;
import com.syritec.kaonaer.bean.SchoolAnalysisModel;
import com.syritec.kaonaer.service.CommonService;
import com.syritec.kaonaer.service.RequestService;
import com.syritec.kaonaer.util.RequestBuilderUtil;
import com.syritec.kaonaer.view.NormalEmptyView;
import com.syritec.kaonaer.view.PullToRefreshView;

import java.util.ArrayList;

/**
 * 查询开设该专业的院校
 */
public class SearchCourseOpenSchoolActivity extends ShowTitleAndBackActivity{
    /**
     * Set to the most recently created instance in initCustomView; cleared in onDestroy when that
     * instance is destroyed.
     */
    public static SearchCourseOpenSchoolActivity instance = null;
    
    private PullToRefreshView  ptr = null;
    private ListView lvSchool = null;
    private SchoolAnalysisAdapter adapter = null;
    
    private String majorId = "";
    /**
     * The 1-based page to request next. A refresh asks for page 1 without resetting it; it only
     * advances after a page with rows arrives. For example, after a refresh that returns rows it
     * is 2, so the next footer pull asks for page 2.
     */
    private int page = 1;
    
    private ArrayList<SchoolAnalysisModel> models = new ArrayList<SchoolAnalysisModel>();
    private NormalEmptyView empty = null;
    
    /**
     * Callers pass the major id here, and initCustomView reads it back under the same "majorId"
     * key.
     */
    public static void lauch(String majorId,Context context){
        Intent intent = new Intent(context,SearchCourseOpenSchoolActivity.class);
        intent.putExtra("majorId", majorId);
        
        context.startActivity(intent);
    }
    
    @Override
    protected void settingInfo() {
        // super runs first so the base defaults are in place before titleName is overwritten.
        super.settingInfo();
        
        titleName = "查询-专业-开设院校";
    }
    
    
    
    @Override
    protected void initCustomView(Bundle savedInstanceState) {
        setXsContentView(R.layout.act_searchcourseopenschool);
        instance = this;
        
        // The visible title is set here, separately from the titleName set in settingInfo.
        globalTitleView.setTitle("开设院校");
        
        majorId = this.getIntent().getStringExtra("majorId");
        
        ptr = (PullToRefreshView) findViewById(R.id.schoolListPrv);
        lvSchool = (ListView) findViewById(R.id.schoolListLv);
        
        // The adapter is built over the field's current list; a refresh later swaps in a new list
        // through setModels, while a footer pull appends through addModels.
        adapter = new SchoolAnalysisAdapter(mContext, models);
        
        lvSchool.setAdapter(adapter);
        
        ptr.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
            
            @Override
            public void onHeaderRefresh(PullToRefreshView view) {
                getSchools(true);
               
            }
        });
        
        ptr.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {
            
            @Override
            public void onFooterRefresh(PullToRefreshView view) {
                getSchools(false);
            }
        });
        
        // initCustomData is empty, so starting the header refresh here is the only load this file
        // begins on its own.
        ptr.headerRefreshing();
        
        lvSchool.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1,
                    int arg2, long arg3) {
                // getItem may return null, so the row is checked before the cast and the launch.
                Object obj = adapter.getItem(arg2);
                if (obj != null) {
                    SchoolAnalysisModel sml = (SchoolAnalysisModel) obj;
                    
                    SchoolDetailActivity.lauch(sml, SearchCourseOpenSchoolActivity.this);
                }
            }
        });
        
        empty = (NormalEmptyView) findViewById(R.id.fmobile_empty_view);
        empty.setOnClickListener(new View.OnClickListener() {
            public void onClick(View paramAnonymousView) {
                // Switches from the empty view back to the list before reloading page 1, so the
                // result or a new empty or error state replaces it.
                SearchCourseOpenSchoolActivity.this.setHasData(
                        empty, ptr);
                getSchools(true);
            }
        });
    }
    
    @Override
    protected void initCustomData() {

    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only the instance that set the field clears it, so destroying an older screen does not
        // wipe a newer one's reference.
        if (instance == this) {
            instance = null;
        }
    }
    
    private void getSchools(final boolean refresh){
        // Example: with page at 3, a footer pull asks for page 3 while a refresh asks for page 1;
        // page itself changes only in onSuccess.
        final int reqPage = refresh ? 1 : page;
        
        RequestService.Request request = RequestBuilderUtil.getSearchSchoolContainsCoursesRequest(majorId,
                KaowenAppLication.user.provinceId, reqPage, ConstantUtil.PAGE_COUNT);
        RequestService.getInstance(mContext).requestData(request,
                new RequestService.XsCallBackListener() {

                    @Override
                    public void onSuccess(String content) {
                        boolean isSuccess = CommonService.getInstance().getOperateResult(content);
                        
                        // The pull indicator is ended first, so every success outcome, including
                        // the empty and error branches, stops it.
                        hideList(ptr);
                        if (isSuccess) {
                            if (refresh) {
                                ArrayList<SchoolAnalysisModel> temps = SchoolAnalysisModel.parseList2(content);
                                
                                if (temps != null && temps.size() > 0) {
                                    // Replacing the list drops all previously loaded pages, and
                                    // page is set from reqPage, so it becomes 2.
                                    models = temps;
                                    
                                    adapter.setModels(models);
                                    
                                    SearchCourseOpenSchoolActivity.this.setHasData(empty, ptr);
                                    page = reqPage + 1;
                                } else {
                                    // A refresh that returns no rows shows the empty state but
                                    // leaves models and page as they were.
                                    SearchCourseOpenSchoolActivity.this.setEmpty(empty, ptr);
                                }

                            } else {
                                ArrayList<SchoolAnalysisModel> temps = SchoolAnalysisModel.parseList2(content);
                                if (temps != null && temps.size() > 0) {
                                    // The adapter shares models, so its size reflects the loaded
                                    // rows for the error checks below.
                                    adapter.addModels(temps);
                                    page++;
                                } else {
                                    // An empty footer page leaves page unchanged, so the next pull
                                    // asks for the same page again.
                                    SearchCourseOpenSchoolActivity.this.showToast("已经没有更多了");
                                }
                            }
                        } else {
                            // An unsuccessful result shows the error view only when a refresh
                            // finds no rows loaded; otherwise the current list stays.
                            if ((models == null || models.size() == 0) && refresh) {
                                SearchCourseOpenSchoolActivity.this.setError(empty, ptr);
                            }
                        }
                    }

                    @Override
                    public void onFailure(Throwable error, String errMsg) {
                        // A transport failure follows the same rule as a failed result, switching
                        // mEmptyView to the error type. The spinner stop and the toast happen in
                        // every case.
                        if ((models == null || models.size() == 0) && refresh) {
                            mEmptyView.setEmptyType(NormalEmptyView.TYPE_ERROR);
                            setControlVisible(mEmptyView, true);
                            setControlVisible(ptr, false);
                        }
                        hideList(ptr);
                        showToast(errMsg);
                    }

                    @Override
                    public void onCacheLoaded(String content) {
                        // A cache delivery only ends the pull indicator and leaves the list alone;
                        // the request asks for no cache.
                        hideList(ptr);
                    }
                }, RequestService.CACHE_TYPE_NOCACHE);
    }
    
    @Override
    public void retryData() {
        super.retryData();
        // A retry always restarts from page 1.
        getSchools(true);
    }
    
}
