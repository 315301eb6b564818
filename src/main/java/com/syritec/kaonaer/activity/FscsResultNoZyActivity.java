/*
 * Lists schools matching a score, home province and branch, with pull-down refresh and pull-up
 * paging. A header refresh calls getDatas(true), which resets to page 1 and replaces the list; a
 * footer refresh calls getDatas(false) to append the next page. When the activity is launched with
 * a collegeName, the request searches that name instead of applying the filters and is not paged.
 * Every reload, whether the first load, a filter change or a retry, goes through
 * ptr.headerRefreshing.
 */
package com.syritec.kaonaer.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.syritec.kaonaer.R;
import com.syritec.kaonaer.adapter.SchoolAdapter;
import com.syritec.kaonaer.base.ConstantUtil;
import com.syritec.kaonaer.base.ShowTitleAndBackActivity;
import com.syritec.kaonaer.bean.SchoolAnalysisModel;
import com.syritec.kaonaer.bean.SchoolModel;
import com.syritec.kaonaer.popup.PopupWindowManager;
import com.syritec.kaonaer.service.CommonService;
import com.syritec.kaonaer.service.RequestService;
import com.syritec.kaonaer.util.RequestBuilderUtil;
import com.syritec.kaonaer.view.PullToRefreshView;

import java.util.ArrayList;

public class FscsResultNoZyActivity extends ShowTitleAndBackActivity {
	private String fenshu = "";
	private String privoce = "";// 生源所在地
	private String branchId = "";
	private String stuProvinceId = "";
	/**
	 * Sent with every request; starts at "1" and is replaced by the batch popup's key, which may
	 * be empty.
	 */
	private String admitBatchId = "1";
	private String yuanxiaoshudi = "";
	private String luqugl = "";
	private TextView tvYxsd = null;
	private ImageView ivYxsd = null;
	private LinearLayout llYxsd = null;
	private TextView tvPici = null;
	private ImageView ivPici = null;
	private LinearLayout llPici = null;
	private TextView tvGl = null;
	private ImageView ivGl = null;
	private LinearLayout llGl = null;
	private PullToRefreshView ptr = null;
	private ListView lvList = null;
	private SchoolAdapter adapter = null;
	/**
	 * Next page to request; a refresh resets it to 1, and it advances only after a page returns
	 * rows.
	 */
	private int page = 1;
	/**
	 * Rows from the last successful refresh; item clicks read the code and logo from it by
	 * position.
	 */
	private ArrayList<SchoolModel> models = new ArrayList<SchoolModel>();
	private String collegeName;

	/**
	 * Only these four extras are set; initCustomView reads them back by the same keys.
	 */
	public static void lauch(Context ctx, String fenshu, String privoce,
			String branchId, String collegeName) {
		Intent intent = new Intent(ctx, FscsResultNoZyActivity.class);
		intent.putExtra("fenshu", fenshu);
		intent.putExtra("privoce", privoce);
		intent.putExtra("branchId", branchId);
		intent.putExtra("collegeName", collegeName);
		ctx.startActivity(intent);
	}

	@Override
	protected void settingInfo() {
		super.settingInfo();
		this.titleName = "分数测试未选择专业结果页";
	}

	@Override
	protected void initCustomView(Bundle savedInstanceState) {
		this.setXsContentView(R.layout.act_fscs_result_nozy);
		Bundle b = getIntent().getExtras();
		fenshu = b.getString("fenshu");
		privoce = b.getString("privoce");
		branchId = b.getString("branchId");
		collegeName= b.getString("collegeName");
		ptr = (PullToRefreshView) findViewById(R.id.ptr_fs_nozy);
		lvList = (ListView) findViewById(R.id.lv_fs_nozy);
		globalTitleView.setTitle(R.string.best_school);// best_school
		adapter = new SchoolAdapter(this, models);
		lvList.setAdapter(adapter);
		lvList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				SchoolAnalysisModel sam = new SchoolAnalysisModel();
				// The detail page receives only the school code and logo.
				sam.id = models.get(position).getCode();
				sam.logo = models.get(position).getLogo();
				SchoolDetailActivity.lauch(sam, mContext);
			}
		});
		ptr.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {

			@Override
			public void onHeaderRefresh(PullToRefreshView view) {
				getDatas(true);
			}
		});
		ptr.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {

			@Override
			public void onFooterRefresh(PullToRefreshView view) {
				getDatas(false);
			}
		});
		// Starts the first load the same way the filter popups and retryData reload.
		ptr.headerRefreshing();
		tvYxsd = (TextView) findViewById(R.id.tv_tabs_fscs_yxsd);
		ivYxsd = (ImageView) findViewById(R.id.iv_tabs_fscs_yxsd);
		tvPici = (TextView) findViewById(R.id.tv_tabs_fscs_pici);
		ivPici = (ImageView) findViewById(R.id.iv_tabs_fscs_pici);
		tvGl = (TextView) findViewById(R.id.tv_tabs_fscs_gl);
		ivGl = (ImageView) findViewById(R.id.iv_tabs_fscs_gl);
		llYxsd = (LinearLayout) findViewById(R.id.ll_tabs_fscs_yxsd);
		// Each filter popup stores its key, resets the label to its default text when the key is
		// empty, and reloads from page 1.
		llYxsd.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				PopupWindowManager.showLocationPopupWindow(mContext, llYxsd,
						ivYxsd, yuanxiaoshudi, new PopupWindowManager.LocationSelectListenr() {

							@Override
							public void onSelected(String sid, String menuStr) {
								yuanxiaoshudi = sid;
								if (TextUtils.isEmpty(yuanxiaoshudi)) {
									tvYxsd.setText(R.string.yuanxiao_sd);
								} else {
									tvYxsd.setText(menuStr);
								}
								ptr.headerRefreshing();
							}

						});

			}

		});
		llPici = (LinearLayout) findViewById(R.id.ll_tabs_fscs_lqpc);
		llPici.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				PopupWindowManager.showLqPiciPopupWindow(mContext, llPici,
						ivPici, admitBatchId, new PopupWindowManager.SingleListSelectListenr() {

							@Override
							public void onSelected(String key, String value) {
								admitBatchId = key;
								if (TextUtils.isEmpty(admitBatchId)) {
									tvPici.setText(R.string.luqupc);

								} else {
									tvPici.setText(value);
								}
								ptr.headerRefreshing();
							}
						});
			}

		});
		llGl = (LinearLayout) findViewById(R.id.ll_tabs_fscs_lqgl);
		llGl.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				PopupWindowManager.showLqGailvPopupWindow(mContext, llGl, ivGl,
						luqugl, new PopupWindowManager.SingleListSelectListenr() {

							@Override
							public void onSelected(String key, String value) {
								luqugl = key;
								if (TextUtils.isEmpty(luqugl)) {
									tvGl.setText(R.string.luqugl);
								} else {
									tvGl.setText(value);
								}
								ptr.headerRefreshing();
							}
						});
			}

		});
	}

	@Override
	protected void initCustomData() {
	}

	private void getDatas(final boolean refresh) {
		if (refresh) {
			page = 1;
		} else if (!TextUtils.isEmpty(collegeName)) {
			// The name search is unpaged, so there is nothing more to load.
			hideList(ptr);
			showToast("已经没有更多了");
			return;
		}
		RequestService.Request request;
		// A name search ignores the location and probability filters and sends no page number; the
		// filter request sends the current page and ConstantUtil.PAGE_COUNT as the page size.
		if (!TextUtils.isEmpty(collegeName)) {
			request = RequestBuilderUtil.searchCollegeProbabilityByNameRequest(
					fenshu, collegeName, admitBatchId, privoce, branchId);
		} else {
			request = RequestBuilderUtil.searchCollegeProbabilitiesRequest(
					fenshu, privoce, branchId, yuanxiaoshudi, "", admitBatchId,
					luqugl, collegeName, page, ConstantUtil.PAGE_COUNT);
		}
		RequestService.getInstance(mContext).requestData(request,
				new RequestService.XsCallBackListener() {

					@Override
					public void onSuccess(String content) {
						boolean success = CommonService.getInstance()
								.getOperateResult(content);
						// Stops the refresh indicator before any branch, so it clears on success,
						// on an empty result and on error alike.
						hideList(ptr);
						if (success) {
							if (refresh) {
								// A refresh replaces models and the adapter's rows; page then goes
								// from 1 to 2, so the next pull-up asks for page 2.
								models = SchoolModel.parseList13(content);
								if (models != null && models.size() > 0) {
									adapter.setModels(models);
									setHasData();
									page++;
								} else {
									setEmpty();
								}
							} else {
								ArrayList<SchoolModel> temps = SchoolModel
										.parseList13(content);
								// Rows are appended only when the page has some; an empty page
								// leaves page unchanged, so another pull-up asks for the same page
								// again.
								if (temps != null && temps.size() > 0) {
									adapter.addModels(temps);
									page++;
								} else {
									showToast("已经没有更多了");
								}
							}
						} else {
							setError();
						}
					}

					@Override
					public void onFailure(Throwable error, String content) {
						showToast(content);
						hideList(ptr);
						// A failed refresh shows the error view only when no rows are on screen; a
						// failed load-more, or a failed refresh with rows already shown, only
						// shows the toast and keeps the list.
						if ((models == null || models.size() == 0) && refresh) {
							setError();
						}
					}

					@Override
					public void onCacheLoaded(String content) {
						// No cached data is requested, so this only stops the indicator.
						hideList(ptr);
					}
				}, RequestService.CACHE_TYPE_NOCACHE);
	}

	@Override
	public void retryData() {
		ptr.headerRefreshing();
	}
}
