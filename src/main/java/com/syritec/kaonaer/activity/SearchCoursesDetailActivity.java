/*
 * Shows one major's detail: its name, code, degree, study length, three short text sections and a
 * grid of similar majors, with links onward. The major id comes in as the "majorId" extra from
 * lauch. initCustomView only binds views and click listeners; initCustomData reads the id and
 * requests the detail, and a successful response fills the views through refreshView. The click
 * handler reuses the same id to open the schools offering the major, its historical scores, or the
 * full text of a section.
 */
package com.syritec.kaonaer.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syritec.kaonaer.R;
import com.syritec.kaonaer.adapter.SearchCoursesMoreSubAdapter;
import com.syritec.kaonaer.base.BaseActivity;
import com.syritec.kaonaer.bean.DlgDataPicker;
import com.syritec.kaonaer.bean.MajorDetailBean;
import com.syritec.kaonaer.service.MajorService;
import com.syritec.kaonaer.service.RequestService;
import com.syritec.kaonaer.util.RequestBuilderUtil;
import com.syritec.kaonaer.view.NoScrollGridView;

import java.util.ArrayList;
import java.util.List;

/**
 * 专业详情。
 * 
 */
public class SearchCoursesDetailActivity extends BaseActivity implements
        View.OnClickListener {
    /**
     * Set to the most recently created instance; cleared in onDestroy when that instance is destroyed.
     */
    public static SearchCoursesDetailActivity instance = null;
    private ImageButton backBt;
    /**
     * Read from the intent in initCustomData; every onClick target uses it, so clicks rely on that
     * having run.
     */
    private String majorId;
    private TextView majorSummaryShortTv = null;
    private RelativeLayout majorSummaryShortRl = null;
    private TextView offerCourseShortTv = null;
    private RelativeLayout offerCourseShortRl = null;
    private TextView employmentDescShortTv = null;
    private RelativeLayout employmentDescShortRl = null;
    /**
     * Holds the last parsed detail. refreshView reads it without a null check, so refreshView is
     * only called after the success check in initCustomData.
     */
    private MajorDetailBean detailBean = null;
    private LinearLayout opencourseLl = null;
    private LinearLayout historyscoreLl = null;
    private TextView nameTv = null;
    private TextView courseNumValueTv = null;
    private TextView xueweiValueTv = null;
    private TextView xueweiTv = null;
    private TextView yearValueTv = null;
    private NoScrollGridView simGv = null;
    private SearchCoursesMoreSubAdapter adapter = null;

    @Override
    protected void settingInfo() {
        // foot开关
        supportFullScreen = true;
        // 返回开关
        supportBackAlert = false;
        titleName = "查询模块--专业分析-专业详情";
    }

    public static void lauch(Context context, String majorId) {
        Intent intent = new Intent(context, SearchCoursesDetailActivity.class);
        intent.putExtra("majorId", majorId);

        context.startActivity(intent);

    }

    @Override
    protected void initCustomView(Bundle savedInstanceState) {
        setXsContentView(R.layout.act_searchcoursesdetail);
        instance = this;
        majorSummaryShortTv = (TextView) contentLayout
                .findViewById(R.id.majorSummaryShortTv);
        offerCourseShortTv = (TextView) contentLayout
                .findViewById(R.id.offerCourseShortTv);
        employmentDescShortTv = (TextView) contentLayout
                .findViewById(R.id.employmentDescShortTv);
        xueweiTv = (TextView) contentLayout.findViewById(R.id.xueweiTv);
        simGv = (NoScrollGridView) contentLayout.findViewById(R.id.gv_sub_data);
        // The adapter starts empty; refreshView fills it once the detail arrives.
        adapter = new SearchCoursesMoreSubAdapter(mContext);
        simGv.setAdapter(adapter);
        opencourseLl = (LinearLayout) contentLayout
                .findViewById(R.id.opencourseLl);
        opencourseLl.setOnClickListener(this);
        historyscoreLl = (LinearLayout) contentLayout
                .findViewById(R.id.historyscoreLl);
        historyscoreLl.setOnClickListener(this);
        backBt = (ImageButton) contentLayout.findViewById(R.id.backBt);
        backBt.setOnClickListener(this);
        majorSummaryShortRl = (RelativeLayout) contentLayout
                .findViewById(R.id.majorSummaryShortRl);
        majorSummaryShortRl.setOnClickListener(this);
        offerCourseShortRl = (RelativeLayout) contentLayout
                .findViewById(R.id.offerCourseShortRl);
        offerCourseShortRl.setOnClickListener(this);
        employmentDescShortRl = (RelativeLayout) contentLayout
                .findViewById(R.id.employmentDescShortRl);
        employmentDescShortRl.setOnClickListener(this);

        courseNumValueTv = (TextView) contentLayout
                .findViewById(R.id.courseNumValueTv);
        xueweiValueTv = (TextView) contentLayout
                .findViewById(R.id.xueweiValueTv);
        yearValueTv = (TextView) contentLayout.findViewById(R.id.yearValueTv);
        nameTv = (TextView) contentLayout.findViewById(R.id.nameTv);
    }

    @Override
    protected void initCustomData() {
        majorId = this.getIntent().getStringExtra("majorId");

        // The request asks for no cache, so onCacheLoaded below does nothing.
        RequestService.Request request = RequestBuilderUtil.getCourseDetailRequest(majorId);
        RequestService.getInstance(mContext).requestData(request,
                new RequestService.XsCallBackListener() {

                    @Override
                    public void onSuccess(String content) {
                        detailBean = MajorService.getInstance()
                                .getMajorDetailFromSever(content);

                        // Both the service's isSucc and a non-null bean are required; if either
                        // fails, the empty state is shown instead of partial data. isSucc is read
                        // from the same singleton right after the parse call.
                        if (MajorService.getInstance().isSucc()
                                && detailBean != null) {
                            refreshView();
                        } else {
                            setEmpty();
                        }

                    }

                    @Override
                    public void onFailure(Throwable error, String errMsg) {
                        // A transport failure shows the message and the error state; detailBean
                        // keeps whatever it already held.
                        showToast(errMsg);
                        setError();
                    }

                    @Override
                    public void onCacheLoaded(String content) {
                    }
                }, RequestService.CACHE_TYPE_NOCACHE);

    }

    public void refreshView() {
        // Each similar major becomes a picker entry holding its sid, with its name as the menu
        // text. A null or empty list gives an empty grid; two similar majors give two entries in
        // the same order.
        List<MajorDetailBean> list = detailBean.getSimilarMajors();
        List<DlgDataPicker> majorDp = new ArrayList<DlgDataPicker>();
        if (list != null && list.size() > 0) {
            for (MajorDetailBean data : list) {
                DlgDataPicker mData = new DlgDataPicker();
                mData.sid = data.sid;
                mData.menuStr = data.getName();
                majorDp.add(mData);
            }
        }
        adapter.setMajors(majorDp);
        // The adapter is set on the grid again after setMajors so the grid rebuilds from the new
        // entries.
        simGv.setAdapter(adapter);

        String eduLevel = detailBean.getEduLevel();
        // The degree label and value show only when the education level is exactly "1"; any other
        // value, empty or null, hides both.
        if (!TextUtils.isEmpty(eduLevel) && eduLevel.equals("1")) {
            xueweiTv.setVisibility(View.VISIBLE);
            xueweiValueTv.setVisibility(View.VISIBLE);
        } else {
            xueweiTv.setVisibility(View.GONE);
            xueweiValueTv.setVisibility(View.GONE);
        }

        // Each short section falls back to "暂无" when its text is null or empty. The code, degree,
        // years and name below are set as given, with no fallback.
        majorSummaryShortTv
                .setText(TextUtils.isEmpty(detailBean.getMajorSummaryShort()) ? "暂无"
                        : detailBean.getMajorSummaryShort());
        offerCourseShortTv
                .setText(TextUtils.isEmpty(detailBean.getOfferCourseShort()) ? "暂无"
                        : detailBean.getOfferCourseShort());
        employmentDescShortTv
                .setText(TextUtils.isEmpty(detailBean.getEmploymentDescShort()) ? "暂无"
                        : detailBean.getEmploymentDescShort());

        courseNumValueTv.setText(detailBean.getCode());
        xueweiValueTv.setText(detailBean.getGrantAcademic());
        yearValueTv.setText(detailBean.getStudyYear());
        nameTv.setText(detailBean.getName());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backBt :
                this.finish();
                break;
            // Opens the list of schools offering this major, passing the same id.
            case R.id.opencourseLl :
                SearchCourseOpenSchoolActivity.lauch(majorId, mContext);
                break;
            case R.id.historyscoreLl :
                // Opens historical scores for this major, with the other two arguments left empty.
                SearchCourseHisScoreActivity.lauch(majorId, "", "", mContext);
                break;
            case R.id.majorSummaryShortRl :
                // The three section rows open the same detail screen for this major, told apart
                // only by the selector "1", "2" or "3" with the type "course".
                NewsDetailActivity.lauchmSelf(mContext, majorId, "1",
                        "course");
                break;
            case R.id.offerCourseShortRl :
                NewsDetailActivity.lauchmSelf(mContext, majorId, "2",
                        "course");
                break;
            case R.id.employmentDescShortRl :
                NewsDetailActivity.lauchmSelf(mContext, majorId, "3",
                        "course");
                break;
            default :
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the static reference only when this is the instance that set it.
        if (instance == this) {
            instance = null;
        }
    }

}
