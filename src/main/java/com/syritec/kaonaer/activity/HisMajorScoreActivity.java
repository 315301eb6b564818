/*
 * Shows one major's past admission score lines in a paged list, filtered by admission year and
 * batch. lauch packs the major, province, branch and batch into the Intent, and initCustomView
 * reads them back. initCustomView also wires the list, pull-to-refresh, the empty view and two
 * filter popups, then calls ptr.headerRefreshing(). Every load goes through getHisScore:
 * refresh=true restarts at page 1 and replaces the rows, and refresh=false appends the next page.
 * The listeners share the page counter, the models list and the year and batch filters, and they
 * set the filters before calling getHisScore.
 */
package com.syritec.kaonaer.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.syritec.kaonaer.R;
import com.syritec.kaonaer.adapter.HisMajorScoreAdapter;
import com.syritec.kaonaer.base.ConstantUtil;
import com.syritec.kaonaer.base.ShowTitleAndBackActivity;
import com.syritec.kaonaer.bean.HisScoreModel;
import com.syritec.kaonaer.bean.SettingValue;
import com.syritec.kaonaer.popup.PopupWindowManager;
import com.syritec.kaonaer.service.CommonService;
import com.syritec.kaonaer.service.RequestService;
import com.syritec.kaonaer.util.RequestBuilderUtil;
import com.syritec.kaonaer.view.NormalEmptyView;
import com.syritec.kaonaer.view.PullToRefreshView;

import java.util.ArrayList;

/***********************************************
 * 描述：历年专业分数线
 ***********************************************/
public class HisMajorScoreActivity extends ShowTitleAndBackActivity {
/***********************************************************************************************************
 * 属性                                     属性                                         属性
 ***********************************************************************************************************/
	private PullToRefreshView ptr = null;// 下拉刷新的控件
	private ListView lvScore = null;// 分数线列表
	private HisMajorScoreAdapter adapter = null;// 适配器
	/**
	 * initCustomView overwrites these defaults with the Intent extras, so a start that bypasses
	 * lauch leaves them null rather than these values.
	 */
	private String provinceId = "1";
	private String majorId = "";
	private String branchId = "2";
	private NormalEmptyView emptyContent = null;/* 缺省部分 */
	/**
	 * Next page to request. It is reset to 1 on refresh and advanced only after a page returns
	 * rows, so an empty page is asked for again on the next load-more.
	 */
	private int page = 1;
	/**
	 * Rows of the latest refresh. The adapter receives this list on construction and on each
	 * refresh, and getHisScore tests its size to decide whether to show the empty view.
	 */
	private ArrayList<HisScoreModel> models = new ArrayList<HisScoreModel>();
	
	private LinearLayout admitBatchLl = null;/* 录取批次选择底 */
	private ImageView admitBatchIv = null;/* 录取批次小图标 */
	private TextView admitBatchTv = null;/* 录取批次文本 */
	private LinearLayout admitYearLl = null;/* 录取年份选择底 */
	private ImageView admitYearIv = null;/* 录取年份小图标 */
	/**
	 * Sent as the year filter; the year popup replaces it with the chosen menu text.
	 */
	private String year = "2013";/*默认选择2013年的*/
	private TextView admitYearTv = null;/* 录取年份文本 */
	/**
	 * Batch filter sent with each request; the popup's unrestricted choice sets it to an empty
	 * value.
	 */
	private String batch = "1";
/***********************************************************************************************************
 * 其他                                    其他                                         其他
 ***********************************************************************************************************/
	/**************************************************
	 * 描述:跳转到历年专业分数线界面
	 *
	 * @param context
	 *            跳转上下文
	 **************************************************/
	public static void lauch(String majorId,String provinceId,String branchId,String batch,Context context){		
		Intent itt = new Intent(context, HisMajorScoreActivity.class);	
		itt.putExtra("majorId", majorId);
		// An empty or null province falls back to "1" and an empty or null branch to "2"; majorId
		// and batch are passed through unchanged, null included.
		itt.putExtra("provinceId", TextUtils.isEmpty(provinceId)?"1":provinceId);
		itt.putExtra("branchId", TextUtils.isEmpty(branchId)?"2":branchId);	
		itt.putExtra("batch", batch);
		context.startActivity(itt);
	}
/***********************************************************************************************************
 * 方法                                    方法                                         方法
 ***********************************************************************************************************/
	@Override
	protected void settingInfo() {
		super.settingInfo();
		titleName = "历年分数线";
	}
	
	@Override
	protected void initCustomView(Bundle savedInstanceState) {	
		
		// 设置布局
		setXsContentView(R.layout.his_major_score_layout);
		
		/* 初始化标题 */
		globalTitleView.setTitle("历年专业分数线");
		
		/* 获取请求参数 */
		provinceId = getIntent().getStringExtra("provinceId");
		// getStringExtra yields null for a missing key, so these fields are only as complete as
		// the Intent that started the screen.
		majorId = getIntent().getStringExtra("majorId");
		branchId = getIntent().getStringExtra("branchId");
		batch = getIntent().getStringExtra("batch");	

		/* 下拉刷新控件 */
		ptr = (PullToRefreshView) findViewById(R.id.ptr_samescore);
		/* 分数线列表 */
		lvScore = (ListView) findViewById(R.id.lv_samescore);	
		// The adapter starts out holding the same list object as models; HisScore4ScdtActivity
		// builds this adapter with 1 as the last argument instead of 0.
		adapter = new HisMajorScoreAdapter(mContext, models,0);
		
		// The header is added before setAdapter because ListView on older Android versions rejects
		// addHeaderView once an adapter is set. The header occupies position 0, so list positions
		// run one ahead of adapter indices.
		View headerView = View.inflate(this, R.layout.his_major_score_lv_header, null);
		((TextView)headerView.findViewById(R.id.name_tv)).setText("学校");
		lvScore.addHeaderView(headerView);
		lvScore.setAdapter(adapter);

		// Pulling down reloads from page 1 and replaces the rows; the footer listener below
		// appends the next page instead.
		ptr.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
			@Override
			public void onHeaderRefresh(PullToRefreshView view) {
				// 下拉刷新

				getHisScore(true);
			}
		});

		ptr.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {

			@Override
			public void onFooterRefresh(PullToRefreshView view) {
				// 上拉加载更多
				getHisScore(false);
			}
		});
		
		
		emptyContent = (NormalEmptyView) findViewById(R.id.fmobile_empty_view);
		// Tapping the empty view hides it, shows the list again and retries with the same
		// headerRefreshing call that ends setup.
		emptyContent.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 缺省图片点击事件
				emptyContent.setVisibility(View.GONE);
				setControlVisible(ptr, true);
				ptr.headerRefreshing();
			}
		});
		// 设置暂无数据
		emptyContent.setEmptyType(3);
		
		/***************************************************
		 * 录取年份
		 **************************************************/
		admitYearTv = (TextView)findViewById(R.id.admit_years_tv);
		admitYearIv = (ImageView)findViewById(R.id.admit_years_iv);
		admitYearLl = (LinearLayout)findViewById(R.id.admit_years_ll);
		admitYearLl.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The popup is preselected from the current year through
				// SettingValue.getKeyByYear. On selection, year takes the menu text even when the
				// id is empty; only the label falls back to the default string.
				PopupWindowManager.showEntrollYearPopupWindow(HisMajorScoreActivity.this, admitYearLl, admitYearIv,
						SettingValue.getKeyByYear(year),
						new PopupWindowManager.SingleListSelectListenr() {
							@Override
							public void onSelected(String id, String menStr) {
								if(TextUtils.isEmpty(id)){
									admitYearTv.setText(R.string.luqunianfen);
								}else{
									admitYearTv.setText(menStr);
								}
								
								year = menStr;
								getHisScore(true);
								
							}
						});
			}
		});
		
		/***************************************************
		 * 录取批次
		 **************************************************/
		admitBatchTv = (TextView)findViewById(R.id.admit_batch_tv);
		admitBatchIv = (ImageView)findViewById(R.id.admit_batch_iv);
		admitBatchLl = (LinearLayout)findViewById(R.id.admit_batch_ll);
		admitBatchLl.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				PopupWindowManager.showLqPiciPopupWindow(HisMajorScoreActivity.this, admitBatchLl,
						admitBatchIv, batch,new PopupWindowManager.SingleListSelectListenr() {
							
							@Override
							public void onSelected(String id, String menStr) {
								// An empty id means no batch restriction: the label reverts to the
								// default text and the empty batch goes into the next request.
								batch = id;
								if(TextUtils.isEmpty(batch)){
									//不限
									admitBatchTv.setText(R.string.luqupc);
								}else{
									admitBatchTv.setText(menStr);
								}
								
								getHisScore(true);
							}
						});
			}
		});

		// 开始下拉
		ptr.headerRefreshing();
	}
	
	@Override
	protected void initCustomData() {
	}
	
	/***********************************************************************************************************
	 * 网络请求                                    网络请求                                         网络请求
	 ***********************************************************************************************************/
	/**************************************************
	 * 描述:获取专业历年分数
	 **************************************************/
	private void getHisScore(final boolean refresh) {
		
		// Example: a refresh sets page to 1 and a non-empty reply makes it 2. A footer load then
		// asks for page 2, and page becomes 3 if rows come back.
		if(refresh){
			page = 1;
		}
		
		// The second argument is sent as an empty string; the filters come from the fields the
		// popups last set.
		RequestService.Request request = RequestBuilderUtil.searchCourseHistoryScoresRequest(majorId/* 专业id */,
				"", provinceId,year,batch, page,ConstantUtil.PAGE_COUNT);
		RequestService.getInstance(HisMajorScoreActivity.this).requestData(request,
				new RequestService.XsCallBackListener() {
					@Override
					public void onCacheLoaded(String content) {
						// Ends the pull indicator if a cached reply arrives, although this request
						// asks for CACHE_TYPE_NOCACHE.
						hideList(ptr);
					}

					@Override
					public void onSuccess(String content) {

						// hideList runs before any parsing, so the indicator stops whatever the
						// reply contains.
						boolean success = CommonService.getInstance().getOperateResult(content);
						hideList(ptr);
						
						if (success) {
							ArrayList<HisScoreModel> temp = HisScoreModel.parse16(content);
							if (temp != null && temp.size() > 0) {								
								
								setControlVisible(emptyContent, false);
								setControlVisible(ptr, true);
								
								page ++ ;
								if(refresh){
									// A refresh swaps models for the new page so the empty test
									// below sees it. A load-more only appends through the adapter
									// and leaves the models reference as it was.
									models = temp;
									adapter.setModels(models);
								}
								else{
									adapter.addModels(temp);
								}
							}
							else {
								// An empty load-more keeps the current rows and only shows a
								// toast.
								if(!refresh){
									showToast("没有更多了");
								}
								else {
									showToast("暂无数据");
									models = new ArrayList<HisScoreModel>();
									adapter.setModels(models);
								}
							}
							//如果没有数据了,那么显示缺省页面|并且请求是刷新的
							if((models == null || models.size() == 0) && refresh){
								// Shown only after a refresh and only when no rows are held. A
								// refresh that returns no rows clears the previous rows.
								setControlVisible(emptyContent, true);
								setControlVisible(ptr, false);
							}							
						} 
						else {
							//如果没有数据了,那么显示缺省页面|并且请求是刷新的
							if((models == null || models.size() == 0) && refresh){
								// When the server reports failure, rows already shown stay; the
								// empty view appears only for a refresh with no rows held.
								setControlVisible(emptyContent, true);
								setControlVisible(ptr, false);
							}
						}
					}

					@Override
					public void onFailure(Throwable error, String errMsg) {

						// On a network failure the earlier rows stay on screen, even after a
						// refresh. The indicator still stops and the error message is shown.
						if((models == null || models.size() == 0) && refresh){
							setControlVisible(emptyContent, true);
							setControlVisible(ptr, false);
						}
						hideList(ptr);
						showToast(errMsg);
					}
				}, RequestService.CACHE_TYPE_NOCACHE);
	}
}
