/*
 * Shows job data for the major whose id is read from MajorDetailActivity.majorId. One GET to
 * API_SEARCH_MAJOR_JOB is parsed into a MajorJobBean. That bean drives a list of city rows with
 * bars scaled to the largest count, and a salary chart that is hidden when there are no salary
 * entries. onLoad repeats the whole load through initDatas.
 */
package com.syritec.kaonaer.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.syritec.kaonaer.R;
import com.syritec.kaonaer.activity.MajorDetailActivity;
import com.syritec.kaonaer.base.ConstantUtil;
import com.syritec.kaonaer.bean.MajorJobBean;
import com.syritec.kaonaer.service.CommonService;
import com.syritec.kaonaer.view.MajorJobSalaryChartView;

import xutils.HttpUtils;
import xutils.exception.HttpException;
import xutils.http.RequestParams;
import xutils.http.ResponseInfo;
import xutils.http.callback.RequestCallBack;
import xutils.http.client.HttpRequest;

/**
 * 专业就业信息
 */
public class MajorJobFragment extends BaseFragment implements Loadable {

  private LinearLayout mainLayout, jobCityRankLayout;
  View view;
  public MajorJobSalaryChartView chartView;
  public MajorJobBean models;
  private TextView yearsTv, numTv;
  private ProgressBar progressBar;


  @Override
  protected View onCreateCustomerView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    // Inflated with no parent, so the layout root gets no parent layout params.
    view = inflater.inflate(R.layout.major_job_frag, null);
    initViews();
    initDatas();
    return view;
  }

  private void initViews() {
    chartView = (MajorJobSalaryChartView) view.findViewById(R.id.chartView);
    jobCityRankLayout = (LinearLayout) view.findViewById(R.id.job_city_ll);

  }

  private void initDatas() {
    // A fresh bean is made for each load, and the parsed result then replaces it.
    models = new MajorJobBean();
    getData();
  }


  private void getData() {
    RequestParams params = new RequestParams();
    params.addQueryStringParameter("majorId", MajorDetailActivity.majorId);
    HttpUtils.getInstance().send(HttpRequest.HttpMethod.GET, ConstantUtil.API_SEARCH_MAJOR_JOB, params,
        new RequestCallBack<String>() {

          @Override
          public void onSuccess(ResponseInfo<String> responseInfo) {
            // When the server reports failure, only a toast is shown and the existing rows and
            // chart stay as they are.
            boolean success = CommonService.getInstance().getOperateResult(responseInfo.result);
            if (success) {
              models = models.parse(responseInfo.result);
              addJobCityRankView();
              // The chart is shown only when there is at least one salary entry.
              if (models.majorJobSalaries.size() > 0) {
                chartView.setVisibility(View.VISIBLE);
                chartView.createView(models.majorJobSalaries);
              } else {
                chartView.setVisibility(View.GONE);
              }
            } else {
              showToast("服务器异常");

            }
          }

          @Override
          public void onFailure(HttpException error, String msg) {
            showToast(msg);
          }
        });

  }

  private void addJobCityRankView() {
    // Old rows are removed first so that a reload through onLoad does not add duplicates.
    jobCityRankLayout.removeAllViews();
    if (models != null && models.majorJobLocations.size() > 0) {
      jobCityRankLayout.setVisibility(View.VISIBLE);
      // Each bar is count / max * 100. For example, counts 40 and 80 give max 80 and bars of 50
      // and 100. If every count is 0, the ratio is NaN and the cast makes the bar 0.
      int max = getMaxNum();
      for (int i = 0; i < models.majorJobLocations.size(); i++) {
        MajorJobBean.MajorJobLocations model = models.majorJobLocations.get(i);

        View view =
            LayoutInflater.from(getActivity()).inflate(R.layout.his_admit_num_layout_item,
                jobCityRankLayout, false);

        // These fields are overwritten for each row, so after the loop they refer to the last
        // row's views.
        yearsTv = (TextView) view.findViewById(R.id.years_tv);
        numTv = (TextView) view.findViewById(R.id.num_tv);
        progressBar = (ProgressBar) view.findViewById(R.id.pb_progressbar);
        yearsTv.setText(model.location);
        numTv.setText(model.count);

        // count is a string and must parse as a decimal integer, or Integer.parseInt throws
        // NumberFormatException.
        double ratio = Integer.parseInt(model.count) / (double) max;
        progressBar.setProgress((int) (ratio * 100));

        jobCityRankLayout.addView(view);

      }
    } else {
      jobCityRankLayout.setVisibility(View.GONE);
    }

  }

  /**
   * Returns the largest parsed count, or 0 for an empty list. It is only called after the caller
   * has checked that the list is non-empty.
   */
  private int getMaxNum() {
    int tem = 0;
    for (int i = 0; i < models.majorJobLocations.size(); i++) {

      if (Integer.parseInt(models.majorJobLocations.get(i).count) > tem) {
        tem = Integer.parseInt(models.majorJobLocations.get(i).count);
      }
    }
    return tem;
  }



  /**
   * Both arguments are ignored, and the data is reloaded from scratch.
   */
  @Override
  public <T> void onLoad(T t, int type) {
    initDatas();
  }

}
