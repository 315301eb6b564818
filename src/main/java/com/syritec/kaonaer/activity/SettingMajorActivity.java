/*
 * Paged list of the majors a college offers, built on PullToRefreshView. A header pull requests
 * page 1 and replaces the list, and a footer pull requests the page held in page and appends it.
 * Both go through getData, which asks RequestService for fresh data with caching off. The screen
 * starts its first load by calling headerRefreshing() at the end of initCustomView, and retryData
 * triggers the same refresh. The error view appears only when a refresh fails and nothing is
 * listed yet.
 */
package com.syritec.kaonaer.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import com.syritec.kaonaer.R;
import com.syritec.kaonaer.adapter.Major4AnalyAdapter;
import com.syritec.kaonaer.base.ConstantUtil;
import com.syritec.kaonaer.base.ShowTitleAndBackActivity;
import com.syritec.kaonaer.bean.MajorModel;
import com.syritec.kaonaer.service.CommonService;
import com.syritec.kaonaer.service.RequestService;
import com.syritec.kaonaer.util.RequestBuilderUtil;
import com.syritec.kaonaer.view.PullToRefreshView;

import java.util.ArrayList;

/**
 * @ClassName: SettingMajorActivity
 * @Description: 学校开设专业列表
 */
public class SettingMajorActivity extends ShowTitleAndBackActivity {
	public static SettingMajorActivity instance = null;
	private String schoolName = "";
	private String collegeId = "";
	private PullToRefreshView ptr = null;
	private ListView lvList = null;
	private Major4AnalyAdapter adapter = null;
	private ArrayList<MajorModel> models = new ArrayList<MajorModel>();
	
	/**
	 * Next page for a footer load; starts at 1 and moves forward only after a non-empty response.
	 */
	private int page = 1;
	
	/**
	 * Puts the two extras that initCustomView reads back under the same keys.
	 */
	public static void lauch(String schoolName,String collegeId,Context from) {
		Intent intent = new Intent(from,SettingMajorActivity.class);
		intent.putExtra("schoolName", schoolName);
		intent.putExtra("collegeId", collegeId);
		from.startActivity(intent);
	}

	@Override
	protected void settingInfo() {
		super.settingInfo();
		titleName = "开设专业";
	}

	@Override
	protected void initCustomData() {

	}
	
	@Override
	public void retryData() {
		ptr.headerRefreshing();
	}

	@Override
	protected void initCustomView(Bundle savedInstanceState) {
		setXsContentView(R.layout.act_setting_major);
		instance = this;
		// Reads the extras supplied by lauch; the college id drives every request and the school
		// name only the title.
		schoolName = getIntent().getExtras().getString("schoolName");
		collegeId = getIntent().getExtras().getString("collegeId");
		globalTitleView.setTitle(schoolName + " 开设专业");
		
		ptr = (PullToRefreshView) findViewById(R.id.ptr_smajor);
		lvList = (ListView) findViewById(R.id.lv_smajor);
		adapter = new Major4AnalyAdapter(this, models);
		lvList.setAdapter(adapter);
		
		ptr.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
			@Override
			public void onHeaderRefresh(PullToRefreshView view) {
				getData(true);
			}
		});
		ptr.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {
			@Override
			public void onFooterRefresh(PullToRefreshView view) {
				getData(false);
			}
		});
		
		ptr.headerRefreshing();
	}
	private void getData(final boolean refresh){
		// A refresh always asks for page 1. Example: after a refresh page is 2, so a footer pull
		// requests page 2 and on success page becomes 3.
		final int requestPage = refresh ? 1 : page;
		RequestService.Request request = RequestBuilderUtil.getSearchCollegeMajorsRequest(collegeId, requestPage, ConstantUtil.PAGE_COUNT);
		RequestService.getInstance(mContext).requestData(request, new RequestService.XsCallBackListener(){

			@Override
			public void onCacheLoaded(String content) {
				// Cached content is not parsed; only the pull indicators are hidden.
				hideList(ptr);
			}

			@Override
			public void onSuccess(String content) {
				boolean result = CommonService.getInstance().getOperateResult(content);
				hideList(ptr);
				if (result) {
					if (refresh) {
						ArrayList<MajorModel> temps = MajorModel.parseMajorList5(content);
						if (temps!=null&&temps.size()>0) {
							// The parsed list replaces both the field and the adapter data, and
							// page becomes requestPage + 1, which is 2.
							models = temps;
							adapter.setModels(models);
							setHasData();
							page = requestPage + 1;
						} else {
							// An empty first page leaves page at 1 and shows the empty view.
							page = requestPage;
							setEmpty();
						}
					}else{
						ArrayList<MajorModel> temps = MajorModel.parseMajorList5(content);
						if (temps!=null&&temps.size()>0) {
							adapter.addModels(temps);
							// page advances only on a non-empty response, so an empty or failed
							// footer load retries the same page next time.
							page++;
						} else {
							showToast("已经没有更多了");
						}
					}
				}else{
					// A failed refresh keeps any list already shown, and footer failures never
					// switch to the error view.
					if ((models==null||models.size()==0)&&refresh) {
						setError();
					}
				}
			}

			@Override
			public void onFailure(Throwable error, String errMsg) {
				showToast(errMsg);
				hideList(ptr);
				if ((models==null||models.size()==0)&&refresh) {
					setError();
				} 
			}
			
		}, RequestService.CACHE_TYPE_NOCACHE);
	}
}
