/*
 * Shows a school's summary figures and introduction from a SchoolAnalysisModel pushed in through
 * onLoad. The model may arrive before or after the view is inflated: onLoad stores it and fills
 * the views only if they exist, and onCreateCustomerView fills them from any model already stored.
 * Two tap targets open further screens keyed by the model's id.
 */
package com.syritec.kaonaer.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syritec.kaonaer.R;
import com.syritec.kaonaer.activity.JobRatioActivity;
import com.syritec.kaonaer.activity.NewsDetailActivity;
import com.syritec.kaonaer.bean.SchoolAnalysisModel;
import com.syritec.kaonaer.util.StringUtil;

public class SchoolSurveyFragment extends BaseFragment implements
		Loadable, View.OnClickListener {
	private TextView lookAllTv;
	private TextView tvZhongdXk;// 重点学科
	private TextView tvStuCount;// 在读学生数
	private TextView tvMastCount;// 硕士点
	private TextView tvDocCount;// 博士点
	private TextView schoolIntroduceTv;// 学校介绍
	private TextView tvJiuye;// 就业指数
	private TextView tvBoyGirl;// 男女比例
	private LinearLayout jiuyezhishuLl;
	View view;
	private SchoolAnalysisModel sam = null;

	@Override
	protected View onCreateCustomerView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		// Inflating with no root means the layout's root layout parameters are not applied here.
		view = inflater.inflate(R.layout.school_survey_frg, null);
		initViews();
		initDatas();
		return view;
	}

	private void initViews() {
		tvZhongdXk = (TextView) view.findViewById(R.id.priority_major_tv);
		tvStuCount = (TextView) view.findViewById(R.id.student_count_tv);
		tvMastCount = (TextView) view.findViewById(R.id.master_count_tv);
		tvDocCount = (TextView) view.findViewById(R.id.doctor_count_tv);
		schoolIntroduceTv = (TextView) view
				.findViewById(R.id.school_introduce_tv);
		tvJiuye = (TextView) view.findViewById(R.id.employment_index_tv);
		tvBoyGirl = (TextView) view.findViewById(R.id.male_female_ratio_tv);
		lookAllTv = (TextView) view.findViewById(R.id.look_all_tv);
		lookAllTv.setOnClickListener(this);
		jiuyezhishuLl = (LinearLayout) view.findViewById(R.id.jiuyezhishu_ll);
		jiuyezhishuLl.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The employment screen opens only when a model is loaded and has a non-empty
				// jobLevel; otherwise the tap does nothing.
				if (sam != null && StringUtil.notEmpty(sam.jobLevel)) {
					JobRatioActivity.lauch(sam.id, sam.jobLevel, getActivity());
				}
			}
		});
	}

	private void initDatas() {
		if (sam != null) {
			// Numbers are turned into text by appending an empty string, because setText with a
			// plain int would be read as a resource id.
			tvZhongdXk.setText(sam.academicianCount + "");
			tvStuCount.setText(sam.stuCount + "");
			tvMastCount.setText(sam.masterCount + "");
			tvDocCount.setText(sam.doctorCount + "");
			schoolIntroduceTv.setText(sam.summaryShort);
			if (StringUtil.notEmpty(sam.jobLevel)) {
				tvJiuye.setText(sam.jobLevel);
			} else {
				tvJiuye.setText("未知");
			}
			tvBoyGirl.setText(sam.boyRate + "");
		}
	}

	@Override
	public <T> void onLoad(T t, int type) {
		// Cast without a check, so callers must pass a SchoolAnalysisModel; type is not used.
		sam = (SchoolAnalysisModel) t;
		if (view != null) {
			initDatas();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.look_all_tv:
			// Without a loaded model the tap is ignored, since the detail screen needs the school
			// id.
			if (sam != null) {
				NewsDetailActivity.lauchmSelf(getActivity(), sam.id, "1", "school");
			}
			break;

		default:
			break;
		}
	}

}
