/*
 * Builds the home screen. It inflates the layout, sets the title, wires three menu entries to
 * their activities, and requests the advertisement list with RequestService.CACHE_TYPE_NOCACHE. A
 * successful response is parsed by CommonService into advList and shown as a looping, auto-sliding
 * pager. A null or empty list, or a failed request, shows one default image with looping and
 * sliding off. onResume, onPause and onDestroy start and stop the sliding, and each skips a pager
 * that is still null.
 */
package com.syritec.kaonaer.fragment;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syritec.kaonaer.activity.FenshuTestActivity;
import com.syritec.kaonaer.activity.SameScoreActivity;
import com.syritec.kaonaer.activity.XuexiaoCglActivity;
import com.syritec.kaonaer.bean.AdvImageBean;
import com.syritec.kaonaer.service.CommonService;
import com.syritec.kaonaer.service.RequestService;
import com.syritec.kaonaer.util.RequestBuilderUtil;
import com.syritec.kaonaer.view.AutoSlippingViewPager;
import com.syritec.kaonaer.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Home screen with an advertisement pager and three menu entries.
 */
public class TestFragmet extends BaseFragment implements View.OnClickListener{

	/**
	 * Assigned in initAd before getAds sends the request, so the response callbacks can reach it.
	 */
	private AutoSlippingViewPager mAdvPager = null;
	private  List<AdvImageBean> advList = null;

	@Override
	protected View onCreateCustomerView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fra_test, container, true);
		((TextView) view.findViewById(R.id.titleTv)).setText(R.string.app_name);
		initAd(view);
		initMenu(view);
		return view;
	}
	private void initMenu(View view) {
		view.findViewById(R.id.rll_fenshucxx).setOnClickListener(this);
		view.findViewById(R.id.rll_tongfenqx).setOnClickListener(this);
		view.findViewById(R.id.rll_xuexiaogl).setOnClickListener(this);
	}
	private void initAd(View view) {
		mAdvPager = (AutoSlippingViewPager) view.findViewById(R.id.marquee_image_ad);
		getAds();
	}
	private void getAds() {
		// 获取广告内容
		RequestService.Request request = RequestBuilderUtil.getAdvListReq();

		// onCacheLoaded is empty, so only onSuccess and onFailure ever change the pager.
		RequestService.getInstance(getActivity()).requestData(request, new RequestService.XsCallBackListener() {
			@Override
			public void onCacheLoaded(String content) {

			}

			@Override
			public void onSuccess(String content) {
				initAdvSuccessReuslt(content);
			}

			@Override
			public void onFailure(Throwable error, String errMsg) {
				// On request failure the pager shows one default image with looping and sliding
				// turned off.
				List<AdvImageBean> headerImageInfos = new ArrayList<AdvImageBean>();
				// 显示错误图
				AdvImageBean bean = new AdvImageBean();
				bean.setDefaultBitmap(BitmapFactory.decodeResource(mAdvPager.getResources(), R.drawable.default_adv_home));
				headerImageInfos.add(bean);
				mAdvPager.removeViews();
				mAdvPager.setViews(headerImageInfos);
				mAdvPager.setCurrentPage(0);
				mAdvPager.setAutoLooper(false);
				mAdvPager.setAutoSlipping(false);
			}
		}, RequestService.CACHE_TYPE_NOCACHE);
	}

	public void initAdvSuccessReuslt(String content) {
		
		CommonService mService=CommonService.getInstance();
		// advList is a field, so the click listener below reads whatever list the latest success
		// stored.
		advList = mService.getAdvListFromServer(content);
		// Null and empty results both go to the default-image branch, the same setup onFailure
		// uses.
		if (advList  != null && advList .size() > 0) {
			mAdvPager.removeViews();
			mAdvPager.setViews(advList );
			mAdvPager.setCurrentPage(0);
			mAdvPager.setAutoLooper(true);
			mAdvPager.setAutoSlipping(true);
			mAdvPager.setLooperTime(5000);
			mAdvPager.setIndicatorPadding(6);
			// A new listener replaces the old one on each success; it reads the advList field at
			// click time.
			mAdvPager.setOnPageItemClickListener(new AutoSlippingViewPager.OnPageItemClickListener() {
				public void onItemClicked(int index) {
					// The pager's index is treated as 1-based and clamped: with 3 ads, index 1
					// gives 0, 3 gives 2, 4 or more gives 2, and 0 gives -1, which the check below
					// ignores.
					if (index > advList.size()) {
						index =advList.size() - 1;
					} else {
						index = index - 1;
					}
					// Negative positions open nothing.
					if (index >= 0) {
						// Only entries with a non-empty type and image data go on to build an
						// intent.
						AdvImageBean bean = advList.get(index);
						// 如果是非法数据则不执行跳转
						if (TextUtils.isEmpty(bean.getType()) || TextUtils.isEmpty(bean.getImageData())) {
							return;
						}
						Intent mIntent = new Intent();
						mIntent.putExtra("from", "adv");
						mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						
						String type = bean.getType();
						switch (type) {
							default:
								break;
						}
					}
				}
			});
			// Called only after a non-empty list has been set; neither default-image path calls
			// it.
			mAdvPager.showRootView();
		} else {
			// 显示错误图
			List<AdvImageBean> headerImageInfos = new ArrayList<AdvImageBean>();
			AdvImageBean bean = new AdvImageBean();
			bean.setDefaultBitmap(
					BitmapFactory.decodeResource(mAdvPager.getResources(), R.drawable.default_adv_home));
			headerImageInfos.add(bean);
			mAdvPager.removeViews();
			mAdvPager.setViews(headerImageInfos);
			mAdvPager.setCurrentPage(0);
			mAdvPager.setAutoLooper(false);
			mAdvPager.setAutoSlipping(false);

		}
	}

	@Override
	public void onClick(View v) {
		// Each known id opens its activity through its static lauch method with the host activity;
		// any other id is ignored.
		switch (v.getId()) {
			case R.id.rll_tongfenqx:{
				SameScoreActivity.lauch(getActivity());
				break;
			}
			case R.id.rll_fenshucxx:{
				FenshuTestActivity.lauch(getActivity());
				break;
			}
			case R.id.rll_xuexiaogl:{
				XuexiaoCglActivity.lauch(getActivity());
				break;
			}
			default:
				break;
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// The pager is null if this runs before the view is created; resuming restarts the sliding
		// that onPause stopped.
		if (mAdvPager != null) {
			// Turns sliding on whenever the fragment resumes, even if the pager was set up with
			// the default image and sliding off.
			mAdvPager.setAutoSlipping(true);
		}
	}
	

	@Override
	public void onPause() {
		super.onPause();
		// Stops sliding while the fragment is not in front.
		if(mAdvPager != null){
			mAdvPager.stopAutoSlipping();
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		if(mAdvPager != null){
			// Stops the sliding once more as the fragment is destroyed; the null check covers a
			// fragment whose view was never created.
			mAdvPager.stopAutoSlipping();
		}
	}
}
