/*
 * Shows a college's historical admission score lines as a paged, pull-to-refresh list, filtered by
 * province and subject branch. Pulling down, tapping the empty view or picking a filter all reload
 * from page 1, while pulling up fetches the next page through the same request method. A page
 * counter shared by these paths advances only when a page returns rows. When a reload yields no
 * rows or fails, the list is swapped for the empty view.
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

import com.syritec.campuseek.adapter.HisScore4PiciAdapter;
import com.syritec.campuseek.base.ConstantUtil;
import com.syritec.campuseek.base.ShowTitleAndBackActivity;
import com.syritec.campuseek.bean.HisScoreModel;
import com.syritec.campuseek.popup.PopupWindowManager;
import com.syritec.campuseek.service.CommonService;
import com.syritec.campuseek.service.RequestService;
import com.syritec.campuseek.util.RequestBuilderUtil;
import com.syritec.campuseek.view.NormalEmptyView;
import com.syritec.campuseek.view.PullToRefreshView;
import com.syritec.kaonaer.R;

import java.util.ArrayList;

/**
 * 参考分数线（省份、科目）
 * 
 */
public class HisScore4ScdtActivity extends ShowTitleAndBackActivity {
	private PullToRefreshView ptr = null;
	private ListView lvScore = null;
	private HisScore4PiciAdapter adapter = null;

	/**
	 * These defaults are replaced in initCustomView by the intent extras.
	 */
	private String provinceId = "1";
	private String collegeId = "";
	private String branchId = "2";
	// 数据为空的时候显示内容
	private NormalEmptyView emptyContent = null;

	/**
	 * Next page to request: reset to 1 on refresh and raised by one only after a non-empty page
	 * arrives.
	 */
	private int page = 1;

	private ArrayList<HisScoreModel> models = new ArrayList<HisScoreModel>();

	private LinearLayout llShengyuan = null;
	private ImageView ivShengyuan = null;
	private TextView tvShengyuan = null;

	private LinearLayout llKemu = null;
	private ImageView ivKemu = null;
	private TextView tvKemu = null;

	/**
	 * Empty province and branch ids fall back to "1" and "2", so a screen opened this way always
	 * has both filters set, while collegeId is passed as given.
	 */
	public static void lauch(String collegeId, String provinceId, String branchId, Context context) {
		Intent intent = new Intent(context, HisScore4ScdtActivity.class);
		intent.putExtra("collegeId", collegeId);
		intent.putExtra("provinceId", TextUtils.isEmpty(provinceId) ? "1" : provinceId);
		intent.putExtra("branchId", TextUtils.isEmpty(branchId) ? "2" : branchId);
		context.startActivity(intent);
	}

	@Override
	protected void settingInfo() {
		super.settingInfo();
		this.titleName = "历年分数线";
	}

	@Override
	protected void initCustomView(Bundle savedInstanceState) {
		setXsContentView(R.layout.act_hisscore4scdt);
		globalTitleView.setTitle("历年分数线");
		// These overwrite the field defaults, so the values come from the launching intent.
		provinceId = getIntent().getStringExtra("provinceId");
		collegeId = getIntent().getStringExtra("collegeId");
		branchId = getIntent().getStringExtra("branchId");
		ptr = (PullToRefreshView) findViewById(R.id.ptr_samescore);
		lvScore = (ListView) findViewById(R.id.lv_samescore);

		adapter = new HisScore4PiciAdapter(mContext, models);
		lvScore.setAdapter(adapter);

		ptr.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
			@Override
			public void onHeaderRefresh(PullToRefreshView view) {
				getHisScore(true);
			}
		});
		ptr.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {
			@Override
			public void onFooterRefresh(PullToRefreshView view) {
				getHisScore(false);
			}
		});

		emptyContent = (NormalEmptyView) findViewById(R.id.fmobile_empty_view);
		emptyContent.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Hides the empty view and shows the list again before refreshing, so the pull
				// header is visible while the reload runs.
				emptyContent.setVisibility(View.GONE);
				setControlVisible(ptr, true);
				ptr.headerRefreshing();
			}
		});
		emptyContent.setEmptyType(3);

		tvShengyuan = (TextView) findViewById(R.id.tv_tabs_fscs_yxsd);
		ivShengyuan = (ImageView) findViewById(R.id.iv_tabs_fscs_yxsd);
		llShengyuan = (LinearLayout) findViewById(R.id.ll_tabs_fscs_yxsd);
		llShengyuan.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				PopupWindowManager.showLocationPopupWindow(HisScore4ScdtActivity.this, llShengyuan, ivShengyuan, provinceId,
						new PopupWindowManager.LocationSelectListenr() {

							@Override
							public void onSelected(String id, String menStr) {
								// An empty id means no province is chosen: the tab label falls
								// back to its default text and the empty id goes into the next
								// request.
								provinceId = id;
								if (TextUtils.isEmpty(provinceId)) {
									tvShengyuan.setText(R.string.zhaoshengshengfen);
								} else {
									tvShengyuan.setText(menStr);
								}
								// Any filter change restarts from page 1, replacing the whole
								// list.
								getHisScore(true);
							}
						});
			}
		});

		tvKemu = (TextView) findViewById(R.id.tv_tabs_fscs_pici);
		ivKemu = (ImageView) findViewById(R.id.iv_tabs_fscs_pici);
		llKemu = (LinearLayout) findViewById(R.id.ll_tabs_fscs_lqpc);
		llKemu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				PopupWindowManager.showKemuPopupWindow(HisScore4ScdtActivity.this, llKemu, ivKemu, branchId, new PopupWindowManager.SingleListSelectListenr() {

					@Override
					public void onSelected(String id, String menStr) {
						branchId = id;
						if (TextUtils.isEmpty(branchId)) {
							tvKemu.setText(R.string.wenlifenke);
						} else {
							tvKemu.setText(menStr);
						}
						getHisScore(true);
					}
				});
			}
		});
		// Runs last, after the listeners are attached, so the header refresh triggers the first
		// load through getHisScore(true).
		ptr.headerRefreshing();
	}

	@Override
	protected void initCustomData() {
	}

	/**
	 * 获取历年分数线
	 */
	private void getHisScore(final boolean refresh) {
		// Refresh restarts paging. Example: a refresh loads page 1 and leaves page at 2, then one
		// pull-up loads page 2 and leaves it at 3.
		if (refresh) {
			page = 1;
		}
		// The two empty strings leave those request filters unset, and each page holds
		// ConstantUtil.PAGE_COUNT rows.
		RequestService.Request request = RequestBuilderUtil.searchCollegeHistoryScoresRequest(provinceId, collegeId, branchId, "", "", page, ConstantUtil.PAGE_COUNT);
		RequestService.getInstance(mContext).requestData(request, new RequestService.XsCallBackListener() {

			@Override
			public void onCacheLoaded(String content) {
				hideList(ptr);
			}

			@Override
			public void onSuccess(String content) {
				boolean success = CommonService.getInstance().getOperateResult(content);
				hideList(ptr);
				if (success) {
					ArrayList<HisScoreModel> temp = HisScoreModel.parse12(content);
					if (temp != null && temp.size() > 0) {
						setControlVisible(emptyContent, false);
						setControlVisible(ptr, true);
						// Advances only on a non-empty page, so a pull-up that finds nothing asks
						// for the same page again next time.
						page = page + 1;
						if (refresh) {
							// A refresh replaces the list, while a pull-up appends the new rows
							// through the adapter.
							models = temp;
							adapter.setModels(models);
						} else {
							adapter.addModels(temp);
						}
					} else {
						if (!refresh) {
							// An empty pull-up keeps the rows already shown.
							showToast("没有更多了");
						} else {
							models = new ArrayList<HisScoreModel>();
							adapter.setModels(models);
						}
					}
					// The empty view is shown only on a refresh, so an empty or failed pull-up
					// never hides rows already loaded.
					if (models == null || models.size() == 0) {
						if (refresh) {
							setControlVisible(emptyContent, true);
							setControlVisible(ptr, false);
						}
					}
				} else {
					if (models == null || models.size() == 0) {
						if (refresh) {
							setControlVisible(emptyContent, true);
							setControlVisible(ptr, false);
						}
					}
				}
			}

			@Override
			public void onFailure(Throwable error, String errMsg) {
				// On a network failure the list stays if it has rows or if this was a pull-up.
				// Only a refresh with no rows switches to the empty view.
				if (models == null || models.size() == 0) {
					if (refresh) {
						setControlVisible(emptyContent, true);
						setControlVisible(ptr, false);
					}
				}
				hideList(ptr);
				showToast(errMsg);
			}
		}, 502);
	}

}
