/*
 * Shows the detail of one news item inside a MyWebView. lauchmSelf puts an id, a type and a source
 * into the intent, and initCustomView reads them back into fields. Both initCustomData and
 * retryData then call loadData. loadData picks the school or the course request from the source,
 * shows the empty view while the request runs, and then either fills the web view or switches to
 * the empty or error state.
 */
package com.syritec.campuseek.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.syritec.campuseek.base.BaseActivity;
import com.syritec.campuseek.service.CommonService;
import com.syritec.campuseek.service.RequestService;
import com.syritec.campuseek.util.RequestBuilderUtil;
import com.syritec.campuseek.view.MyWebView;
import com.syritec.kaonaer.R;

public class NewsDetailActivity extends BaseActivity {

	private String dataId,type,from;
	
	private MyWebView mContentWv;
	
	/**
	 * 跳转
	 * @param context
	 */
	public static void lauchmSelf(Context context,String id,String type,String from) {
		// initCustomView reads these extras back under the same three keys, so the key strings
		// here and there must match.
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
		mContentWv = (MyWebView)contentLayout.findViewById(R.id.contentWv);
		mContentWv.setAttr();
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
	/**
	 * 加载详情
	 */
	private void loadData(){
		// If any of the three values is missing or empty, no request is sent and the screen stays
		// as it was; a retry does the same.
		if(TextUtils.isEmpty(dataId)||TextUtils.isEmpty(type)||TextUtils.isEmpty(from))
		{
			return;
		}
		mEmptyView.setEmptyType(1);
		mEmptyView.setVisibility(View.VISIBLE);
		RequestService.Request request;
		// Only the exact value "school" picks the school request; any other non-empty value, such
		// as "course", takes the course request.
		if(from.equals("school"))
		{
			request = RequestBuilderUtil.getSchoolNewsDetailRequest(dataId,type);
		}else{
			request = RequestBuilderUtil.getCourseNewsDetailRequest(dataId,type);
		}
		
		RequestService.getInstance(mContext).requestData(request,new RequestService.XsCallBackListener() {
					@Override
					public void onCacheLoaded(String content) {

					}

					@Override
					public void onSuccess(String content) {
						String mContent = CommonService.getInstance().getNewsDetailFromSever(content);
						// Content is shown only when the CommonService success flag, read right
						// after parsing on the same instance, is set and the parsed detail is
						// non-empty; otherwise the empty state is shown.
						if(CommonService.getInstance().isSucc()&&!TextUtils.isEmpty(mContent))
						{
							setHasData();
							mContentWv.setContentData(mContent);
						}else{
							setEmpty();
						}
					}

					@Override
					public void onFailure(Throwable error, String errMsg) {
						showToast(errMsg);
						setError();
					}
				}, 502);
	}
}
