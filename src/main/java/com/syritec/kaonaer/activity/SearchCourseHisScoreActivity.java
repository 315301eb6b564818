/*
 * Lists historical score lines for one major, filtered by enrollment province, admission year and
 * an optional keyword, with pull-down reload and pull-up paging. lauch passes majorId, provinceId
 * and yearId as extras, which initCustomView reads back into the query fields. The search button,
 * the two filter popups and the empty view each change or keep the query fields and then reload
 * page 1. getHisScore builds the request from the current field values and page. Its callbacks
 * update page and models and switch between the list and the empty view.
 */
package com.syritec.kaonaer.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.syritec.kaonaer.R;
import com.syritec.kaonaer.adapter.HisScore10Adapter;
import com.syritec.kaonaer.base.ConstantUtil;
import com.syritec.kaonaer.base.ShowTitleAndBackActivity;
import com.syritec.kaonaer.bean.HisScoreModel;
import com.syritec.kaonaer.bean.SettingValue;
import com.syritec.kaonaer.popup.PopupWindowManager;
import com.syritec.kaonaer.service.CommonService;
import com.syritec.kaonaer.service.RequestService;
import com.syritec.kaonaer.util.RequestBuilderUtil;
import com.syritec.kaonaer.view.NormalEmptyView;
import com.syritec.kaonaer.view.PullToRefreshView;

import java.util.ArrayList;

public class SearchCourseHisScoreActivity extends ShowTitleAndBackActivity {

    private PullToRefreshView ptr = null;
    private ListView lvScore = null;
    private HisScore10Adapter adapter = null;


    private String provinceId = "";// 招生省份
    private String majorId = "";
    private String yearId = "";
    private NormalEmptyView emptyContent = null;
    private int page = 1;
    private ArrayList<HisScoreModel> models = new ArrayList<>();


    // 招生省份筛选栏
    private LinearLayout llShengyuan = null;
    private ImageView ivShengyuan = null;
    private TextView tvShengyuan = null;

    // 录取年份筛选栏
    private LinearLayout llYear = null;
    private ImageView ivYear = null;
    private TextView tvYear = null;

    private ImageView ivKeyword = null;
    private EditText etKeyWord = null;
    private String keyword = "";



    /**
     * An empty or null provinceId is replaced by SettingValue.getDfPriId() before it is stored.
     * majorId and yearId are stored unchanged, so a null value reaches the request as null.
     */
    public static void lauch(String majorId, String provinceId, String yearId,Context context) {
        Intent intent = new Intent(context, SearchCourseHisScoreActivity.class);
        intent.putExtra("majorId", majorId);
        intent.putExtra("provinceId", TextUtils.isEmpty(provinceId) ? SettingValue.getDfPriId() : provinceId);
        intent.putExtra("yearId", yearId);
        context.startActivity(intent);
    }

    @Override
    protected void settingInfo() {
        super.settingInfo();
        titleName = "历年分数线";
    }

    @Override
    protected void initCustomView(Bundle savedInstanceState) {
        setXsContentView(R.layout.act_searchcoursehisscore);
        globalTitleView.setTitle("历年分数线");

        // These values overwrite the field defaults, so the filters start from whatever lauch
        // supplied; keyword starts empty.
        provinceId = getIntent().getStringExtra("provinceId");
        majorId = getIntent().getStringExtra("majorId");
        yearId = getIntent().getStringExtra("yearId");

        ivKeyword = (ImageView) findViewById(R.id.ivsearchEtdel);
        setControlVisible(ivKeyword, false);
        ivKeyword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing does not reload; the empty keyword is sent with the next pull, search
                // or filter change.
                etKeyWord.setText("");
                keyword = "";
            }
        });

        etKeyWord = (EditText) findViewById(R.id.searchEt);
        etKeyWord.addTextChangedListener(new MyTextWatcher(new DelIvListener() {
            @Override
            public void showDelIv(boolean isShow) {
                setControlVisible(ivKeyword, isShow);
            }
        }));

        findViewById(R.id.tvSerch).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // keyword changes only here and in the clear icon. Pulls and filter changes
                // therefore send the last submitted keyword, not text still typed in the box. ptr
                // is assigned further down, which works because this click can only run after
                // initCustomView returns.
                keyword = etKeyWord.getText().toString();
                ptr.headerRefreshing();
            }
        });


        ptr = (PullToRefreshView) findViewById(R.id.ptr_samescore);
        lvScore = (ListView) findViewById(R.id.lv_samescore);
        adapter = new HisScore10Adapter(mContext, models);
        lvScore.setAdapter(adapter);


        ptr.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
            @Override
            public void onHeaderRefresh(PullToRefreshView view) {
                getHisScore(true);
            }
        });

        ptr.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {
            @Override
            public void onFooterRefresh(PullToRefreshView view) {
                getHisScore(false);
            }
        });

        emptyContent = (NormalEmptyView) findViewById(R.id.fmobile_empty_view);
        // Tapping the empty view acts as a retry: it hides itself, restores the list and reloads
        // page 1 with the current filters.
        emptyContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                emptyContent.setVisibility(View.GONE);
                setControlVisible(ptr, true);
                ptr.headerRefreshing();
            }
        });
        emptyContent.setEmptyType(3);


        tvShengyuan = (TextView) findViewById(R.id.tv_tabs_fscs_yxsd);
        ivShengyuan = (ImageView) findViewById(R.id.iv_tabs_fscs_yxsd);
        llShengyuan = (LinearLayout) findViewById(R.id.ll_tabs_fscs_yxsd);
        llShengyuan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The current provinceId is handed to the popup as the existing selection.
                PopupWindowManager.showLocationPopupWindow(SearchCourseHisScoreActivity.this, llShengyuan, ivShengyuan, provinceId,

                        new PopupWindowManager.LocationSelectListenr() {
                            @Override
                            public void onSelected(String id, String menStr) {
                                provinceId = id;
                                // An empty id means no province filter, so the label falls back to
                                // the default province title.
                                if (TextUtils.isEmpty(provinceId)) {
                                    tvShengyuan.setText(R.string.zhaoshengshengfen);
                                } else {
                                    tvShengyuan.setText(menStr);
                                }
                                // Reloads by calling getHisScore(true) directly rather than
                                // through ptr.headerRefreshing().
                                getHisScore(true);
                            }
                        });
            }
        });

        tvYear = (TextView) findViewById(R.id.tv_tabs_fscs_pici);
        ivYear = (ImageView) findViewById(R.id.iv_tabs_fscs_pici);
        llYear = (LinearLayout) findViewById(R.id.ll_tabs_fscs_lqpc);
        llYear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // yearId is handed over as the current selection; after a pick it holds the
                // displayed year text rather than an id.
                PopupWindowManager.showEntrollYearPopupWindow(SearchCourseHisScoreActivity.this, llYear, ivYear, yearId,
                        new PopupWindowManager.SingleListSelectListenr() {
                            @Override
                            public void onSelected(String id, String menStr) {

                                // 年份以显示文字作为查询参数
                                yearId = menStr;
                                // An empty pick removes the year filter and restores the default
                                // year label before the reload.
                                if(TextUtils.isEmpty(yearId)){
                                    tvYear.setText(R.string.luqunianfen);
                                }else {
                                    tvYear.setText(menStr);
                                }

                                getHisScore(true);
                            }
                        });
            }
        });


        // The first load is started only after the refresh listeners and emptyContent are set,
        // because the load and its callbacks use them.
        ptr.headerRefreshing();
    }

    @Override
    protected void initCustomData() {

    }


    /**
     * isInit true resets page to 1 and replaces the list; false requests the current page and
     * appends. page rises only when rows come back. Example: a filter change loads page 1 and sets
     * page to 2, and a footer pull loads page 2 and sets it to 3. If page 3 is empty, the toast
     * "没有更多了" shows and page stays 3, so the next pull asks for page 3 again.
     */
    private void getHisScore(final boolean isInit){

        if(isInit){
            page = 1;
        }


        RequestService.Request request = RequestBuilderUtil.searchCourseHistoryScoresRequest(majorId, keyword, provinceId, yearId,"", page, ConstantUtil.PAGE_COUNT);
        RequestService.getInstance(mContext).requestData(request, new RequestService.XsCallBackListener() {
            @Override
            public void onCacheLoaded(String content) {
                // Cached content is never rendered; only the refresh indicator is handled here.
                hideList(ptr);
            }

            @Override
            public void onSuccess(String content) {

                boolean result = CommonService.getInstance().getOperateResult(content);

                hideList(ptr);
                if (result) {
                    ArrayList<HisScoreModel> tempSchools = HisScoreModel.parse16(content);
                    if (tempSchools != null && tempSchools.size() > 0) {
                        setControlVisible(emptyContent, false);
                        setControlVisible(ptr, true);
                        page++;
                        if (isInit) {
                            models = tempSchools;
                            adapter.setModels(models);
                        } else {
                            // 追加下一页数据
                            adapter.addModels(tempSchools);
                        }
                    } else {
                        if (!isInit) {
                            showToast("没有更多了");
                        } else {
                            // An empty first page, for example after a narrower filter, swaps in a
                            // fresh empty list so the check below shows the empty view.
                            models = new ArrayList<>();
                            adapter.setModels(models);
                        }
                    }

                    // 刷新后列表为空时显示空视图
                    if ((models == null || models.size() == 0) && isInit) {
                        setControlVisible(emptyContent, true);
                        setControlVisible(ptr, false);
                    }
                } else{
                    // When the server reports failure, rows from the previous filters stay on
                    // screen; the empty view appears only for a reload while nothing is loaded.
                    if ((models == null || models.size() == 0) && isInit) {
                        setControlVisible(emptyContent, true);
                        setControlVisible(ptr, false);
                    }
                }
            }

            @Override
            public void onFailure(Throwable t, String strMsg) {
                // A failed request follows the same rule, and its message is shown as a toast.
                // Tapping the empty view then retries with the same filters.
                if ((models == null || models.size() == 0) && isInit) {
                    setControlVisible(emptyContent, true);
                    setControlVisible(ptr, false);
                }
                hideList(ptr);
                showToast(strMsg);


            }
        }, RequestService.CACHE_TYPE_NOCACHE);


    }

}
