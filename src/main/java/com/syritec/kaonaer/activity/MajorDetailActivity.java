/*
 * Shows the detail screen for one major: a header of text views above a three-page ViewPager whose
 * pages are fragments implementing Loadable. initCustomView binds the views and shows a progress
 * bar. initCustomData then reads the intent extras into the static fields, wires the pager and
 * indicator, and getData fetches the detail with no cache. On success the bean fills the header
 * through refreshView and is passed to the visible page through onLoad; each later page selection
 * passes it to that page the same way.
 */
package com.syritec.kaonaer.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.syritec.kaonaer.R;
import com.syritec.kaonaer.base.ShowTitleAndBackActivity;
import com.syritec.kaonaer.bean.MajorDetailBean;
import com.syritec.kaonaer.fragment.Loadable;
import com.syritec.kaonaer.fragment.MajorJobFragment;
import com.syritec.kaonaer.fragment.MajorScoreXianFragment;
import com.syritec.kaonaer.fragment.MajorSurveyFragment;
import com.syritec.kaonaer.service.MajorService;
import com.syritec.kaonaer.service.RequestService;
import com.syritec.kaonaer.util.RequestBuilderUtil;
import com.syritec.kaonaer.view.SimpleViewPagerIndicator;
import com.syritec.kaonaer.view.StickyNavLayout;

/*
 *专业详情
 */
public class MajorDetailActivity extends ShowTitleAndBackActivity implements
		View.OnClickListener ,ViewPager.OnPageChangeListener{
	
	/**
	 * These three are static, so every instance shares them; initCustomData overwrites them from
	 * the launching intent; a second detail screen replaces them, so onResume restores this
	 * screen's values from its own intent.
	 */
	public static String majorId = "";
	public static String groupMajorName ;
	public static String subMajorName;

	private StickyNavLayout mainLayout = null;
	private ViewPager mViewPager = null;
	private SimpleViewPagerIndicator mIndicator = null;
	private TextView subMajorNameTv,majorNameTv,majorClassNameTv,xueweiTv;
	private TextView getEnrollTv;
	private SectionsPagerAdapter mPagerAdapter;
	private TextView yearsTv;
	
	private String[] mTitles = new String[] { "专业解读", "分数线",
			"就业情况"};

	private int currentPosition = 0;

	private MajorDetailBean detailBean = null;

	/**
	 * The three extra keys written here must match the keys read back in initCustomData and
	 * onResume.
	 */
	public static void lauch(String majorId,String groupMajorName,String subMajorName,
			Context context) {
		Intent intent = new Intent(context, MajorDetailActivity.class);
		intent.putExtra("majorId", majorId);
		intent.putExtra("groupMajorName", groupMajorName);
		intent.putExtra("subMajorName", subMajorName);
		context.startActivity(intent);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		globalTitleView.setBackVisible(true);
	}

	@Override
	protected void onResume() {
		super.onResume();
		majorId = getIntent().getStringExtra("majorId");
		groupMajorName = getIntent().getStringExtra("groupMajorName");
		subMajorName = getIntent().getStringExtra("subMajorName");
		// refreshView dereferences detailBean, so until a successful response arrives a resume
		// only restores the static fields.
		if (detailBean != null) {
			refreshView();
		}
	}

	@Override
	protected void initCustomView(Bundle savedInstanceState) {
		setXsContentView(R.layout.major_detail_activity);

		majorNameTv = (TextView) findViewById(R.id.school_name_tv);
		mViewPager = (ViewPager) findViewById(R.id.id_stickynavlayout_viewpager);
		mIndicator = (SimpleViewPagerIndicator) findViewById(R.id.id_stickynavlayout_indicator);
		mainLayout = (StickyNavLayout) findViewById(R.id.main_layout);
		mainLayout.setIsUserDetail();
		mIndicator.setViewpager(mViewPager);
		yearsTv = (TextView) findViewById(R.id.yearTv);
		xueweiTv = (TextView) findViewById(R.id.xueweiTv);
		subMajorNameTv = (TextView) findViewById(R.id.submajor_name_tv);
		majorNameTv = (TextView) findViewById(R.id.major_name_tv);
		majorClassNameTv = (TextView) findViewById(R.id.major_class_name_tv);
		
		getEnrollTv = (TextView) findViewById(R.id.get_enroll_tv);
		getEnrollTv.setOnClickListener(this);
		
		showProgressBar();
	}

	@Override
	protected void initCustomData() {
		majorId = getIntent().getStringExtra("majorId");
		groupMajorName = getIntent().getStringExtra("groupMajorName");
		subMajorName = getIntent().getStringExtra("subMajorName");
		
		mIndicator.setTitles(mTitles);
		mPagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager());
		// The limit equals the title count (3 pages), so every page stays attached and
		// instantiateItem later finds the existing fragment.
		mViewPager.setOffscreenPageLimit(mTitles.length);
		mViewPager.setAdapter(mPagerAdapter);
		mViewPager.setCurrentItem(currentPosition);
		mViewPager.setOnPageChangeListener(this);

		initData();
		getData();
	}

	private void initData() {

	}

	
	@Override
	public void onPageScrollStateChanged(int arg0) {
		
	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
		mIndicator.scroll(position, positionOffset);
	}

	@Override
	public void onPageSelected(int position) {
		// All three positions take the same path: each selection reloads the selected page with
		// the current detailBean, which is still null if the request has not succeeded.
		switch (position) {
		case 0:
		case 1:
		case 2:
			refreshPageData();
			break;
		}
	}
	
	/**
	 * The header mixes two sources: the names passed in the intent (subMajorName, groupMajorName)
	 * and the fetched bean's name, study years and degree.
	 */
	private void refreshView() {
		globalTitleView.setTitle(detailBean.getName());
		
		majorNameTv.setText(subMajorName);
		yearsTv.setText(detailBean.getStudyYear());
		subMajorNameTv.setText(detailBean.getName());
		majorClassNameTv.setText(groupMajorName);
		xueweiTv.setText("学位：" +detailBean.getGrantAcademic());
	}
	
	public void refreshPageData() {
		// FragmentPagerAdapter.instantiateItem returns the fragment already added for this
		// position and calls getItem only when none exists, so this reaches the live page.
		int position = mViewPager.getCurrentItem();
		Loadable fragment = (Loadable) mPagerAdapter.instantiateItem(
				mViewPager, position);
		fragment.onLoad(detailBean,1);
	}
	
	/*
	 * 获取专业详情数据
	 */
	private void getData() {

		RequestService.Request request = RequestBuilderUtil.getCourseDetailRequest(majorId);

		RequestService.getInstance(mContext).requestData(request,
				new RequestService.XsCallBackListener() {
					@Override
					public void onSuccess(String content) {
						dismissBar();
						detailBean = MajorService.getInstance()
								.getMajorDetailFromSever(content);
						// The parser's success flag and a non-null bean are both required,
						// otherwise the empty state is shown. Only the visible page is loaded
						// here; the others get the bean when they are selected.
						if (MajorService.getInstance().isSucc()
								&& detailBean != null) {
							int position = mViewPager.getCurrentItem();
							Loadable fragment = (Loadable) mPagerAdapter
									.instantiateItem(mViewPager, position);
							fragment.onLoad(detailBean,1);
							refreshView();
						} else {
							setEmpty();
						}
					}

					@Override
					public void onFailure(Throwable error, String errMsg) {
						dismissBar();
						showToast(errMsg);
						setError();
					}

					// The request uses CACHE_TYPE_NOCACHE, so this callback is left empty.
					@Override
					public void onCacheLoaded(String content) {
					}
				}, RequestService.CACHE_TYPE_NOCACHE);
	}

	public class SectionsPagerAdapter extends FragmentPagerAdapter {

		public SectionsPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public int getCount() {
			return 3;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return "";
		}

		@Override
		public Fragment getItem(int position) {
			// Every page gets an empty Bundle. Page 1 is given null, and page 2 is given
			// detailBean as it stands at creation time, which is null if the pager builds its
			// pages before the response arrives.
			Loadable page = null;
			Bundle bundle = new Bundle();
			switch (position) {
			case 0:
				page = (Loadable) Fragment.instantiate(mContext,
						MajorSurveyFragment.class.getName(), bundle);
				break;
			case 1:
				page = (Loadable) Fragment.instantiate(mContext,
						MajorScoreXianFragment.class.getName(), bundle);
				page.onLoad(null,1);
				break;
			case 2:
				page = (Loadable) Fragment.instantiate(mContext,
						MajorJobFragment.class.getName(), bundle);
				page.onLoad(detailBean,1);
				break;
			}
			return (Fragment) page;
		}

		@Override
		public int getItemPosition(Object object) {
			// POSITION_NONE makes the ViewPager treat every page as changed on
			// notifyDataSetChanged, so pages are rebuilt instead of kept.
			return POSITION_NONE;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.get_enroll_tv:
				// The analysis needs the bean's categoryId, so taps before the detail has loaded
				// do nothing.
				if(detailBean != null)
					EnrollProAnalyseActivity.lauch(MajorDetailActivity.this, 1, groupMajorName, detailBean.categoryId );
				break;
		}
	}
}
