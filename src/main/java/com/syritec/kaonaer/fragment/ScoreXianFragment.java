/*
 * Shows a school's admission scores and history for the signed-in user, driven by a
 * SchoolAnalysisModel given through onLoad. initDatas fills a batch grid, the predicted score, the
 * title and the user's place and subject, draws enrollment-count bars from the model, and requests
 * up to three major score rows. getHisScore is public and takes a batch id, and the grid adapter
 * is handed this fragment; its reply draws the chart and the yearly score rows. As with onLoad,
 * initDatas runs when the model arrives after inflation and on inflation once a model is stored.
 */
package com.syritec.kaonaer.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.syritec.kaonaer.KaowenAppLication;
import com.syritec.kaonaer.R;
import com.syritec.kaonaer.activity.HisScore4ScdtActivity;
import com.syritec.kaonaer.adapter.BatchGridViewAdapter;
import com.syritec.kaonaer.base.ConstantUtil;
import com.syritec.kaonaer.bean.HisEnrollNumBean;
import com.syritec.kaonaer.bean.HisScoreModel;
import com.syritec.kaonaer.bean.SchoolAnalysisModel;
import com.syritec.kaonaer.bean.SettingValue;
import com.syritec.kaonaer.bean.UserModel;
import com.syritec.kaonaer.service.CommonService;
import com.syritec.kaonaer.service.RequestService;
import com.syritec.kaonaer.util.RequestBuilderUtil;
import com.syritec.kaonaer.view.NoScrollGridView;
import com.syritec.kaonaer.view.OverYearsScoreChartView;

import java.util.ArrayList;

public class ScoreXianFragment extends BaseFragment implements
		Loadable, View.OnClickListener {
	private NoScrollGridView batchGv;// 批次表格
	private BatchGridViewAdapter adapter;// 批次表格适配器
	private OverYearsScoreChartView chartView;// 历年录取分数线
	private TextView lookAllTv;

	private LinearLayout hisScoreLayout;// 历年录取分数线容器
	private LinearLayout hisAdmitNumLayout;// 历年录取人数容器
	private LinearLayout hisMESLayout;// 历年各专业录取分数容器
	private LinearLayout mainLayout;
	private LinearLayout hisYearScoreLayout;// 历年录取分数线
	/**
	 * These shared fields are reassigned for each inflated row, so after a rebuild they point at
	 * the last row's views.
	 */
	public TextView tvYear = null;// 历年录取数年份textview
	public TextView tvBatch = null;// 历年录取数录取批次textview
	public TextView tvAvg = null;// 历年录取数平均分textview
	public TextView tvLow = null;// 历年录取数最低分textview
	public TextView tvHigh = null;// 历年录取数最高分textview

	public TextView majorName = null;// 历年各专业录取分数专业名称textview
	private TextView enrollCountTv = null;// 招录人数

	private TextView yearsTv = null;// 历年录取人数年份textview
	private TextView numTv = null;// 历年录取人数数字textview
	private TextView preScore = null;// 预估分数线
	private ProgressBar progressBar = null;// 历年录取人数进度条
	private SchoolAnalysisModel sam = null;
	private String provinceId = "1";
	private String collegeId = "";
	private String branchId = "2";
	/**
	 * Sent with the major score request and passed to the full history screen; nothing here
	 * changes it.
	 */
	private String admitBatchId = "1";
	View view;
	private TextView titleSchoolNameTv,cityBranchNameTv;
	@Override
	protected View onCreateCustomerView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.scorexian_frg, null);
		initViews();
		initDatas();
		return view;
	}

	private void initViews() {
		batchGv = (NoScrollGridView) view.findViewById(R.id.batch_gd);
		chartView = (OverYearsScoreChartView) view
				.findViewById(R.id.chartView);
		hisScoreLayout = (LinearLayout) view.findViewById(R.id.his_score_layout);
		hisAdmitNumLayout = (LinearLayout)view.findViewById(R.id.his_admit_num_layout);
		mainLayout = (LinearLayout) view.findViewById(R.id.main_layout);
		hisMESLayout = (LinearLayout) view
				.findViewById(R.id.his_major_enroll_score_layout);
		lookAllTv = (TextView) view.findViewById(R.id.look_all_tv);
		lookAllTv.setOnClickListener(this);
		hisYearScoreLayout = (LinearLayout) view
				.findViewById(R.id.his_year_score_ll);
		preScore = (TextView) view.findViewById(R.id.ygmk_score_tv);
		titleSchoolNameTv = (TextView) view.findViewById(R.id.title_school_name_tv);
		cityBranchNameTv = (TextView) view.findViewById(R.id.city_branch_tv);
	}

	/**
	 * Returns early without a model or batches, so the grid stays blank and the enrollment bars
	 * and major score request are skipped as well.
	 */
	private void initDatas() {
		if (sam == null || sam.admitBatches == null
				|| sam.admitBatches.size() == 0) {
			return;
		}
		adapter = new BatchGridViewAdapter(getActivity(), sam.admitBatches,
				this, 1);
		batchGv.setAdapter(adapter);
		preScore.setText(sam.preLimitScore);
		titleSchoolNameTv.setText(sam.name);
		// Relies on KaowenAppLication.user being set; the same user's province and subject also
		// feed both requests.
		UserModel userModel = KaowenAppLication.user;
		cityBranchNameTv.setText(userModel.getPlace4Display()+userModel.getSubject4Display(getActivity()));
		addHisAdmitView();
		getHisMESDatas();
	}

	/**
	 * Removes old rows first so repeated loads don't stack; with a null or empty list the whole
	 * yearly score section is hidden.
	 */
	private void addHisScoreView() {
		hisScoreLayout.removeAllViews();
		if (hisScoreModels == null || hisScoreModels.size() <= 0) {
			hisYearScoreLayout.setVisibility(View.GONE);
			return;
		}
		hisYearScoreLayout.setVisibility(View.VISIBLE);
		for (int i = 0; i < hisScoreModels.size(); i++) {
			HisScoreModel model = hisScoreModels.get(i);
			LayoutInflater mInflater = LayoutInflater.from(getActivity());
			View view = mInflater.inflate(R.layout.his_score_layout_item,
					mainLayout, false);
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
	}

	/**
	 * Builds one row per year of enrollment counts, with a bar scaled to the largest count from
	 * getMaxNum.
	 */
	private void addHisAdmitView() {
		hisAdmitNumLayout.removeAllViews();
		if(sam==null||sam.hisEnrollNumBeans.size()<=0)
			return;
		int max = getMaxNum();
		for (int i = 0; i < sam.hisEnrollNumBeans.size(); i++) {
			HisEnrollNumBean model = sam.hisEnrollNumBeans.get(i);
			LayoutInflater mInflater = LayoutInflater.from(getActivity());
			View view = mInflater.inflate(R.layout.his_admit_num_layout_item,
					mainLayout,false);
			yearsTv = (TextView)view.findViewById(R.id.years_tv);
			numTv = (TextView)view.findViewById(R.id.num_tv);
			progressBar = (ProgressBar)view.findViewById(R.id.pb_progressbar);
			yearsTv.setText(model.enrollYear);
			numTv.setText(model.admitNum);
			// Example: counts 800, 1200 and 600 give max 1200, so the bars read 66, 100 and 50,
			// the int cast truncating 66.7.
			double ratio = ((double)Integer.parseInt(model.admitNum))/max;
			progressBar.setProgress((int) (ratio*100));
			
			hisAdmitNumLayout.addView(view);
		}
	}
	
	/**
	 * Shows at most three major rows even if the reply holds more; the request also asks for 3 per
	 * page.
	 */
	private void addHisMESView() {
		hisMESLayout.removeAllViews();
		if (models == null || models.size() <= 0)
			return;
		int count;
		if(models.size()>3)
			count = 3;// 最多显示三个
		else{
			count = models.size();
		}
		for (int i = 0; i < count; i++) {
			HisScoreModel model = models.get(i);
			LayoutInflater mInflater = LayoutInflater.from(getActivity());
			View view = mInflater.inflate(
					R.layout.his_major_enroll_score_layout_item, mainLayout,
					false);
			tvBatch = (TextView) view.findViewById(R.id.batch_tv);
			tvLow = (TextView) view.findViewById(R.id.tv_fs_it_lowest);
			tvHigh = (TextView) view.findViewById(R.id.tv_fs_high_it_score);
			tvYear = (TextView) view.findViewById(R.id.years_tv);
			majorName = (TextView) view.findViewById(R.id.major_name_tv);
			enrollCountTv = (TextView) view.findViewById(R.id.enroll_num_tv);
			tvBatch.setText(SettingValue.getAdmitbatchesName(model.batchId));
			tvLow.setText(model.lowestScore);
			tvHigh.setText(model.highestScore);
			tvYear.setText(model.year);
			majorName.setText(model.majorName);
			enrollCountTv.setText(model.admitCount);
			hisMESLayout.addView(view);
		}
	}

	/**
	 * Scans for the largest admitNum starting from 0; each value is parsed with Integer.parseInt,
	 * so every admitNum must be a numeric string.
	 */
	private int getMaxNum() {
		int tem = 0;
		for (int i = 0; i < sam.hisEnrollNumBeans.size(); i++) {
			if(Integer.parseInt(sam.hisEnrollNumBeans.get(i).admitNum)>tem)
				tem = Integer.parseInt(sam.hisEnrollNumBeans.get(i).admitNum);
		}
		return tem;
	}
	
	/**
	 * Filled by getHisScore and read by addHisScoreView.
	 */
	private ArrayList<HisScoreModel> hisScoreModels;

	/**
	 * Requests page 1 of history scores for this school, the user's province and subject, and the
	 * given batch id; sam must already be loaded because its id is read directly.
	 */
	public void getHisScore(String id) {
		RequestService.Request request = RequestBuilderUtil.searchCollegeHistoryScoresRequest(
				KaowenAppLication.user.provinceId, sam.id,
				KaowenAppLication.user.subject, id, "", 1,
				ConstantUtil.PAGE_COUNT);
		RequestService.getInstance(getActivity()).requestData(request,
				new RequestService.XsCallBackListener() {

					@Override
					public void onCacheLoaded(String content) {

					}

					@Override
					public void onSuccess(final String content) {
						boolean success = CommonService.getInstance()
								.getOperateResult(content);
						if (success) {
							// Replaced on each success, then the chart and the year rows are
							// redrawn from the same list; an unsuccessful result leaves both as
							// they were.
							hisScoreModels = HisScoreModel
									.parse12(content);
							if (hisScoreModels != null
									&& hisScoreModels.size() > 0) {
								chartView.setVisibility(View.VISIBLE);
								chartView.createView(hisScoreModels);
							} else {
								chartView.setVisibility(View.GONE);
							}
							addHisScoreView();
						}

					}

					@Override
					public void onFailure(Throwable error, String errMsg) {
						showToast(errMsg);

					}
				}, RequestService.CACHE_TYPE_NOCACHE);
	}

	/**
	 * Major score rows from getHisMESDatas, read by addHisMESView.
	 */
	private ArrayList<HisScoreModel> models;

	private void getHisMESDatas() {
		// Asks for page 1 with three rows; the year argument is fixed in the call rather than
		// taken from the model or the user.
		RequestService.Request request = RequestBuilderUtil
				.searchCollegeMajorScoresRequest(sam.id,
						KaowenAppLication.user.subject, admitBatchId,
						KaowenAppLication.user.provinceId, "2013", 1, 3);
		RequestService.getInstance(getActivity()).requestData(request,
				new RequestService.XsCallBackListener() {

					@Override
					public void onCacheLoaded(String content) {

					}

					@Override
					public void onSuccess(final String content) {
						boolean success = CommonService.getInstance()
								.getOperateResult(content);
						if (success) {
							ArrayList<HisScoreModel> temp = HisScoreModel
									.parse16(content);
							// An empty or unsuccessful reply keeps the previous rows and does not
							// clear the section.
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
				}, RequestService.CACHE_TYPE_NOCACHE);
	}

	@Override
	public <T> void onLoad(T t, int type) {
		// Cast without a check, so callers must pass a SchoolAnalysisModel.
		sam = (SchoolAnalysisModel) t;
		if (view != null) {
			initDatas();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.look_all_tv:
			// Without a model there is no school id, so the tap is ignored; otherwise the full
			// history screen opens with the user's province, subject and admitBatchId.
			if (sam == null)
				break;
			HisScore4ScdtActivity.lauch(sam.id, KaowenAppLication.user.provinceId,
					KaowenAppLication.user.subject, admitBatchId, getActivity());
			break;

		default:
			break;
		}
	}

}
