/*
 * Shows employment details for one college. The college id and an employment text come in through
 * intent extras, which lauch sets. The employment text is shown as soon as the screen opens.
 * getDatas then fetches job data by GET. On success it fills the five-year salary text, one
 * progress row per industry, and the salary chart. On failure it only logs the message.
 */
package com.syritec.kaonaer.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.syritec.kaonaer.R;
import com.syritec.kaonaer.base.ConstantUtil;
import com.syritec.kaonaer.base.ShowTitleAndBackActivity;
import com.syritec.kaonaer.bean.JobBean;
import com.syritec.kaonaer.service.CommonService;
import com.syritec.kaonaer.util.LogUtil;
import com.syritec.kaonaer.view.JobSalaryChartView;

import xutils.HttpUtils;
import xutils.exception.HttpException;
import xutils.http.RequestParams;
import xutils.http.ResponseInfo;
import xutils.http.callback.RequestCallBack;
import xutils.http.client.HttpRequest;

/**
 * 就业详情
 * */
public class JobRatioActivity extends ShowTitleAndBackActivity {

	private JobSalaryChartView chartView;
	private TextView jiuyeTv;
	private TextView tvJiuye;
	private LinearLayout jobTradeLl;
	private TextView fiveYearSalaryTv;
	private LinearLayout mainLayout;
	private String collegeId = "";
	private JobBean models;

	@Override
	protected void settingInfo() {
		super.settingInfo();
		// titleName is set here as well as on globalTitleView in initCustomView.
		this.titleName = "就业详情";
	}

	@Override
	protected void initCustomView(Bundle savedInstanceState) {
		setXsContentView(R.layout.job_detail_layout);
		globalTitleView.setTitle("就业详情");
		globalTitleView.setBackVisible(true);
		globalTitleView.setLeftDiyBtnText("返回");
		// Both extras are null if the activity was started without lauch.
		collegeId = getIntent().getStringExtra("collegeId");
		jiuye = getIntent().getStringExtra("jiuye");
		jiuyeTv = (TextView)contentLayout.findViewById(R.id.jiuye_tv);
		tvJiuye = (TextView) contentLayout.findViewById(R.id.employment_index_tv);
		fiveYearSalaryTv = (TextView) contentLayout.findViewById(R.id.fiveYearSalary_tv);
		chartView = (JobSalaryChartView)contentLayout.findViewById(R.id.chartView);
		jobTradeLl = (LinearLayout)contentLayout.findViewById(R.id.job_trade_ll);
		mainLayout = (LinearLayout)contentLayout.findViewById(R.id.main_layout);
		
	}
	private String jiuye;
	@Override
	protected void initCustomData() {
		// Starts empty and is replaced by the parsed result once the request succeeds.
		models = new JobBean();
		// The same employment text goes into two views, before any network data arrives.
		jiuyeTv.setText(jiuye);
		tvJiuye.setText(jiuye);
		getDatas();
	}

	/**
	 * Static starter that packs the two extras initCustomView reads.
	 */
	public static void lauch(String collegeId,String jiuye,Context context) {
		Intent intent = new Intent(context, JobRatioActivity.class);
		intent.putExtra("collegeId", collegeId);
		intent.putExtra("jiuye", jiuye);
		context.startActivity(intent);
	}

	private void getDatas() {
		RequestParams params = new RequestParams();
		// collegeId is sent as a query parameter, which is also the only input the endpoint gets.
		params.addQueryStringParameter("collegeId", collegeId);
		HttpUtils.getInstance().send(HttpRequest.HttpMethod.GET,
				ConstantUtil.API_SEARCH_COLLEGE_JOB, params,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(
							ResponseInfo<String> responseInfo) {
						boolean isSuccess = CommonService.getInstance()
								.getOperateResult(responseInfo.result);
						// On a reported failure nothing is updated, so the views keep only the
						// employment text.
						if (isSuccess) {
							models = models.newInstance(responseInfo.result);
							fiveYearSalaryTv.setText(models.fiveYearSalary);
							addJobTradeLayout();
							chartView.createView(models.salaries);
							LogUtil.i("yxj", models.fiveYearSalary + "");
						}
					}

					@Override
					public void onFailure(HttpException error,
							String msg) {
						LogUtil.i("yxj", msg);
					}
				});
	}

	private void addJobTradeLayout() {
		// Clears earlier rows, so repeated calls do not stack duplicate rows.
		jobTradeLl.removeAllViews();
		for (int i = 0; i < models.industryDistributions.size(); i++) {
			JobBean.IndustryDistribution model = models.industryDistributions.get(i);
			// Inflating with mainLayout as parent but not attaching gives the row layout params
			// without adding it there; it is added to jobTradeLl below.
			View view = LayoutInflater.from(this).inflate(
					R.layout.his_admit_num_layout_item, mainLayout, false);
			TextView tradeTv = (TextView) view.findViewById(R.id.years_tv);
			TextView ratioTv = (TextView) view.findViewById(R.id.num_tv);
			ProgressBar progressBar = (ProgressBar)view.findViewById(R.id.pb_progressbar);
			tradeTv.setText(model.name);
			ratioTv.setText(model.ratio + "%");
			// The ratio string is parsed and truncated; for example "37.6" shows "37.6%" with
			// progress 37. A ratio that isn't numeric makes parseDouble throw
			// NumberFormatException.
			progressBar.setProgress((int)(Double.parseDouble(model.ratio)));
			jobTradeLl.addView(view);
		}
	}

}
