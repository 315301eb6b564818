/*
 * Shows score data for the major whose id is read from MajorDetailActivity.majorId. initDatas
 * starts two independent requests. One requests historical admission scores across colleges, and
 * at most three of those rows are shown. The other requests the admission batches for the user's
 * province and subject, which fill a grid whose adapter receives this fragment. getHisScore takes
 * a batch id from outside this class, then draws the score chart and the per-year rows for that
 * batch. The look-all button opens HisMajorScoreActivity with the same major and the user's
 * settings.
 */
package com.syritec.kaonaer.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syritec.kaonaer.KaowenAppLication;
import com.syritec.kaonaer.R;
import com.syritec.kaonaer.activity.HisMajorScoreActivity;
import com.syritec.kaonaer.activity.MajorDetailActivity;
import com.syritec.kaonaer.adapter.BatchGridViewAdapter;
import com.syritec.kaonaer.base.ConstantUtil;
import com.syritec.kaonaer.bean.AdmitBatchesBean;
import com.syritec.kaonaer.bean.HisScoreModel;
import com.syritec.kaonaer.bean.SettingValue;
import com.syritec.kaonaer.service.CommonService;
import com.syritec.kaonaer.service.RequestService;
import com.syritec.kaonaer.util.RequestBuilderUtil;
import com.syritec.kaonaer.view.NoScrollGridView;
import com.syritec.kaonaer.view.OverYearsScoreChartView;

import java.util.ArrayList;

import xutils.HttpUtils;
import xutils.exception.HttpException;
import xutils.http.RequestParams;
import xutils.http.ResponseInfo;
import xutils.http.callback.RequestCallBack;
import xutils.http.client.HttpRequest;

/**
 * 专业分数线
 */
public class MajorScoreXianFragment extends BaseFragment implements Loadable, View.OnClickListener {

  private BatchGridViewAdapter adapter;
  private AdmitBatchesBean admitBatchesBean;
  private NoScrollGridView batchGv;
  private OverYearsScoreChartView chartView;
  private LinearLayout hisScoreLayout, mainLayout, hisMESLayout;
  private ArrayList<HisScoreModel> hisScoreModels, models;
  View view;
  /**
   * Static, so every instance shares it. Each initDatas call copies the current
   * MajorDetailActivity.majorId, and the latest load's value is the one used.
   */
  private static String majorId;
  /**
   * Used only as the province filter of getHisMESDatas; the other requests use the user's province
   * instead.
   */
  private String provinceId = "1";
  private String collegeId = "";
  private String branchId = "2";
  private String admitBatchId = "1";

  /**
   * These public views are reassigned for each inflated row, so after a rebuild they point to the
   * last row's widgets.
   */
  public TextView tvYear = null;
  public TextView tvBatch = null;
  public TextView tvAvg = null;
  public TextView tvLow = null;
  public TextView tvHigh = null;
  public TextView schoolNameTv = null;
  public TextView majorName = null;
  private TextView lookAllTv, enrollCountTv;
  private LinearLayout hisYearScoreLayout;

  @Override
  protected View onCreateCustomerView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    view = inflater.inflate(R.layout.major_scorexian_frg, null);
    initViews();
    initDatas();
    return view;
  }

  private void initViews() {
    batchGv = (NoScrollGridView) view.findViewById(R.id.batch_gd);
    chartView = (OverYearsScoreChartView) view.findViewById(R.id.chartView);
    hisScoreLayout = (LinearLayout) view.findViewById(R.id.his_score_layout);

    mainLayout = (LinearLayout) view.findViewById(R.id.main_layout);
    hisMESLayout = (LinearLayout) view.findViewById(R.id.his_major_enroll_score_layout);
    lookAllTv = (TextView) view.findViewById(R.id.look_all_tv);
    lookAllTv.setOnClickListener(this);
    hisYearScoreLayout = (LinearLayout) view.findViewById(R.id.his_year_score_ll);

  }

  /**
   * Both requests run at the same time and their callbacks can arrive in either order. Each
   * callback updates only its own section.
   */
  private void initDatas() {
    majorId = MajorDetailActivity.majorId;
    getHisMESDatas();
    getBatches();

  }



  /**
   * 历年分数
   */
  private void addHisScoreView() {
    // The whole year-score section is hidden when the list is null or empty. The rows are always
    // cleared first so a reload does not duplicate them.
    hisScoreLayout.removeAllViews();
    if (hisScoreModels != null && hisScoreModels.size() > 0) {
      hisYearScoreLayout.setVisibility(View.VISIBLE);
      for (int i = 0; i < hisScoreModels.size(); i++) {
        HisScoreModel model = hisScoreModels.get(i);

        // Inflated against mainLayout only for layout params (attach is false). The row is then
        // added to hisScoreLayout.
        View view =
            LayoutInflater.from(getActivity()).inflate(R.layout.his_score_layout_item, mainLayout,
                false);

        tvAvg = (TextView) view.findViewById(R.id.tv_fs_it_avg);
        tvBatch = (TextView) view.findViewById(R.id.admit_batch_tv);
        tvLow = (TextView) view.findViewById(R.id.tv_fs_it_lowest);
        tvHigh = (TextView) view.findViewById(R.id.tv_fs_it_high);
        tvYear = (TextView) view.findViewById(R.id.tv_fs_it_year);

        tvAvg.setText(model.avgScore);
        tvBatch.setText(SettingValue.getAdmitbatchesName(model.batchId));
        tvLow.setText(model.lowestScore);
        tvHigh.setText(model.highestScore);
        tvYear.setText(model.year);

        hisScoreLayout.addView(view);
      }
    } else {

      hisYearScoreLayout.setVisibility(View.GONE);
    }

  }

  /**
   * 历年专业录取分数
   */

  private void addHisMESView() {
    // Rows are cleared before the rebuild. If models is null or empty, the section is left empty
    // but not hidden.
    if (hisMESLayout != null) {
      hisMESLayout.removeAllViews();
    }
    if (models != null && models.size() > 0) {
      int count;
      // Shows at most three entries; for example, 5 entries give 3 rows and 2 entries give 2.
      if (models.size() > 3) {
        count = 3;
      } else {
        count = models.size();
      }
      for (int i = 0; i < count; i++) {
        HisScoreModel model = models.get(i);
        View view =
            LayoutInflater.from(getActivity()).inflate(R.layout.his_major_enroll_score_layout_item2,
                mainLayout, false);
        tvLow = (TextView) view.findViewById(R.id.tv_fs_it_lowest);
        tvHigh = (TextView) view.findViewById(R.id.tv_fs_high_it_score);
        tvYear = (TextView) view.findViewById(R.id.years_tv);
        schoolNameTv = (TextView) view.findViewById(R.id.school_name_tv);
        enrollCountTv = (TextView) view.findViewById(R.id.enroll_num_tv);
        tvBatch = (TextView) view.findViewById(R.id.batch_tv);

        tvBatch.setText(SettingValue.getAdmitbatchesName(model.batchId));
        tvLow.setText(model.lowestScore);
        tvHigh.setText(model.highestScore);
        tvYear.setText(model.year);
        schoolNameTv.setText(model.collegeName);
        enrollCountTv.setText(model.admitCount);

        hisMESLayout.addView(view);
      }
    }

  }

  // ------------------获取数据----------------
  /**
   * 获取历年分数
   */
  public void getHisScore(String id) {
    // The student's province and subject come from KaowenAppLication.user, and the batch id comes
    // from the caller.
    RequestParams params = new RequestParams();
    params.addQueryStringParameter("majorId", majorId);
    params.addQueryStringParameter("stuProvinceId", KaowenAppLication.user.provinceId);
    params.addQueryStringParameter("branchId", KaowenAppLication.user.subject);
    params.addQueryStringParameter("admitBatchId", id);
    HttpUtils.getInstance().send(HttpRequest.HttpMethod.GET, ConstantUtil.API_GET_MAJOR_HIS_SCORE,
        params, new RequestCallBack<String>() {

          @Override
          public void onSuccess(ResponseInfo<String> responseInfo) {
            boolean success = CommonService.getInstance().getOperateResult(responseInfo.result);
            if (success) {
              // The chart appears only when parsing yields data, but the rows are rebuilt either
              // way. If the server reports failure, nothing changes and no toast is shown.
              hisScoreModels = HisScoreModel.parse12(responseInfo.result);
              if (hisScoreModels != null && hisScoreModels.size() > 0) {
                chartView.setVisibility(View.VISIBLE);
                chartView.createView(hisScoreModels);
              } else {
                chartView.setVisibility(View.GONE);
              }
              addHisScoreView();
            }

          }

          @Override
          public void onFailure(HttpException error, String msg) {
            showToast(msg);
          }
        });
  }


  /**
   * 获取历年录取分数
   */
  private void getHisMESDatas() {
    // Requests page 1 with ConstantUtil.PAGE_COUNT items, passing empty strings for the other
    // filters.
    RequestService.Request request =
        RequestBuilderUtil.searchCourseHistoryScoresRequest(majorId, "", provinceId, "", "", 1,
            ConstantUtil.PAGE_COUNT);
    RequestService.getInstance(getActivity()).requestData(request, new RequestService.XsCallBackListener() {


      @Override
      public void onSuccess(String content) {
        boolean success = CommonService.getInstance().getOperateResult(content);
        if (success) {
          ArrayList<HisScoreModel> temp = HisScoreModel.parse16(content);
          // A null or empty result keeps the previous models and rows.
          if (temp != null && temp.size() > 0) {
            models = temp;
            addHisMESView();
          }
        }

      }

      @Override
      public void onFailure(Throwable error, String errMsg) {
        showToast(errMsg);
      }

      // Left empty because the request uses CACHE_TYPE_NOCACHE.
      @Override
      public void onCacheLoaded(String content) {

      }
    }, RequestService.CACHE_TYPE_NOCACHE);
  }



  /**
   * 获取批次列表
   */
  public void getBatches() {
    RequestParams params = new RequestParams();
    params.addQueryStringParameter("majorId", majorId);
    params.addQueryStringParameter("stuProvinceId", KaowenAppLication.user.provinceId);
    params.addQueryStringParameter("branchId", KaowenAppLication.user.subject);
    HttpUtils.getInstance().send(HttpRequest.HttpMethod.GET, ConstantUtil.API_GET_BATCHES_LIST,
        params, new RequestCallBack<String>() {



          @Override
          public void onSuccess(ResponseInfo<String> responseInfo) {
            boolean success = CommonService.getInstance().getOperateResult(responseInfo.result);

            if (success) {
              // The adapter receives this fragment and 0 along with the parsed batch list.
              admitBatchesBean = AdmitBatchesBean.parseList(responseInfo.result);

              adapter =
                  new BatchGridViewAdapter(getActivity(), admitBatchesBean.majorAdmitBatches,
                      MajorScoreXianFragment.this, 0);
              batchGv.setAdapter(adapter);

            }
          }

          @Override
          public void onFailure(HttpException error, String msg) {
            showToast(msg);
          }


        });
  }

  /**
   * Arguments are ignored, and both initial requests are started again.
   */
  @Override
  public <T> void onLoad(T t, int type) {
    initDatas();
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.look_all_tv:
        // Passes the shared majorId, the user's province and subject, and the current
        // admitBatchId.
        HisMajorScoreActivity.lauch(majorId, KaowenAppLication.user.provinceId,
            KaowenAppLication.user.subject, admitBatchId, getActivity());
        break;

      default:
        break;
    }

  }

}
