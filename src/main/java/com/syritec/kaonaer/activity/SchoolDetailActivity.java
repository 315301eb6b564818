/*
 * Shows one school's details. It is started with a SchoolAnalysisModel in the "sam" extra and
 * draws the header (logo, name, feature tags) from that model. It also hosts three fragment pages
 * in a ViewPager that is tied to an indicator. After setup it requests the full college record by
 * id without cache. On success the returned model replaces sam, is pushed to the visible page
 * through Loadable.onLoad, and the header is redrawn; page changes push the same sam to the newly
 * current page, so all pages read from one shared model.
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
import android.widget.ImageView;
import android.widget.TextView;

import com.syritec.kaonaer.R;
import com.syritec.kaonaer.base.ShowTitleAndBackActivity;
import com.syritec.kaonaer.bean.SchoolAnalysisModel;
import com.syritec.kaonaer.bean.SettingValue;
import com.syritec.kaonaer.fragment.Loadable;
import com.syritec.kaonaer.fragment.SchoolSurveyFragment;
import com.syritec.kaonaer.fragment.ScoreXianFragment;
import com.syritec.kaonaer.fragment.SetUpMajorFragment;
import com.syritec.kaonaer.service.CommonService;
import com.syritec.kaonaer.service.RequestService;
import com.syritec.kaonaer.util.RequestBuilderUtil;
import com.syritec.kaonaer.view.NormalEmptyView;
import com.syritec.kaonaer.view.SimpleViewPagerIndicator;
import com.syritec.kaonaer.view.StickyNavLayout;
import com.syritec.kaonaer.view.tagview.widget.Tag;
import com.syritec.kaonaer.view.tagview.widget.TagListView;
import com.miteto.mba.imageloader.core.ImageLoader;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 学校详情
 */
public class SchoolDetailActivity extends ShowTitleAndBackActivity implements View.OnClickListener,
		ViewPager.OnPageChangeListener {

	private ImageView schoolLogIv;
	private TextView schoolNameTv;
	private ViewPager mViewPager;
	private StickyNavLayout mainLayout;
	private SimpleViewPagerIndicator mIndicator;
	private SectionsPagerAdapter mPagerAdapter;
	private TextView getEnrollTv;
	private TagListView mTagListView;

	/**
	 * The array length is the page count returned by getCount, and getItem builds a fragment only
	 * for positions 0 to 2.
	 */
	private String[] mTitles = new String[] { "学校概况", "分数线", "开设专业" };
	private int currentPosition = 0;
	private SchoolAnalysisModel sam = null;
	private String collegeId;
	/**
	 * Holds the tags built from sam.features. initData replaces it with a fresh list whenever
	 * features are present, so a second initData call after the fetch does not append duplicate
	 * tags.
	 */
	private List<Tag> mTags = new ArrayList<Tag>();
	private NormalEmptyView empty;

	/**
	 * Puts the model under the "sam" key that initCustomData reads back, carried as a Serializable
	 * extra.
	 */
	public static void lauch(SchoolAnalysisModel sam, Context context) {
		Intent intent = new Intent(context, SchoolDetailActivity.class);
		intent.putExtra("sam", sam);
		context.startActivity(intent);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		globalTitleView.setBackVisible(true);
	}

	@Override
	protected void initCustomView(final Bundle savedInstanceState) {
		setXsContentView(R.layout.school_detail_activity);
		schoolLogIv = (ImageView) findViewById(R.id.school_logo_iv);
		schoolNameTv = (TextView) findViewById(R.id.school_name_tv);
		mViewPager = (ViewPager) findViewById(R.id.id_stickynavlayout_viewpager);
		mIndicator = (SimpleViewPagerIndicator) findViewById(R.id.id_stickynavlayout_indicator);
		mainLayout = (StickyNavLayout) findViewById(R.id.main_layout);
		mainLayout.setIsUserDetail();
		mTagListView = (TagListView) findViewById(R.id.tagview);
		getEnrollTv = (TextView) findViewById(R.id.get_enroll_pro_tv);
		getEnrollTv.setOnClickListener(this);

		mIndicator.setViewpager(mViewPager);
	}

	@Override
	protected void initCustomData() {
		// getExtras() is read directly, so the activity expects to be started through lauch with
		// the extra set; sam stays null if the value is absent.
		Serializable ser = getIntent().getExtras().getSerializable("sam");
		if (ser != null) {
			sam = (SchoolAnalysisModel) ser;
		}
		mIndicator.setTitles(mTitles);
		mPagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager());
		// With only three pages, a limit of 3 keeps every page's fragment alive once created.
		mViewPager.setOffscreenPageLimit(3);
		mViewPager.setAdapter(mPagerAdapter);
		mViewPager.setCurrentItem(currentPosition);
		mViewPager.setOnPageChangeListener(this);
		// initData renders the intent model first so the header shows at once, while getData
		// fetches the full record.
		initData();
		showProgressBar();
		getData();
	}

	/**
	 * Copies the college id used by getData and draws the header from sam, so sam must be non-null
	 * here. It runs once with the intent model and again after each successful fetch.
	 */
	private void initData() {
		collegeId = sam.id;
		globalTitleView.setTitle(sam.name);
		ImageLoader.getInstance().displayImage(sam.logo, schoolLogIv);
		schoolNameTv.setText(sam.name);
		mTagListView.setTagBgs(true);
		mTagListView.setTagViewTextColorRes(R.color.blue_bg);
		// When features are null or empty, the tag view keeps whatever it showed before.
		if (sam.features != null && sam.features.size() > 0) {
			mTags = new ArrayList<Tag>();
			setUpData(sam.features);
			mTagListView.setTags(mTags);
		}
	}

	/**
	 * 创建Tag
	 */
	private void setUpData(ArrayList<String> titles) {
		// Each feature code becomes a checked Tag whose id is its index and whose title comes from
		// SettingValue; features of size 2 give tags with ids 0 and 1.
		for (int i = 0; i < titles.size(); i++) {
			String tc = SettingValue.getCollegefeatureName(titles.get(i));
			Tag tag = new Tag();
			tag.setId(i);
			tag.setChecked(true);
			tag.setTitle(tc);
			mTags.add(tag);
		}
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
		// Forwards position and offset so the indicator moves along with a partial swipe.
		mIndicator.scroll(arg0, arg1);
	}

	@Override
	public void onPageSelected(int position) {
		switch (position) {
		case 0:
		case 1:
		case 2:
			refreshPageData();
			break;
		default:
			break;

		}
	}

	/**
	 * 刷新当前页面的数据
	 */
	public void refreshPageData() {
		// 根据当前是哪一个界面刷新界面上数据
		int position = mViewPager.getCurrentItem();
		// For FragmentPagerAdapter, instantiateItem returns the fragment the FragmentManager
		// already holds for this position, calling getItem only when none exists, so this reaches
		// the live page.
		Loadable apf = (Loadable) mPagerAdapter.instantiateItem(mViewPager, position);
		apf.onLoad(sam, 0);
	}

	/**
	 * 获取数据
	 */
	private void getData() {
		// collegeId was set in initData, so this request must follow initData.
		RequestService.Request request = RequestBuilderUtil.getsearchCollegeRequest(collegeId);
		RequestService.getInstance(mContext).requestData(request, new RequestService.XsCallBackListener() {

			@Override
			public void onCacheLoaded(String content) {

			}

			@Override
			public void onSuccess(String content) {
				// The progress bar shown in initCustomData is dismissed before branching, so it
				// goes away on success, empty and error alike.
				dismissBar();
				boolean success = CommonService.getInstance().getOperateResult(content);
				if (success) {
					// newInstance4Dt builds the detailed model from the response and the current
					// sam; null leads to the empty state.
					SchoolAnalysisModel temp = SchoolAnalysisModel.newInstance4Dt(content, sam);
					if (temp != null) {
						setHasData();
						// sam is swapped before onLoad and initData so both the page and the
						// header use the fetched model.
						sam = temp;
						int position = mViewPager.getCurrentItem();
						Loadable apf = (Loadable) mPagerAdapter.instantiateItem(mViewPager, position);
						apf.onLoad(sam, 0);
						initData();
					} else {
						setEmpty();
					}
				} else {
					setError();
				}
			}

			@Override
			public void onFailure(Throwable error, String errMsg) {
				dismissBar();
				showToast(errMsg);
				setError();
			}
		}, RequestService.CACHE_TYPE_NOCACHE);
	}

	/**
	 * 适配器
	 */
	public class SectionsPagerAdapter extends FragmentPagerAdapter {

		public SectionsPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public int getCount() {
			return mTitles.length;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return "";
		}

		@Override
		public Fragment getItem(int position) {
			// Page 0 is built without data and gets it only through refreshPageData or the fetch
			// callback, while pages 1 and 2 receive the current sam as soon as they are built.
			Loadable fpage = null;
			Bundle bundle = new Bundle();
			switch (position) {
			case 0:
				fpage = (Loadable) Fragment.instantiate(mContext, SchoolSurveyFragment.class.getName(), bundle);

				break;
			case 1:
				fpage = (Loadable) Fragment.instantiate(mContext, ScoreXianFragment.class.getName(), bundle);
				fpage.onLoad(sam, 0);
				break;
			case 2:
				fpage = (Loadable) Fragment.instantiate(mContext, SetUpMajorFragment.class.getName(), bundle);
				fpage.onLoad(sam, 0);
				break;
			default:
				break;
			}
			return (Fragment) fpage;
		}

		@Override
		public int getItemPosition(Object object) {
			// POSITION_NONE makes the ViewPager treat every existing page as changed whenever the
			// adapter reports a data set change.
			return POSITION_NONE;
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.get_enroll_pro_tv:
			// The enroll analysis screen opens only when a model exists, passing the school name
			// with 0 and an empty string.
			if (sam != null) {
				EnrollProAnalyseActivity.lauch(this, 0, sam.name, "");
			}
			break;
		default:
			break;
		}

	}

}
