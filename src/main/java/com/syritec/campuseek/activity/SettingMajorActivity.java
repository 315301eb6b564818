/*
 * Lists the majors offered by one college, named in the title by schoolName, with pull-to-refresh
 * and paged load-more. Both gestures call getData: a header pull asks for page 1 and replaces the
 * list, and a footer pull asks for the next page and appends to the adapter. page holds the next
 * page to fetch, and each request sends collegeId and ConstantUtil.PAGE_COUNT. When a refresh
 * fails while nothing is listed, setError is called, and retryData restarts the header refresh.
 */
package com.syritec.campuseek.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import com.syritec.campuseek.adapter.Major4AnalyAdapter;
import com.syritec.campuseek.base.ConstantUtil;
import com.syritec.campuseek.base.ShowTitleAndBackActivity;
import com.syritec.campuseek.bean.MajorModel;
import com.syritec.campuseek.service.CommonService;
import com.syritec.campuseek.service.RequestService;
import com.syritec.campuseek.util.RequestBuilderUtil;
import com.syritec.campuseek.view.PullToRefreshView;
import com.syritec.kaonaer.R;

import java.util.ArrayList;

public class SettingMajorActivity extends ShowTitleAndBackActivity {
    private String schoolName = "";

    private String collegeId = "";

    private PullToRefreshView ptr = null;
    private ListView lvList = null;
    private Major4AnalyAdapter adapter = null;
    /**
     * Given to the adapter at construction; reassigned only by a successful refresh, which also
     * passes the new list to the adapter, while load-more appends through the adapter alone.
     */
    private ArrayList<MajorModel> models = new ArrayList<MajorModel>();
    /**
     * Next page to request; starts at 1 and becomes 2 after the first non-empty refresh.
     */
    private int page = 1;//第几页

    public static void lauch(String schoolName, String collegeId,
            Context context) {
        Intent intent = new Intent(context, SettingMajorActivity.class);
        intent.putExtra("schoolName", schoolName);
        intent.putExtra("collegeId", collegeId);
        context.startActivity(intent);
    }

    @Override
    protected void settingInfo() {
        super.settingInfo();
        titleName = "开设专业";
    }

    @Override
    public void retryData() {
        ptr.headerRefreshing();
    }

    @Override
    protected void initCustomView(Bundle savedInstanceState) {
        setXsContentView(R.layout.act_setting_major);
        schoolName = getIntent().getExtras().getString("schoolName");
        collegeId = getIntent().getExtras().getString("collegeId");
        globalTitleView.setTitle(schoolName + " 开设专业");
        ptr = (PullToRefreshView) findViewById(R.id.ptr_smajor);
        lvList = (ListView) findViewById(R.id.lv_smajor);

        adapter = new Major4AnalyAdapter(this, models);
        lvList.setAdapter(adapter);

        ptr.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {

            @Override
            public void onHeaderRefresh(PullToRefreshView view) {
                // 1.刷新数据
                getData(true);
            }
        });

        ptr.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {

            @Override
            public void onFooterRefresh(PullToRefreshView view) {
                // 2.加载更多
                getData(false);
            }
        });
        // Puts the view into its refreshing state as soon as the screen is built; retryData uses
        // the same call.
        ptr.headerRefreshing();
    }

    private void getData(final boolean refresh) {
        // A refresh ignores page and always asks for page 1, while load-more asks for page.
        // Example: after a refresh page is 2, so a load-more requests 2, and if that returns items
        // page becomes 3.
        final int requestPage = refresh ? 1 : page;
        RequestService.Request request = RequestBuilderUtil.getSearchCollegeMajorsRequest(
                collegeId, requestPage, ConstantUtil.PAGE_COUNT);
        RequestService.getInstance(mContext).requestData(request,
                new RequestService.XsCallBackListener() {

                    @Override
                    public void onCacheLoaded(String content) {
                        hideList(ptr);
                    }

                    @Override
                    public void onSuccess(String content) {
                        boolean success = CommonService.getInstance()
                                .getOperateResult(content);
                        hideList(ptr);
                        if (success) {
                            if (refresh) {
                                ArrayList<MajorModel> temps = MajorModel
                                        .parseMajorList5(content);
                                if (temps != null && temps.size() > 0) {
                                    models = temps;
                                    adapter.setModels(models);
                                    setHasData();
                                    // Derived from requestPage, which is always 1 here, so page
                                    // becomes 2 however far earlier load-more calls had advanced
                                    // it.
                                    page = requestPage + 1;
                                } else {
                                    // An empty refresh leaves page at 1, so the next load-more
                                    // asks for the first page again; setEmpty shows the empty
                                    // state.
                                    page = requestPage;
                                    setEmpty();
                                }
                            } else {
                                ArrayList<MajorModel> temps = MajorModel
                                        .parseMajorList5(content);
                                if (temps != null && temps.size() > 0) {
                                    adapter.addModels(temps);
                                    page++;
                                } else {
                                    // An empty load-more page does not advance page, so the next
                                    // footer pull asks for the same page again.
                                    showToast("已经没有更多了");
                                }
                            }
                        } else {
                            // The error state is shown only for a refresh while nothing is listed;
                            // a failed load-more, or a failure with items already shown, keeps the
                            // list as it is.
                            if ((models == null || models.size() == 0)
                                    && refresh) {
                                setError();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Throwable error, String errMsg) {
                        // A request failure first shows the message, then applies the same error
                        // rule as an unsuccessful operate result.
                        showToast(errMsg);
                        hideList(ptr);
                        if ((models == null || models.size() == 0) && refresh) {
                            setError();
                        }
                    }
                }, 502);
    }

    @Override
    protected void initCustomData() {

    }

}
