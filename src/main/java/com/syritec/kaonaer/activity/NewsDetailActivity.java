/*
 * Shows one news article in a web view. Callers start it through lauchmSelf with an id, a type and
 * a source, which initCustomView reads from the extras. initCustomData then calls loadData, which
 * picks the school or course detail request by source, shows the loading view and, on success,
 * hands the extracted content to the web view. retryData runs the same load again after an error.
 */
package com.syritec.kaonaer.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.syritec.kaonaer.R;
import com.syritec.kaonaer.base.BaseActivity;
import com.syritec.kaonaer.service.CommonService;
import com.syritec.kaonaer.service.RequestService;
import com.syritec.kaonaer.util.RequestBuilderUtil;
import com.syritec.kaonaer.view.MyWebView;
import com.syritec.kaonaer.view.NormalEmptyView;

/**
 * 新闻详情
 */
public class NewsDetailActivity extends BaseActivity {

	private MyWebView mContentWv;

	private String dataId;
	private String type;
	private String from;

	/**
	 * Puts all three values that loadData needs under the keys initCustomView reads back.
	 */
	public static void lauchmSelf(Context context, String id, String type, String from) {
		Intent intent = new Intent(context, NewsDetailActivity.class);
		intent.putExtra("id", id);
		intent.putExtra("type", type);
		intent.putExtra("from", from);
		context.startActivity(intent);
	}

	@Override
	protected void settingInfo() {
		supportBackAlert = false;
		titleName = "分数测试专业选项界面";
	}

	@Override
	protected void initCustomView(Bundle savedInstanceState) {
		setXsContentView(R.layout.act_newsdetail);
		globalTitleView.setBackVisible(true);
		globalTitleView.setTitle("详情");
		mContentWv = (MyWebView) contentLayout.findViewById(R.id.contentWv);
		mContentWv.setAttr();

		// Extras must be present here; lauchmSelf always supplies them.
		Bundle b = getIntent().getExtras();
		dataId = b.getString("id");
		type = b.getString("type");
		from = b.getString("from");

	}

	@Override
	protected void initCustomData() {
		loadData();
	}

	@Override
	public void retryData() {
		super.retryData();
		loadData();
	}

	private void loadData() {
		// If any of the three values is empty, it returns before the loading view is shown or any
		// request is sent.
		if (TextUtils.isEmpty(dataId) || TextUtils.isEmpty(type) || TextUtils.isEmpty(from))
			return;

		mEmptyView.setEmptyType(NormalEmptyView.TYPE_LOADING);
		mEmptyView.setVisibility(View.VISIBLE);
		RequestService.Request request = null;
		// Any source other than "school", for example "course", falls through to the course
		// request.
		if (from.equals("school")) {
			request = RequestBuilderUtil.getSchoolNewsDetailRequest(dataId, type);
		} else {
			request = RequestBuilderUtil.getCourseNewsDetailRequest(dataId, type);
		}
		RequestService.getInstance(mContext).requestData(request, new RequestService.XsCallBackListener() {

			@Override
			public void onSuccess(String content) {
				// The extractor records its own success flag, which isSucc reads right after this
				// call.
				String mContent = CommonService.getInstance().getNewsDetailFromSever(content);
				// Needs both the success flag and a non-empty body; a successful reply with empty
				// content shows the empty view.
				if (CommonService.getInstance().isSucc() && !TextUtils.isEmpty(mContent)) {
					setHasData();
					mContentWv.setContentData(mContent);
				} else {
					setEmpty();
				}
			}

			@Override
			public void onFailure(Throwable error, String errMsg) {
				showToast(errMsg);
				setError();
			}

			@Override
			public void onCacheLoaded(String content) {
			}
		}, RequestService.CACHE_TYPE_NOCACHE);
	}

}
