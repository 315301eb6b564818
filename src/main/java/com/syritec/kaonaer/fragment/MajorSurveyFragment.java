/*
 * Shows the overview tab for one major. Once onLoad is called, it sends two uncached requests
 * keyed by MajorDetailActivity.majorId: one for the major's detail (summary, course text and
 * similar majors) and one for the schools that offer the major in the user's province. initViews,
 * called from onCreateCustomerView, has to run before onLoad, because both callbacks write into
 * the views and adapters it creates. The school list is kept in models, which is read by both the
 * list adapter and the item click handler. Three link texts open fuller pages for the summary, the
 * courses and the schools.
 */
package com.syritec.kaonaer.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.syritec.kaonaer.KaowenAppLication;
import com.syritec.kaonaer.R;
import com.syritec.kaonaer.activity.MajorDetailActivity;
import com.syritec.kaonaer.activity.NewsDetailActivity;
import com.syritec.kaonaer.activity.SchoolDetails;
import com.syritec.kaonaer.activity.SearchCourseOpenSchoolActivity;
import com.syritec.kaonaer.adapter.SearchCoursesMoreSubAdapter;
import com.syritec.kaonaer.adapter.SetUpMajorSchoolAdapter;
import com.syritec.kaonaer.bean.DlgDataPicker;
import com.syritec.kaonaer.bean.MajorDetailBean;
import com.syritec.kaonaer.bean.SchoolAnalysisModel;
import com.syritec.kaonaer.service.CommonService;
import com.syritec.kaonaer.service.MajorService;
import com.syritec.kaonaer.service.RequestService;
import com.syritec.kaonaer.util.RequestBuilderUtil;
import com.syritec.kaonaer.view.CustomScrollView;
import com.syritec.kaonaer.view.NoScrollGridView;
import com.syritec.kaonaer.view.NoScrollListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 专业详情-综述
 */
public class MajorSurveyFragment extends BaseFragment implements Loadable,
		View.OnClickListener {

	View view;
	private CustomScrollView scrollView;
	private MajorDetailBean detailBean = null;
	// 专业概述
	private TextView majorSummaryShortTv = null;
	// 课程设置
	private TextView offerCourseShortTv = null;
	private TextView majorSummaryShortLookTv, offerCourseShortLookTv;
	private TextView setUpSchoolLookTv;
	// 开设院校
	private NoScrollListView setUpLv;

	@Override
	protected View onCreateCustomerView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.major_survey_frg, null);
		initViews();
		return view;
	}

	private void initViews() {
		scrollView = (CustomScrollView) view
				.findViewById(R.id.id_stickynavlayout_innerscrollview);
		majorSummaryShortTv = (TextView) view
				.findViewById(R.id.majorSummaryShortTv);
		offerCourseShortTv = (TextView) view
				.findViewById(R.id.offerCourseShortTv);
		majorSummaryShortLookTv = (TextView) view
				.findViewById(R.id.majorSummaryShort_look_tv);
		offerCourseShortLookTv = (TextView) view
				.findViewById(R.id.offerCourseShort_look_tv);
		setUpSchoolLookTv = (TextView) view
				.findViewById(R.id.set_up_school_look_tv);

		setUpLv = (NoScrollListView) view.findViewById(R.id.set_up_lv);
		majorSummaryShortLookTv.setOnClickListener(this);
		offerCourseShortLookTv.setOnClickListener(this);
		setUpSchoolLookTv.setOnClickListener(this);

		// simGv and adapter are declared at the end of the class; they are assigned here, before
		// any response can reach reFreshView.
		simGv = (NoScrollGridView) view.findViewById(R.id.gv_sub_data);
		adapter = new SearchCoursesMoreSubAdapter(getActivity());
		simGv.setAdapter(adapter);

		// The school adapter starts with the initially empty models list; getSetUpSchool hands it
		// parsed rows later.
		setUpMajorSchoolAdapter = new SetUpMajorSchoolAdapter(getActivity(),
				models);
		setUpLv.setAdapter(setUpMajorSchoolAdapter);
		setUpLv.setOnItemClickListener(new ItemClick());
	}

	private void initDatas() {
		getDatas();
		getSetUpSchool();
	}

	/**
	 * The result is applied only when MajorService reports success and the parsed bean is
	 * non-null; otherwise the views keep their current content. A failure only shows the error
	 * message.
	 */
	private void getDatas() {
		RequestService.Request request = RequestBuilderUtil
				.getCourseDetailRequest(MajorDetailActivity.majorId);
		RequestService.getInstance(getActivity()).requestData(request,
				new RequestService.XsCallBackListener() {

					@Override
					public void onSuccess(String content) {
						detailBean = MajorService.getInstance()
								.getMajorDetailFromSever(content);
						if (MajorService.getInstance().isSucc() && detailBean != null) {
							reFreshView();
						}
					}

					@Override
					public void onFailure(Throwable error, String errMsg) {
						showToast(errMsg);
					}

					@Override
					public void onCacheLoaded(String content) {
					}

				}, RequestService.CACHE_TYPE_NOCACHE);
	}

	private void reFreshView() {
		// Each similar major becomes a DlgDataPicker carrying its sid and name. A null or empty
		// list produces an empty list, which clears the grid.
		List<MajorDetailBean> list = detailBean.getSimilarMajors();
		List<DlgDataPicker> majorDp = new ArrayList<DlgDataPicker>();
		if (null != list && list.size() > 0) {
			for (MajorDetailBean data : list) {
				DlgDataPicker mData = new DlgDataPicker();
				mData.sid = data.sid;
				mData.menuStr = data.getName();
				majorDp.add(mData);
			}
		}
		adapter.setMajors(majorDp);
		simGv.setAdapter(adapter);
		// Returns to the top before the two text fields are filled; an empty summary or course
		// text is shown as "暂无".
		scrollView.scrollTo(0, 0);
		majorSummaryShortTv
				.setText(TextUtils.isEmpty(detailBean.getMajorSummaryShort()) ? "暂无"
						: detailBean.getMajorSummaryShort());
		offerCourseShortTv
				.setText(TextUtils.isEmpty(detailBean.getOfferCourseShort()) ? "暂无"
						: detailBean.getOfferCourseShort());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The two links differ only in the third argument, "2" for the course setup and "1" for
		// the summary; both pass majorId and "course".
		case R.id.offerCourseShort_look_tv:
			NewsDetailActivity.lauchmSelf(getActivity(),
					MajorDetailActivity.majorId, "2", "course");
			break;
		case R.id.majorSummaryShort_look_tv:
			NewsDetailActivity.lauchmSelf(getActivity(),
					MajorDetailActivity.majorId, "1", "course");
			break;
		case R.id.set_up_school_look_tv:
			SearchCourseOpenSchoolActivity.lauch(MajorDetailActivity.majorId,
					getActivity());
			break;
		}
	}

	private ArrayList<SchoolAnalysisModel> models = new ArrayList<SchoolAnalysisModel>();
	private SetUpMajorSchoolAdapter setUpMajorSchoolAdapter;

	/**
	 * Asks for page 1 with five rows for the logged-in user's provinceId, so
	 * KaowenAppLication.user must be set before onLoad runs.
	 */
	private void getSetUpSchool() {
		RequestService.Request request = RequestBuilderUtil.getSearchSchoolContainsCoursesRequest(
				MajorDetailActivity.majorId, KaowenAppLication.user.provinceId, 1, 5);
		RequestService.getInstance(getActivity()).requestData(request, new RequestService.XsCallBackListener() {

			@Override
			public void onSuccess(String content) {
				boolean success = CommonService.getInstance()
						.getOperateResult(content);
				if (success) {
					ArrayList<SchoolAnalysisModel> temps = SchoolAnalysisModel
							.parseList2(content);
					// Only a non-empty result replaces the rows; an empty list leaves the rows
					// already shown.
					if (temps != null && temps.size() > 0) {
						models = temps;
						setUpMajorSchoolAdapter.setModels(temps);
						setUpLv.setAdapter(setUpMajorSchoolAdapter);
					}
				} else {
					if (models != null) {
					}
				}
			}

			@Override
			public void onFailure(Throwable error, String errMsg) {
				if (models != null) {
				}
				showToast(errMsg);
			}

			@Override
			public void onCacheLoaded(String content) {
			}

		}, RequestService.CACHE_TYPE_NOCACHE);
	}

	@Override
	public <T> void onLoad(T t, int type) {
		// The arguments are ignored, and each call reissues both requests.
		initDatas();
	}

	class ItemClick implements android.widget.AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			// Indexes models by row position, so models must hold the same rows the adapter shows;
			// only the school id is passed on to SchoolDetails.
			if (models.get(position) != null) {
				SchoolAnalysisModel sam = new SchoolAnalysisModel();
				sam.id = models.get(position).id;
				SchoolDetails.lauch(sam, getActivity());
			}

		}
	}

	// 相关专业
	private NoScrollGridView simGv = null;
	private SearchCoursesMoreSubAdapter adapter = null;
}
