/*
 * Lists the majors under one parent category and opens the chosen one in
 * SearchCoursesDetailActivity. lauch passes the parent's name and code as extras. initCustomData
 * sets the title from the name, keeps the code and calls loadData, which retryData also repeats.
 */
package com.syritec.kaonaer.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.syritec.kaonaer.R;
import com.syritec.kaonaer.adapter.FourMajorAdapter;
import com.syritec.kaonaer.base.ShowTitleAndBackActivity;
import com.syritec.kaonaer.bean.SubMajorModel;
import com.syritec.kaonaer.service.CommonService;
import com.syritec.kaonaer.service.RequestService;
import com.syritec.kaonaer.util.RequestBuilderUtil;
import com.syritec.kaonaer.view.NormalEmptyView;

import java.util.ArrayList;

/**
 * 四级专业列表。
 * 
 */
public class SearchCoursesFourthListActivity extends ShowTitleAndBackActivity {

    /**
     * Item clicks index this list directly, so it must stay the list the adapter was last given;
     * each successful load replaces it as a whole.
     */
    private ArrayList<SubMajorModel> models = new ArrayList<SubMajorModel>();
    private FourMajorAdapter mAdapter = null;
    private String pMajorCode = "";
    private ListView dataLv = null;

    public static void lauch(Context context, String pMajorName,
            String pMajorCode) {
        Intent intent = new Intent(context,
                SearchCoursesFourthListActivity.class);
        intent.putExtra("pMajorName", pMajorName);
        intent.putExtra("pMajorCode", pMajorCode);
        context.startActivity(intent);
    }

    @Override
    protected void initCustomView(Bundle savedInstanceState) {
        setXsContentView(R.layout.act_searchcoursesfourth);
        dataLv = (ListView) contentLayout.findViewById(R.id.dataLv);
        dataLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id) {
                // The row's code is passed as the detail screen's major id.
                SubMajorModel bean = models.get(position);
                SearchCoursesDetailActivity.lauch(mContext, bean.getCode());
            }
        });
        mAdapter = new FourMajorAdapter(mContext);
        dataLv.setAdapter(mAdapter);
    }

    @Override
    protected void initCustomData() {
        // The base setup runs before the extras are read and the first load starts.
        super.initCustomData();
        pMajorCode = this.getIntent().getStringExtra("pMajorCode");
        globalTitleView.setTitle(this.getIntent().getStringExtra("pMajorName"));
        loadData();
    }

    public void loadData() {
        // The loading state is shown before each request and hidden only when rows arrive; every
        // other outcome replaces it with the empty or error state.
        mEmptyView.setEmptyType(NormalEmptyView.TYPE_LOADING);
        mEmptyView.setVisibility(View.VISIBLE);
        RequestService.Request request = RequestBuilderUtil
                .searchMajorsByCategoryRequest(pMajorCode);
        RequestService.getInstance(mContext).requestData(request,
                new RequestService.XsCallBackListener() {
                    @Override
                    public void onSuccess(String content) {
                        boolean isSuccess = CommonService.getInstance()
                                .getOperateResult(content);
                        if (isSuccess) {
                            ArrayList<SubMajorModel> temp = SubMajorModel
                                    .paser19(content);
                            // A successful result with no rows is treated like an unsuccessful
                            // one: models and the list keep their previous contents and the empty
                            // state is shown.
                            if (temp != null && temp.size() > 0) {
                                models = temp;
                                mAdapter.setList(models);
                                mEmptyView.setVisibility(View.GONE);
                            } else {
                                SearchCoursesFourthListActivity.this.setEmpty();
                            }
                        } else {
                            SearchCoursesFourthListActivity.this.setEmpty();
                        }
                    }

                    @Override
                    public void onFailure(Throwable error, String errMsg) {
                        // A failure shows the message and the error state; retryData runs loadData
                        // again from scratch.
                        showToast(errMsg);
                        SearchCoursesFourthListActivity.this.setError();
                    }

                    // A cache delivery changes nothing here; the request asks for no cache.
                    @Override
                    public void onCacheLoaded(String content) {
                    }
                }, RequestService.CACHE_TYPE_NOCACHE);
    }

    @Override
    public void retryData() {
        super.retryData();
        loadData();
    }
}
