/*
 * Shows one college's past major score lines as a paged list, filtered by admission year and
 * batch. The static lauch call stores the college, province, branch and batch as Intent extras,
 * and initCustomView copies them into fields before building the list, the empty view,
 * pull-to-refresh and two filter popups. Each pull or filter change calls getHisScore, which
 * requests one page and either replaces the rows (refresh) or appends them (load-more). The page
 * counter, the models list and the year and batch fields are shared between these listeners and
 * the network callbacks.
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

/*
 * 历年专业分数线
 */
public class HisScore4ScdtActivity extends ShowTitleAndBackActivity {
/***********************************************************************************************************
 * 属性                                     属性                                         属性
 ***********************************************************************************************************/
	private PullToRefreshView ptr = null;// 下拉刷新的控件
	private ListView lvScore = null;// 分数线列表
	private HisMajorScoreAdapter adapter = null;// 适配器
	/**
	 * initCustomView replaces these defaults with the Intent extras, so they never reach a request
	 * on their own.
	 */
	private String provinceId = "1";
	private String collegeId = "";
	private String branchId = "2";
	private NormalEmptyView emptyContent = null;/* 缺省部分 */
	/**
	 * Page to ask for next; set to 1 by a refresh and increased only when a page comes back with
	 * rows.
	 */
	private int page = 1;
	/**
	 * List handed to the adapter at construction and after each refresh; its size decides whether
	 * the empty view replaces the list.
	 */
	private ArrayList<HisScoreModel> models = new ArrayList<HisScoreModel>();
	
	private LinearLayout admitBatchLl = null;/* 录取批次选择底 */
	private ImageView admitBatchIv = null;/* 录取批次小图标 */
	private TextView admitBatchTv = null;/* 录取批次文本 */
	private LinearLayout admitYearLl = null;/* 录取年份选择底 */
	private ImageView admitYearIv = null;/* 录取年份小图标 */
	/**
	 * Year filter for requests, replaced by the text of the item picked in the year popup.
	 */
	private String year = "2013";/*默认选择2013年的*/
	private TextView admitYearTv = null;/* 录取年份文本 */
	/**
	 * Batch filter; an empty value stands for the unrestricted popup choice and is still sent.
	 */
	private String batch = "1";
/***********************************************************************************************************
 * 其他                                    其他                                         其他
 ***********************************************************************************************************/
	/**************************************************
	 * 描述:跳转到院校历年专业分数线界面
	 *
	 * @param context
	 *            跳转上下文
	 **************************************************/
	public static void lauch(String collegeId,String provinceId,String branchId,String batch,Context context){		
		Intent itt = new Intent(context, HisScore4ScdtActivity.class);	
		itt.putExtra("collegeId", collegeId);
		// Province defaults to "1" and branch to "2" when empty or null; collegeId and batch are
		// stored exactly as given.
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
		setXsContentView(R.layout.act_hisscore4scdt);
		
		/* 初始化标题 */
		globalTitleView.setTitle("历年专业分数线");
		
		/* 获取请求参数 */
		provinceId = getIntent().getStringExtra("provinceId");
		// A key absent from the Intent gives null from getStringExtra, and that null is what the
		// request would carry.
		collegeId = getIntent().getStringExtra("collegeId");
		branchId = getIntent().getStringExtra("branchId");
		batch = getIntent().getStringExtra("batch");	

		/* 下拉刷新控件 */
		ptr = (PullToRefreshView) findViewById(R.id.ptr_samescore);
		/* 分数线列表 */
		lvScore = (ListView) findViewById(R.id.lv_samescore);	
		// Built with 1 as its last argument, where HisMajorScoreActivity passes 0; the adapter
		// shares the models list object.
		adapter = new HisMajorScoreAdapter(mContext, models,1);
		// The header is added before setAdapter, since older ListView versions refuse headers
		// afterwards. Unlike the major screen, its name text is left as inflated.
		View headerView = View.inflate(this, R.layout.his_major_score_lv_header, null);
		lvScore.addHeaderView(headerView);
		lvScore.setAdapter(adapter);

		// A pull from the top reloads page 1; a pull at the bottom fetches the following page.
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
		// Tapping the empty view hides it, brings the list back and calls headerRefreshing to try
		// again.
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
				// The current year is turned into a popup key with SettingValue.getKeyByYear for
				// preselection. Whatever is picked, year becomes the menu text, while an empty id
				// resets only the label.
				PopupWindowManager.showEntrollYearPopupWindow(HisScore4ScdtActivity.this, admitYearLl, admitYearIv,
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
				
				PopupWindowManager.showLqPiciPopupWindow(HisScore4ScdtActivity.this, admitBatchLl,
						admitBatchIv, batch,new PopupWindowManager.SingleListSelectListenr() {
							
							@Override
							public void onSelected(String id, String menStr) {
								// An empty id restores the default batch label and sends an empty
								// batch, meaning no restriction.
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
	 * 描述:获取院校历史分数
	 **************************************************/
	private void getHisScore(final boolean refresh) {
		
		// Example: refresh requests page 1 and a reply with rows leaves page at 2. Two footer
		// loads with rows then ask for pages 2 and 3, leaving page at 4.
		if(refresh){
			page = 1;
		}
		
		// Argument order differs from the major screen: college, branch, batch, province, year,
		// page, then ConstantUtil.PAGE_COUNT.
		RequestService.Request request = RequestBuilderUtil.searchCollegeMajorScoresRequest(collegeId, branchId, batch, provinceId, year,page, ConstantUtil.PAGE_COUNT);
		RequestService.getInstance(mContext).requestData(request,
				new RequestService.XsCallBackListener() {
					@Override
					public void onCacheLoaded(String content) {
						// Stops the pull indicator on a cached reply, though the request is made
						// with CACHE_TYPE_NOCACHE.
						hideList(ptr);
					}

					@Override
					public void onSuccess(String content) {

						boolean success = CommonService.getInstance().getOperateResult(content);
						// The indicator is stopped first, so it ends even when parsing yields
						// nothing.
						hideList(ptr);
						
						if (success) {
							ArrayList<HisScoreModel> temp = HisScoreModel.parse16(content);
							if (temp != null && temp.size() > 0) {								
								
								setControlVisible(emptyContent, false);
								setControlVisible(ptr, true);
								
								page ++ ;
								if(refresh){
									// On refresh, models now points at the new page. On load-more,
									// rows go only into the adapter and models keeps its earlier
									// reference.
									models = temp;
									adapter.setModels(models);
								}
								else{
									adapter.addModels(temp);
								}
							}
							else {
								// An empty load-more keeps what is shown and toasts; an empty
								// refresh empties the held list in place before handing it back to
								// the adapter.
								if(!refresh){
									showToast("没有更多了");
								}else{
									models.clear();
									adapter.setModels(models);
								}
							}
							//如果没有数据了,那么显示缺省页面|并且请求是刷新的
							if((models == null || models.size() == 0) && refresh){
								// Only after a refresh with no rows held. An empty refresh clears
								// earlier rows first.
								setControlVisible(emptyContent, true);
								setControlVisible(ptr, false);
							}							
						} 
						else {
							//如果没有数据了,那么显示缺省页面|并且请求是刷新的
							if((models == null || models.size() == 0) && refresh){
								// If the server reports failure, existing rows are kept; only a
								// refresh with no rows held brings up the empty view.
								setControlVisible(emptyContent, true);
								setControlVisible(ptr, false);
							}
						}
					}

					@Override
					public void onFailure(Throwable error, String errMsg) {

						// A network error leaves earlier rows visible, stops the indicator and
						// shows the error text as a toast.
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
