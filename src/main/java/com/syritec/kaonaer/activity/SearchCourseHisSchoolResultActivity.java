/*
 * Shows a paged list of historical score lines for a search keyword, always querying with province
 * id "1", year id "1" and an empty major id. initCustomView wires the search box, the clear icon
 * and the pull-to-refresh view, then starts a header refresh. A header refresh calls
 * getHisScore(true) to reload page 1, and a footer refresh calls getHisScore(false) to load the
 * next page. The page counter and models list are shared between these calls and the request
 * callbacks, which also switch between the list and the empty view.
 */
package com.syritec.kaonaer.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.syritec.kaonaer.R;
import com.syritec.kaonaer.adapter.HisScore10Adapter;
import com.syritec.kaonaer.base.ConstantUtil;
import com.syritec.kaonaer.base.ShowTitleAndBackActivity;
import com.syritec.kaonaer.bean.HisScoreModel;
import com.syritec.kaonaer.service.CommonService;
import com.syritec.kaonaer.service.RequestService;
import com.syritec.kaonaer.util.RequestBuilderUtil;
import com.syritec.kaonaer.view.NormalEmptyView;
import com.syritec.kaonaer.view.PullToRefreshView;

import java.util.ArrayList;

public class SearchCourseHisSchoolResultActivity extends ShowTitleAndBackActivity {

    private PullToRefreshView ptr = null;
    private ListView lvScore = null;
    private HisScore10Adapter adapter = null;

    private String provinceId = "1";
    private String majorId = "";
    private String yearId = "1";
    private NormalEmptyView emptyContent = null;
    private int page = 1;
    private ArrayList<HisScoreModel> models = new ArrayList<>();


    private ImageView ivKeyword = null;
    private EditText etKeyWord = null;
    private String keyword = "";



    /**
     * Passes the search text under the "keywords" extra, which initCustomView reads back as the
     * first query keyword.
     */
    public static void lauch(String keywords, Context context) {
        Intent intent = new Intent(context, SearchCourseHisSchoolResultActivity.class);
        intent.putExtra("keywords", keywords);

        context.startActivity(intent);
    }

    @Override
    protected void settingInfo() {
        super.settingInfo();
        titleName = "历年分数线";
    }

    @Override
    protected void initCustomView(Bundle savedInstanceState) {
        setXsContentView(R.layout.act_searchcoursehisschoolresult);
        globalTitleView.setTitle("历年分数线");

        // The keyword from the intent is not copied into etKeyWord, so it drives requests only
        // until search is tapped, which replaces it with the box's text.
        keyword = getIntent().getStringExtra("keywords");


        ivKeyword = (ImageView) findViewById(R.id.ivsearchEtdel);
        setControlVisible(ivKeyword, false);
        ivKeyword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing does not reload; the list keeps its rows and the empty keyword goes out
                // with the next refresh.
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
                // keyword changes only here and in the clear icon, so a pull sends the last
                // submitted text, not what is still typed. ptr is assigned further down, which
                // works because this click can only run after initCustomView returns.
                keyword = etKeyWord.getText().toString();
                ptr.headerRefreshing();
            }
        });


        ptr = (PullToRefreshView) findViewById(R.id.ptr_samescore);
        lvScore = (ListView) findViewById(R.id.lv_samescore);
        adapter = new HisScore10Adapter(mContext, models);
        lvScore.setAdapter(adapter);
        emptyContent = (NormalEmptyView) findViewById(R.id.fmobile_empty_view);
        emptyContent.setEmptyType(3);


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

        // The first load is started only after both refresh listeners and emptyContent are set,
        // because the load uses them.
        ptr.headerRefreshing();
    }

    @Override
    protected void initCustomData() {

    }


    /**
     * isInit true resets page to 1 and replaces the list; false requests the current page and
     * appends. page rises only when rows come back. Example: a refresh loads page 1 and sets page
     * to 2, and a footer pull loads page 2 and sets it to 3. If page 3 is empty, the toast "没有更多了"
     * shows and page stays 3, so the next pull asks for page 3 again.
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
                            // An empty first page swaps in a fresh empty list, so the check below
                            // switches to the empty view.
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
                    // When the server reports failure, rows already on screen stay visible; the
                    // empty view appears only for a refresh while nothing is loaded.
                    if ((models == null || models.size() == 0) && isInit) {
                        setControlVisible(emptyContent, true);
                        setControlVisible(ptr, false);
                    }
                }
            }

            @Override
            public void onFailure(Throwable t, String strMsg) {
                // The same rule holds for a failed request, and its message is shown as a toast.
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
