/*
 * Shows one major's details, fetched using the majorId extra set by lauch. initCustomView binds
 * the views and click listeners. initCustomData requests the detail; on a successful parse
 * refreshView fills the text fields and the grid of similar majors, otherwise the empty or error
 * state is shown. Clicks open the school list, the history scores or a detail article for this
 * major. Tapping a similar major opens a new instance of this screen for that major's sid.
 */
package com.syritec.campuseek.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syritec.campuseek.adapter.MoreSubAdapter;
import com.syritec.campuseek.base.BaseActivity;
import com.syritec.campuseek.bean.DlgDataPicker;
import com.syritec.campuseek.bean.MajorDetailBean;
import com.syritec.campuseek.service.MajorService;
import com.syritec.campuseek.service.RequestService;
import com.syritec.campuseek.util.RequestBuilderUtil;
import com.syritec.campuseek.view.NoScrollGridView;
import com.syritec.kaonaer.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 查询 - 专业 - 专业详情
 * 
 */
public class SearchCoursesDetailActivity extends BaseActivity implements View.OnClickListener
{

	private ImageButton backBt;

	private TextView majorSummaryShortTv = null;
	private RelativeLayout majorSummaryShortRl = null;

	private TextView offerCourseShortTv = null;
	private RelativeLayout offerCourseShortRl = null;

	private TextView employmentDescShortTv = null;
	private RelativeLayout employmentDescShortRl = null;
	/**
	 * Set only in onSuccess; refreshView reads it, so it must run only after a successful parse.
	 */
	private MajorDetailBean detailBean = null;

	/**
	 * 开设院校
	 */
	private LinearLayout opencourseLl = null;

	/**
	 * 历年成绩
	 */
	private LinearLayout historyscoreLl = null;

	private TextView nameTv = null;
	/**
	 * 专业代码
	 */
	private TextView courseNumValueTv = null;
	/**
	 * 授予学士学位
	 */
	private TextView xueweiValueTv = null;

	private TextView xueweiTv = null;
	/**
	 * 学制
	 */
	private TextView yearValueTv = null;

	/**
	 * 相似专业
	 */
	private NoScrollGridView simGv = null;
	private MoreSubAdapter adapter = null;
	/**
	 * Set in initCustomData and passed to every screen opened from onClick.
	 */
	private String majorId;

	@Override
	protected void settingInfo()
	{
		supportFullScreen = true;
		supportBackAlert = false;
		this.titleName = "查询模块--专业分析-专业详情";
	}

	public static void lauch(Context context, String majorId)
	{
		Intent intent = new Intent(context, SearchCoursesDetailActivity.class);
		intent.putExtra("majorId", majorId);
		context.startActivity(intent);
	}

	@Override
	protected void initCustomView(Bundle savedInstanceState)
	{

		setXsContentView(R.layout.act_searchcoursesdetail);
		majorSummaryShortTv = (TextView) contentLayout.findViewById(R.id.majorSummaryShortTv);
		offerCourseShortTv = (TextView) contentLayout.findViewById(R.id.offerCourseShortTv);
		employmentDescShortTv = (TextView) contentLayout.findViewById(R.id.employmentDescShortTv);
		xueweiTv = (TextView) contentLayout.findViewById(R.id.xueweiTv);
		simGv = (NoScrollGridView) contentLayout.findViewById(R.id.gv_sub_data);
		adapter = new MoreSubAdapter(mContext);
		simGv.setAdapter(adapter);
		opencourseLl = (LinearLayout) contentLayout.findViewById(R.id.opencourseLl);
		opencourseLl.setOnClickListener(this);
		historyscoreLl = (LinearLayout) contentLayout.findViewById(R.id.historyscoreLl);
		historyscoreLl.setOnClickListener(this);
		backBt = (ImageButton) contentLayout.findViewById(R.id.backBt);
		backBt.setOnClickListener(this);

		majorSummaryShortRl = (RelativeLayout) contentLayout.findViewById(R.id.majorSummaryShortRl);
		majorSummaryShortRl.setOnClickListener(this);

		offerCourseShortRl = (RelativeLayout) contentLayout.findViewById(R.id.offerCourseShortRl);
		offerCourseShortRl.setOnClickListener(this);

		employmentDescShortRl = (RelativeLayout) contentLayout.findViewById(R.id.employmentDescShortRl);
		employmentDescShortRl.setOnClickListener(this);

		courseNumValueTv = (TextView) contentLayout.findViewById(R.id.courseNumValueTv);
		xueweiValueTv = (TextView) contentLayout.findViewById(R.id.xueweiValueTv);
		yearValueTv = (TextView) contentLayout.findViewById(R.id.yearValueTv);
		nameTv = (TextView) contentLayout.findViewById(R.id.nameTv);
	}

	@Override
	protected void initCustomData()
	{
		majorId = getIntent().getStringExtra("majorId");
		RequestService.Request request = RequestBuilderUtil.getCourseDetailRequest(majorId);
		RequestService.getInstance(mContext).requestData(request, new RequestService.XsCallBackListener()
		{
			// Cached content is ignored; only the network response fills the view.
			@Override
			public void onCacheLoaded(String content)
			{
			}

			@Override
			public void onSuccess(String content)
			{
				detailBean = MajorService.getInstance().getMajorDetailFromSever(content);
				// Both the service success flag and a non-null bean are required; otherwise the
				// empty state is shown.
				if (MajorService.getInstance().isSucc() && detailBean != null)
				{
					refreshView();
				}
				else
				{
					setEmpty();
				}
			}

			@Override
			public void onFailure(Throwable error, String errMsg)
			{
				showToast(errMsg);
				setError();
			}
		}, 502);
	}

	public void refreshView()
	{

		// Each similar major is turned into a DlgDataPicker holding only its sid and name; a null
		// or empty list still reaches setMajors as an empty list.
		List<MajorDetailBean> list = detailBean.getSimilarMajors();
		List<DlgDataPicker> majorDp = new ArrayList<DlgDataPicker>();
		if (list != null && list.size() > 0)
		{
			for (MajorDetailBean data : list)
			{
				DlgDataPicker mData = new DlgDataPicker();
				mData.sid = data.sid;
				mData.menuStr = data.getName();
				majorDp.add(mData);
			}
		}
		adapter.setMajors(majorDp);
		simGv.setAdapter(adapter);
		simGv.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				// The position indexes the same list given to setMajors; a null entry is ignored.
				if(adapter.getMajors().get(position) != null){
					String sid = adapter.getMajors().get(position).sid;
					// Opens another detail screen on top of this one, for the tapped major.
					SearchCoursesDetailActivity.lauch(mContext, sid);
				}
			}

		});
		String eduLevel = detailBean.getEduLevel();
		// The degree row appears only when eduLevel is exactly "1"; null, empty or any other value
		// hides both its label and its value.
		if (!TextUtils.isEmpty(eduLevel) && eduLevel.equals("1"))
		{
			xueweiTv.setVisibility(View.VISIBLE);
			xueweiValueTv.setVisibility(View.VISIBLE);
		}
		else
		{
			xueweiTv.setVisibility(View.GONE);
			xueweiValueTv.setVisibility(View.GONE);
		}

		// Each short text falls back to "暂无" when it is null or empty.
		majorSummaryShortTv.setText(TextUtils.isEmpty(detailBean.getMajorSummaryShort()) ? "暂无" : detailBean
				.getMajorSummaryShort());
		offerCourseShortTv.setText(TextUtils.isEmpty(detailBean.getOfferCourseShort()) ? "暂无" : detailBean
				.getOfferCourseShort());
		employmentDescShortTv.setText(TextUtils.isEmpty(detailBean.getEmploymentDescShort()) ? "暂无" : detailBean
				.getEmploymentDescShort());

		// These four fields are set as returned, with no fallback text.
		courseNumValueTv.setText(detailBean.getCode());
		xueweiValueTv.setText(detailBean.getGrantAcademic());
		yearValueTv.setText(detailBean.getStudyYear());
		nameTv.setText(detailBean.getName());
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.backBt:
				finish();
				break;
			case R.id.opencourseLl:
				SearchCourseOpenSchoolActivity.lauch(majorId, mContext);
				break;
			case R.id.historyscoreLl:
				// The two middle arguments are passed as empty strings.
				SearchCourseHisScoreActivity.lauch(majorId, "", "", mContext);
				break;
			case R.id.majorSummaryShortRl:
				// The third argument tells the detail screen which text to show: "1" for the
				// summary row, "2" for the offered-course row and "3" for the employment row,
				// matching the row clicked.
				NewsDetailActivity.lauchmSelf(mContext, majorId, "1", "course");
				break;
			case R.id.offerCourseShortRl:
				NewsDetailActivity.lauchmSelf(mContext, majorId, "2", "course");
				break;
			case R.id.employmentDescShortRl:
				NewsDetailActivity.lauchmSelf(mContext, majorId, "3", "course");
				break;
		}
	}
}
