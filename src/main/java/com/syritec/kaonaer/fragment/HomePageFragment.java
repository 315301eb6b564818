/*
 * Home screen fragment: it inflates a header with an auto-sliding advert pager, four shortcut
 * images, a recommended-experts list and a hot-questions list, and sizes the pager to the header's
 * natural height. After setup it fires three independent requests: adverts, recommended experts
 * and hot questions. Each response rebuilds its own section, so the sections fill in whatever
 * order the replies arrive. The experts request uses a listener built beforehand in
 * initCallBackListener, so that method must run before initDatas. Tapping an advert, expert or
 * question row opens the matching detail screen; quick-quiz and question taps first require a
 * logged-in user.
 */
package com.syritec.kaonaer.fragment;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syritec.kaonaer.KaowenAppLication;
import com.syritec.kaonaer.R;
import com.syritec.kaonaer.activity.BbsDetailActivity;
import com.syritec.kaonaer.activity.BbsPublishActivity;
import com.syritec.kaonaer.activity.BitShortListActivity;
import com.syritec.kaonaer.activity.ExpertListActivity;
import com.syritec.kaonaer.activity.SeniorListActivity;
import com.syritec.kaonaer.activity.UserDetailsActvity5;
import com.syritec.kaonaer.activity.WebViewActivity;
import com.syritec.kaonaer.base.ConstantUtil;
import com.syritec.kaonaer.bean.AdvImageBean;
import com.syritec.kaonaer.bean.BbsModel;
import com.syritec.kaonaer.bean.ExperBean;
import com.syritec.kaonaer.service.BbsService;
import com.syritec.kaonaer.service.CommonService;
import com.syritec.kaonaer.service.ExperService;
import com.syritec.kaonaer.service.RequestService;
import com.syritec.kaonaer.util.CommonUtil;
import com.syritec.kaonaer.util.RequestBuilderUtil;
import com.syritec.kaonaer.util.StringUtil;
import com.syritec.kaonaer.view.AutoSlippingViewPager;
import com.miteto.mba.imageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import xutils.HttpUtils;
import xutils.exception.HttpException;
import xutils.http.ResponseInfo;
import xutils.http.callback.RequestCallBack;
import xutils.http.client.HttpRequest;

public class HomePageFragment extends BaseFragment implements View.OnClickListener {

	private List<AdvImageBean> advList = null;
	private AutoSlippingViewPager mAdvPager = null;
	private ImageView mExpertTv;
	private ImageView mSeniorTv;
	private ImageView mBigshotTv;
	private ImageView quickQuizIv;
	private LinearLayout mRecommendList;
	private LinearLayout mHotQuestionLayout;
	private RequestService.XsCallBackListener backListener;
	/**
	 * Reused by each shortcut tap; it holds only the last launched intent.
	 */
	private Intent intent;
	private int width;
	private int  height;

	@Override
	public void onClick(View v) {
		// Quick quiz needs a logged-in user and otherwise shows the login dialog; the other three
		// shortcuts open their list screens with no login check.
		switch (v.getId()) {
		case R.id.quick_quiz_iv:
			if (KaowenAppLication.user == null) {
				CommonUtil.showLoginddl(getActivity());
			} else {
				BbsPublishActivity.lauchSelft(getActivity());
			}
			break;
		case R.id.home_gkzj_iv:
			intent = new Intent(getActivity(), ExpertListActivity.class);
			startActivity(intent);
			break;
		case R.id.home_mxxz_iv:
			intent = new Intent(getActivity(), SeniorListActivity.class);
			startActivity(intent);
			break;
		case R.id.home_zcdk_iv:
			intent = new Intent(getActivity(), BitShortListActivity.class);
			startActivity(intent);
			break;
		}
	}

	@Override
	protected View onCreateCustomerView(LayoutInflater inflater,ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.home_page_fragment, container, true);
		mAdvPager = (AutoSlippingViewPager) view.findViewById(R.id.marquee_image_ad);
		mRecommendList = (LinearLayout) view.findViewById(R.id.today_recommend_list);
		mHotQuestionLayout = (LinearLayout) view.findViewById(R.id.hot_question_layout);
		mExpertTv = (ImageView) view.findViewById(R.id.home_gkzj_iv);
		mSeniorTv = (ImageView) view.findViewById(R.id.home_mxxz_iv);
		mBigshotTv = (ImageView) view.findViewById(R.id.home_zcdk_iv);
		quickQuizIv = (ImageView) view.findViewById(R.id.quick_quiz_iv);
		
		quickQuizIv.setOnClickListener(this);
		mExpertTv.setOnClickListener(this);
		mSeniorTv.setOnClickListener(this);
		mBigshotTv.setOnClickListener(this);
		RelativeLayout whiteRl  = (RelativeLayout) view.findViewById(R.id.home_page_white_rl);
		// An UNSPECIFIED spec with size 0 lets the header measure at its own content size, with no
		// parent limit, before layout has run.
		int w = View.MeasureSpec.makeMeasureSpec(0,  
                View.MeasureSpec.UNSPECIFIED);  
		int h = View.MeasureSpec.makeMeasureSpec(0,  
                View.MeasureSpec.UNSPECIFIED); 
		whiteRl.measure(w, h);
		height =whiteRl.getMeasuredHeight();
		// the advert pager takes the measured height of the white header
		RelativeLayout.LayoutParams linearParams = (RelativeLayout.LayoutParams) mAdvPager.getLayoutParams();
		linearParams.height =height; 
		mAdvPager.setLayoutParams(linearParams); 
		// Must precede initDatas, because getRecommendedExperts passes backListener and would hand
		// over null if this ran later.
		initCallBackListener();
		initDatas();
		return view;
	}

	private void initDatas() {
		getAds();
		getRecommendedExperts();
		getHotQuestion();
	}
	/**
	 * Adverts are requested with no cache. On failure a single default image is shown, with
	 * looping and sliding off, so the pager is never left blank.
	 */
	private void getAds() {
		RequestService.Request request = RequestBuilderUtil.getAdvListByPositionReq(1);
		RequestService.getInstance(getActivity()).requestData(request,new RequestService.XsCallBackListener() {
			@Override
			public void onCacheLoaded(String content) {
			}
			@Override
			public void onSuccess(String content) {
				initAdvSuccessReuslt(content);
			}
			@Override
			public void onFailure(Throwable error, String errMsg) {
				List<AdvImageBean> headerImageInfos = new ArrayList<AdvImageBean>();
				AdvImageBean bean = new AdvImageBean();
				bean.setDefaultBitmap(BitmapFactory.decodeResource(mAdvPager.getResources(),R.drawable.default_adv_home));
				headerImageInfos.add(bean);
				mAdvPager.removeViews();
				mAdvPager.setViews(headerImageInfos);
				mAdvPager.setCurrentPage(0);
				mAdvPager.setAutoLooper(false);
				mAdvPager.setAutoSlipping(false);
			}
		}, RequestService.CACHE_TYPE_NOCACHE);
	}
	
	/**
	 * Parses the response into advList. A non-empty list becomes looping, auto-sliding pages with
	 * a 5000 looper time (2000 * 2 + 1000). A null or empty list falls back to the same single
	 * default image used on request failure.
	 */
	public void initAdvSuccessReuslt(String content) {
		CommonService mService = CommonService.getInstance();
		advList = mService.getAdvListByPosFromServer(content);
		if (advList != null && advList.size() > 0) {
			mAdvPager.removeViews();
			mAdvPager.setViews(advList);
			mAdvPager.setCurrentPage(0);
			mAdvPager.setAutoLooper(true);
			mAdvPager.setAutoSlipping(true);
			mAdvPager.setLooperTime(2000 * 2 + 1000);
			mAdvPager.setIndicatorPadding(6);
			mAdvPager.setOnPageItemClickListener(new AutoSlippingViewPager.OnPageItemClickListener() {
				@Override
				public void onItemClicked(int index) {
					// Treats index as 1-based. Over-large values clamp to the last advert: with 3
					// adverts, index 4 gives pos 2 and index 1 gives pos 0. Index 0 gives pos -1,
					// so the tap is ignored.
					int pos;
					if (index > advList.size()) {
						pos = advList.size() - 1;
					} else {
						pos = index - 1;
					}

					if (pos >= 0) {
						AdvImageBean bean = advList.get(pos);
						// Adverts with an empty type or empty image data are not clickable.
						if (!TextUtils.isEmpty(bean.getType()) && !TextUtils.isEmpty(bean.getImageData())) {
							Intent mIntent = new Intent();
							mIntent.putExtra("from", "adv");
							mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							String dataType = bean.getType();
							String data = bean.getImageData();
							// every advert is opened as a web page, whatever its type
							dataType = "3";
							if (!TextUtils.isEmpty(dataType)&& !TextUtils.isEmpty(dataType)) {
								if (dataType.equals("1")) {
									BbsDetailActivity.lauchSelf(getActivity(), data);
								} else if (dataType.equals("2")) {
									UserDetailsActvity5.lauchSelf(getActivity(),data,true);
								} else if (dataType.equals("3")) {
									WebViewActivity.lauchSelf(getActivity(), data);
								} else if (dataType.equals("4")) {
								}
							}
						}
					}

				}
			});
			mAdvPager.showRootView();
		} else {
			List<AdvImageBean> headerImageInfos = new ArrayList<AdvImageBean>();
			AdvImageBean bean = new AdvImageBean();
			bean.setDefaultBitmap(BitmapFactory.decodeResource(mAdvPager.getResources(),R.drawable.default_adv_home));
			headerImageInfos.add(bean);
			mAdvPager.removeViews();
			mAdvPager.setViews(headerImageInfos);
			mAdvPager.setCurrentPage(0);
			mAdvPager.setAutoLooper(false);
			mAdvPager.setAutoSlipping(false);
		}
	}
	/**
	 * 获得推荐的专家／前辈
	 */
	private void getRecommendedExperts() {
		RequestService.Request request = RequestBuilderUtil.getRecommendedExperts();
		RequestService.getInstance(getActivity()).requestData(request,backListener,RequestService.CACHE_TYPE_NORMAL);
	}
	/**
	 * One listener serves both the cached copy and the network reply, so the list can be drawn
	 * twice. generateRecommentView clears the old rows first, so the second draw replaces the
	 * first and does not add to it.
	 */
	private void initCallBackListener() {
		backListener = new RequestService.XsCallBackListener() {
			@Override
			public void onSuccess(String content) {
				List<ExperBean> temp = ExperService.getInstance().getExpert(content);
				// isSucc is checked after getExpert, which parses the content just passed in, so
				// the two calls must stay in this order.
				if (ExperService.getInstance().isSucc()) {
					if (temp != null && temp.size() > 0) {
						generateRecommentView(temp);
					}
				}
			}
			@Override
			public void onFailure(Throwable error, String errMsg) {
				// Only network failures show a toast. A reply that parses as unsuccessful, or an
				// empty list, leaves the current rows unchanged.
				showToast(errMsg);
			}
			
			@Override
			public void onCacheLoaded(String content) {
				List<ExperBean> temp = ExperService.getInstance().getExpert(content);
				if (ExperService.getInstance().isSucc()) {
					if (temp != null && temp.size() > 0) {
						generateRecommentView(temp);
					}
				}
			}
		};
	}
	/**
	 * Rebuilds the section from scratch, making one inflated row per expert in list order.
	 */
	private void generateRecommentView(List<ExperBean> recommendList) {
		if (mRecommendList.getChildCount() > 0) {
			mRecommendList.removeAllViews();
		}
		for (int i = 0; i < recommendList.size(); i++) {
			ExperBean recommendBean = recommendList.get(i);
			View view = View.inflate(mRecommendList.getContext(), R.layout.home_consult_recommend_item_layout, null);
			TextView tagIv = (TextView) view.findViewById(R.id.tagIv);
			TextView nameTv = (TextView)view. findViewById(R.id.nameTv);
			ImageView headIv = (ImageView) view.findViewById(R.id.headIv);
			TextView infoTv = (TextView) view.findViewById(R.id.info_tv);
			TextView fansCountTv = (TextView) view.findViewById(R.id.attention_tv);
			TextView commentCountTv = (TextView) view.findViewById(R.id.comment_tv);
			View lineView = view.findViewById(R.id.line_view);
			// The role tags are shown only when the user type is set. RecommendClickListener uses
			// the same test, so rows without a type show no tag and open nothing.
			if (!TextUtils.isEmpty(recommendBean.getUserTypeId())) {
				tagIv.setText(recommendBean.getRoleTag1() + "  "+ recommendBean.getRoleTag2());
			}
			nameTv.setText(recommendBean.getNickName());
			ImageLoader.getInstance().displayRoundImage(recommendBean.getHeadImgUrl(), headIv,KaowenAppLication.options);
			if(StringUtil.notEmpty(recommendBean.getFansCount())){
				fansCountTv.setText(recommendBean.getFansCount());
			}
			if(StringUtil.notEmpty(recommendBean.getFullIntroduction())){
				infoTv.setText(recommendBean.getFullIntroduction());
			}
			// The last row hides its divider line, so no line is drawn below the list.
			if (i == recommendList.size() - 1) {
				lineView.setVisibility(View.GONE);
			}
			if (!TextUtils.isEmpty(recommendBean.postCount)) {
				commentCountTv.setText(recommendBean.postCount);
			}
			view.setOnClickListener(new RecommendClickListener(recommendBean.getUserTypeId(),recommendBean.sid));
			mRecommendList.addView(view);
		}
	}
	
	/**
	 * Captures the user type and expert sid per row. On tap it opens the user detail screen with
	 * the sid as "expertId", but only when the type is non-empty.
	 */
	private class RecommendClickListener implements View.OnClickListener {
		private String userType;
		private String expertId;

		public RecommendClickListener(String userType, String expertId) {
			this.userType = userType;
			this.expertId = expertId;
		}

		@Override
		public void onClick(View v) {
			if (!StringUtil.isNullOrEmpty(userType)) {
				Intent intent = new Intent(getActivity(),UserDetailsActvity5.class);
				intent.putExtra("expertId", expertId);
				startActivity(intent);
			}
		}
	}
	
	/**
	 * 获得热门问题
	 */
	private void getHotQuestion() {
		// Sent straight through HttpUtils rather than RequestService, so no cache is used.
		// Failures are ignored and leave the section as it was.
		HttpUtils.getInstance().send(HttpRequest.HttpMethod.GET, ConstantUtil.API_GET_HOT_QUESTION, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
					List<BbsModel> temp = BbsService.getInstance().getBbsListFromSever(responseInfo.result);
					if (temp != null && temp.size() > 0) {
						generateHotQuestionView(temp);
					}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
			}
		});
	}
	
	/**
	 * Clears and refills the hot-question rows. Numeric counts are joined with "" so setText gets
	 * a String to show.
	 */
	private void generateHotQuestionView(List<BbsModel> bbsList) {
		if (mHotQuestionLayout.getChildCount() > 0) {
			mHotQuestionLayout.removeAllViews();
		}
		for (int i = 0; i < bbsList.size(); i++) {
			BbsModel bbsModel = bbsList.get(i);
			View view = View.inflate(mHotQuestionLayout.getContext(), R.layout.home_hot_question_item_layout, null);
			ImageView headIv = (ImageView) view.findViewById(R.id.headIv);
			TextView infoTv = (TextView) view.findViewById(R.id.info_tv);
			TextView fansCountTv = (TextView) view.findViewById(R.id.attention_tv);
			TextView commentCountTv = (TextView) view.findViewById(R.id.comment_tv);
			TextView timeTv = (TextView) view.findViewById(R.id.time_tv);
			ImageLoader.getInstance().displayRoundImage(bbsModel.headImgUrl, headIv,KaowenAppLication.options);
			fansCountTv.setText(bbsModel.likeCount + "");
			infoTv.setText(bbsModel.postDetail);
			commentCountTv.setText(bbsModel.commentCount + "");
			timeTv.setText(bbsModel.createTimeStr);
			view.setOnClickListener(new hotQuestionClickListener(bbsModel.sid));
			mHotQuestionLayout.addView(view);
		}
	}
	
	/**
	 * Holds one question sid. A tap opens its detail screen, or the login dialog when no user is
	 * logged in.
	 */
	private class hotQuestionClickListener implements View.OnClickListener {
		private String id;

		public hotQuestionClickListener(String id) {
			this.id = id;
		}

		@Override
		public void onClick(View v) {
			if (KaowenAppLication.user == null) {
				CommonUtil.showLoginddl(getActivity());
			} else {
				BbsDetailActivity.lauchSelf(getActivity(),id);
			}
		}
	}
}
