/*
 * Shows a paged, pull-to-refresh list of same-score admission results, filtered by a score range
 * and college name taken from the launching intent, plus year, batch and "more" filters picked
 * from popups. Each filter popup stores its choice in a field and starts a reload. getData builds
 * one request from all the filter fields and the current page. On a refresh it replaces the list;
 * on a footer pull it appends to it. The first load waits until getstuDfProvinceId reports the
 * student's province id.
 */
package com.syritec.campuseek.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.syritec.campuseek.adapter.SameScoreAdapter;
import com.syritec.campuseek.base.ConstantUtil;
import com.syritec.campuseek.base.ShowTitleAndBackActivity;
import com.syritec.campuseek.bean.DlgDataPicker;
import com.syritec.campuseek.bean.MoreModel;
import com.syritec.campuseek.bean.SameScoreModel;
import com.syritec.campuseek.bean.SettingValue;
import com.syritec.campuseek.popup.PopupWindowManager;
import com.syritec.campuseek.service.CommonService;
import com.syritec.campuseek.service.RequestService;
import com.syritec.campuseek.util.RequestBuilderUtil;
import com.syritec.campuseek.view.NormalEmptyView;
import com.syritec.campuseek.view.PullToRefreshView;
import com.syritec.kaonaer.R;

import java.util.ArrayList;

public class SameScoreResultActivity extends ShowTitleAndBackActivity implements View.OnClickListener {
	/**
	 * Page number for the next request. It is reset to 1 on refresh and incremented only when a
	 * page returns rows, so an empty or failed load-more asks for the same page again.
	 */
	private int page = 1;
	private String fromScore = "";//开始分数
	private String toScore = "";//结束分数
	private String collegeName = "";//学校名称
	/**
	 * Holds the year popup's menu text, not its id.
	 */
	private String enrollYear = "2013";//年份
	private String admitBatchId = "";//招生批次
	private String subjectId = "";//选科
	/**
	 * Default category, overwritten by a type 4096 selection from the More popup.
	 */
	private String branchId = "2";//类别
	private String stuProvinceId = "";//学生生源地
	/**
	 * Starts as null, unlike the other filters, and is sent as null until the More popup supplies
	 * a selection.
	 */
	private String collegeProvinceId;//学校所在省
	private NormalEmptyView empty = null;

	private TextView tvYear = null;
	private ImageView ivYear = null;
	private LinearLayout llYear = null;

	private TextView tvPici = null;
	private ImageView ivPici = null;
	private LinearLayout llPici = null;

	private TextView tvMore = null;
	private ImageView ivMore = null;
	private LinearLayout llMore = null;

	private PullToRefreshView ptr = null;
	private ListView lvList = null;
	private ArrayList<SameScoreModel> models = new ArrayList<SameScoreModel>();
	private SameScoreAdapter adapter = null;

	/**
	 * Current More-popup selections. They are handed back to the popup so it reopens with the
	 * previous choices, and onDone replaces the whole list.
	 */
	private ArrayList<MoreModel> mores = new ArrayList<MoreModel>();
	/**
	 * 跳转至外部
	 * @param context
	 * @param fromScore
	 * @param toScore
	 * @param collegeName
	 */
	public static void lauch(Context context,String fromScore,String toScore,String collegeName){
		// These extra keys must match the ones read in initCustomView.
		Intent intent = new Intent(context,SameScoreResultActivity.class);
		intent.putExtra("fromScore", fromScore);
		intent.putExtra("toScore", toScore);
		intent.putExtra("collegeName", collegeName);
		context.startActivity(intent);
	}

	@Override
	protected void settingInfo(){
		super.settingInfo();
		titleName = "同分去向结果界面";
	}

	@Override
	protected void initCustomView(Bundle savedInstanceState) {
		setXsContentView(R.layout.act_samescore_result);

		globalTitleView.setTitle("学校列表");

		// Assumes the activity was started through lauch, so the extras bundle and its three keys
		// exist.
		Bundle b = getIntent().getExtras();

		fromScore = b.getString("fromScore");
		toScore = b.getString("toScore");
		collegeName = b.getString("collegeName");

		tvYear = (TextView) findViewById(R.id.tv_tabs_fscs_yxsd);
		ivYear = (ImageView) findViewById(R.id.iv_tabs_fscs_yxsd);
		tvPici = (TextView) findViewById(R.id.tv_tabs_fscs_pici);
		ivPici = (ImageView) findViewById(R.id.iv_tabs_fscs_pici);
		tvMore = (TextView) findViewById(R.id.tv_tabs_fscs_gl);
		ivMore = (ImageView) findViewById(R.id.iv_tabs_fscs_gl);

		llYear = (LinearLayout) findViewById(R.id.ll_tabs_fscs_yxsd);
		llYear.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The stored year text is mapped back to a key so the popup can preselect the
				// current year.
				PopupWindowManager.showEntrollYearPopupWindow(SameScoreResultActivity.this,
						llYear, ivYear, SettingValue.getKeyByYear(enrollYear),
						new PopupWindowManager.SingleListSelectListenr() {
							@Override
							public void onSelected(String id,String menStr) {
									if(TextUtils.isEmpty(id)){
										tvYear.setText(R.string.luqunianfen);
									}else{
										tvYear.setText(menStr);
									}
									// menStr is stored even when id is empty, while the label
									// falls back to the default string.
									enrollYear = menStr;
									ptr.headerRefreshing();
							}
						});
			}
		});

		llPici = (LinearLayout) findViewById(R.id.ll_tabs_fscs_lqpc);
		llPici.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				PopupWindowManager.showLqPiciPopupWindow(SameScoreResultActivity.this,
						llPici, ivPici, admitBatchId, new PopupWindowManager.SingleListSelectListenr() {
							@Override
							public void onSelected(String id, String menStr) {
								// An empty id means no batch filter, and the label reverts to its
								// default text.
								admitBatchId = id;
								if (TextUtils.isEmpty(admitBatchId)) {
									tvPici.setText(R.string.luqupc);
								} else {
									tvPici.setText(menStr);
								}
								ptr.headerRefreshing();
							}
						});
			}
		});

		llMore = (LinearLayout) findViewById(R.id.ll_tabs_fscs_lqgl);
		llMore.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 14336 = 8192 (选科) | 4096 (类别) | 2048 (学校所在省)
				PopupWindowManager.showMorePopupAsTypes(SameScoreResultActivity.this,
						llMore, ivMore, 14336,mores, new PopupWindowManager.MoreModelListner() {
							@Override
							public void onDone(ArrayList<MoreModel> datas) {
								mores = datas;
								
								// Each type overwrites its field only when a selection is
								// returned. If no selection comes back for a type, its old value
								// stays instead of being cleared.
								DlgDataPicker ddp = MoreModel.getSelectByType(datas, 8192);
								if(ddp!=null){
									subjectId = ddp.sid;
								}
								ddp = MoreModel.getSelectByType(datas,2048);
								if(ddp!=null){
									collegeProvinceId = ddp.sid;
								}
								ddp = MoreModel.getSelectByType(datas,4096);
								if(ddp!=null){
									branchId = ddp.sid;
								}

								// Calls getData(true) directly, unlike the year and batch filters,
								// which call ptr.headerRefreshing().
								getData(true);
							}
						});
			}
		});
		
		//空页面
		empty = (NormalEmptyView) findViewById(R.id.fmobile_empty_view);
		empty.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Shows the list area again before retrying, so the empty view does not stay over
				// a successful result.
				setHasData(empty, ptr);
				//请求
				getData(true);
			}
		});

		// ptr is assigned after the listeners above that use it. Those listeners only touch it
		// when clicked, which happens after this point.
		ptr = (PullToRefreshView) findViewById(R.id.ptr_samescore);
		lvList = (ListView) findViewById(R.id.lv_samescore);
		adapter = new SameScoreAdapter(this,models);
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
		// The first load is started only from this callback, once a province id is known.
		getstuDfProvinceId(new StuLocationListner() {

			@Override
			public void onFinish(String proid) {
				// The field is set inside the posted Runnable, right before the refresh that reads
				// it.
				refreshUi.post(new Runnable() {
					
					@Override
					public void run() {
						stuProvinceId = proid;
						ptr.headerRefreshing();
					}
				});
				
			}
		});
	}
	
	@Override
	protected void initCustomData() {
		
	}
	/**
	 * 获取数据
	 */
	private void getData(final boolean refresh){
		// A refresh restarts from page 1; a load-more keeps the page left by the last successful
		// response.
		if (refresh) {
			page = 1;
		}
		
			// Every filter field goes into one request, with page and ConstantUtil.PAGE_COUNT
			// selecting the slice.
			RequestService.Request request = RequestBuilderUtil.searchEnrollResultBySameConditionRequest(subjectId, branchId, stuProvinceId, collegeProvinceId, admitBatchId, enrollYear, collegeName, "", "", fromScore, toScore, page, ConstantUtil.PAGE_COUNT,0);
		
		RequestService.getInstance(mContext).requestData(request, new RequestService.XsCallBackListener() {
			
			@Override
			public void onSuccess(String content) {
				boolean success = CommonService.getInstance().getOperateResult(content);
				// Runs before any branch, so it is reached for every server response, including
				// error and empty responses.
				hideList(ptr);
				if(success){
					if(refresh){
						ArrayList<SameScoreModel> temps = SameScoreModel.parse14(content);
						if(temps != null&&temps.size()>0){
							// models is pointed at the new list and the same list is given to the
							// adapter. After the first page, page becomes 2.
							models = temps;
							adapter.setModels(models);
							setHasData(empty, ptr);
							page ++;
						}else{
							setEmpty(empty, ptr);
						}
					}else{
						ArrayList<SameScoreModel> temps = SameScoreModel.parse14(content);
						if(temps != null &&temps.size()>0){
							// The adapter shares models, so the emptiness checks below see what
							// is on screen.
							adapter.addModels(temps);
							page++;
						}else{
							// No rows came back, so page is left unchanged.
							showToast("已经没有更多了");
						}
					}
				}else{
					// The error view replaces the list only on a refresh with nothing already
					// shown. A failed load-more, or a failed refresh over existing rows, keeps the
					// current list.
					if((models == null|| models.size() == 0)&& refresh){
						setError(empty, ptr);
					}
				}
			}
			
			@Override
			public void onFailure(Throwable error, String errMsg) {
				showToast(errMsg);
				hideList(ptr);
				if((models == null|| models.size() == 0)&& refresh){
					setError(empty, ptr);
				}
			}
			
			@Override
			public void onCacheLoaded(String content) {
				// Cached content is not parsed. It only ends the loading state, and the network
				// response fills the list.
				hideList(ptr);
			}
		}, 502);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		}
	}
}
