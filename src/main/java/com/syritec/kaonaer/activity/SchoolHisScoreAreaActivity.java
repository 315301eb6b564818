/*
 * Shows a paged list of regional admission-batch score lines, filtered by branch, admission batch
 * and enrollment year through three single-choice popups. Each popup writes its field and calls
 * ptr.headerRefreshing(), which reaches getData(true) through the header listener, while footer
 * pulls call getData(false) for the next page. The first load starts only once the student
 * province callback fires and its Runnable, posted to refreshUi, runs. getData sends
 * KaowenAppLication.user.provinceId rather than the provinceId field, so the fetched province here
 * serves only to trigger that first reload.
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

import com.syritec.kaonaer.KaowenAppLication;
import com.syritec.kaonaer.R;
import com.syritec.kaonaer.adapter.HisScore4AreaAdapter;
import com.syritec.kaonaer.base.ConstantUtil;
import com.syritec.kaonaer.base.ShowTitleAndBackActivity;
import com.syritec.kaonaer.bean.HisScoreModel;
import com.syritec.kaonaer.bean.MoreModel;
import com.syritec.kaonaer.popup.PopupWindowManager;
import com.syritec.kaonaer.service.CommonService;
import com.syritec.kaonaer.service.RequestService;
import com.syritec.kaonaer.util.RequestBuilderUtil;
import com.syritec.kaonaer.view.NormalEmptyView;
import com.syritec.kaonaer.view.PullToRefreshView;

import java.util.ArrayList;

public class SchoolHisScoreAreaActivity extends ShowTitleAndBackActivity {

	/**
	 * 1-based page for the next request; reset on refresh and incremented only after a non-empty
	 * page is parsed.
	 */
	private int page = 1;

	private NormalEmptyView empty = null;

	private TextView tvWenli = null;
	private ImageView ivWenli = null;
	private LinearLayout llWenli = null;
	private TextView tvPici = null;
	private ImageView ivPici = null;
	private LinearLayout llPici = null;
	private ImageView ivYear = null;
	private LinearLayout llYear = null;
	private TextView tvYear = null;

	private PullToRefreshView ptr = null;
	private ListView lvList = null;

	private ArrayList<HisScoreModel> models = new ArrayList<>();
	private HisScore4AreaAdapter adapter = null;

	private ArrayList<MoreModel> mores = new ArrayList<>();
	private String provinceId = "1";//考生所在省份
	/**
	 * Starts at "2" rather than empty, so the first load is already filtered by branch; an empty
	 * id from the popup removes the filter.
	 */
	private String branchId = "2";//文理分科
	private String admitBatchId = "";//录取批次id
	private String year = "";//招生年份

	public static void lauch(Context cxt){
		Intent it = new Intent(cxt, SchoolHisScoreAreaActivity.class);
		cxt.startActivity(it);
	}

	@Override
	protected void settingInfo(){
		super.settingInfo();
		titleName = "地区批次线查询";
	}

	@Override
	protected void initCustomView(Bundle savedInstanceState) {
		setXsContentView(R.layout.act_shcool_his_area);

		globalTitleView.setTitle("地区批次线查询");

		//筛选控件
		tvWenli = (TextView)findViewById(R.id.tv_tabs_xxfx_yxsd);
		ivWenli = (ImageView)findViewById(R.id.iv_tabs_xxfx_yxsd);
		tvPici = (TextView)findViewById(R.id.tv_tabs_xxfx_yxfl);
		ivPici = (ImageView)findViewById(R.id.iv_tabs_xxfx_yxfl);
		ivYear = (ImageView)findViewById(R.id.iv_tabs_xxfx_gl);

		llWenli = (LinearLayout)findViewById(R.id.ll_tabs_xxfx_yxsd);
		llWenli.setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) {
				PopupWindowManager.showKemuPopupWindow(mContext, llWenli, ivWenli, branchId, new PopupWindowManager.SingleListSelectListenr() {
					@Override public void onSelected(String id, String menStr) {
						branchId = id;
						if(TextUtils.isEmpty(branchId)){
							tvWenli.setText(R.string.search_school_yyfl);
						}else{
							tvWenli.setText(menStr);
						}
						ptr.headerRefreshing();
					}
				});

			}
		});
		llPici = (LinearLayout)findViewById(R.id.ll_tabs_xxfx_yxfl);
		llPici.setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) {
				// The current admitBatchId is passed so the popup can mark it; an empty id resets
				// the label to the default string.
				PopupWindowManager.showLqPiciPopupWindow(mContext, llPici, ivPici, admitBatchId, new PopupWindowManager.SingleListSelectListenr() {
					@Override public void onSelected(String id, String menStr) {
						admitBatchId = id;
						if(TextUtils.isEmpty(admitBatchId)){
							tvPici.setText(R.string.luqupc);
						}else{
							tvPici.setText(menStr);
						}
						ptr.headerRefreshing();
					}
				});
			}
		});
		tvYear = (TextView)findViewById(R.id.tv_tabs_xxfx_gl);
		llYear = (LinearLayout)findViewById(R.id.ll_tabs_xxfx_lqgl);
		llYear.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				PopupWindowManager.showEntrollYearPopupWindow(mContext, llYear, ivYear, year
					, new PopupWindowManager.SingleListSelectListenr() {
						@Override
						public void onSelected(String id, String menStr) {
							// year first takes the menu text, then is cleared to "" when the id is
							// empty, so choosing no year sends an empty string and not the label
							// text.
							year = menStr;
							if(TextUtils.isEmpty(id)){
								tvYear.setText("招生年份");
								year = "";
							}else{
								tvYear.setText(menStr);
							}
							ptr.headerRefreshing();
						}
					});
			}
		});

		empty = (NormalEmptyView)findViewById(R.id.fmobile_empty_view);
		// Tapping the empty or error view shows the list again and reloads page 1 directly,
		// without the header animation.
		empty.setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) {
				setHasData(empty, ptr);
				getData(true);
			}
		});
		ptr = (PullToRefreshView)findViewById(R.id.ptr_samescore);
		lvList = (ListView)findViewById(R.id.lv_samescore);
		adapter = new HisScore4AreaAdapter(mContext, models);
		lvList.setAdapter(adapter);

		ptr.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
			@Override
			public void onHeaderRefresh(PullToRefreshView view) {
				getData(true);
			}
		});
		ptr.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {
			@Override public void onFooterRefresh(PullToRefreshView view) {
				getData(false);
			}
		});

		// Registered last, after ptr and both refresh listeners exist, because the posted Runnable
		// calls ptr.headerRefreshing() to start the first load.
		getstuDfProvinceId(new StuLocationListner() {
			@Override
			public void onFinish(final String proid) {
				refreshUi.post(new Runnable() {
					@Override
					public void run() {
						provinceId = proid;
						ptr.headerRefreshing();
					}
				});
			}
		});
	}

	private void getData(final boolean refresh){
		if(refresh){page = 1;}
		// The province sent comes from the app-wide user object; the provinceId field set above is
		// never read here.
		RequestService.Request request = RequestBuilderUtil.searchDistrictScoresRequest(KaowenAppLication.user.provinceId, branchId, admitBatchId, year, page, ConstantUtil.PAGE_COUNT);
		RequestService.getInstance(mContext).requestData(request, new RequestService.XsCallBackListener() {
			@Override public void onCacheLoaded(String content) {
				hideList(ptr);
			}

			@Override public void onSuccess(String content) {
				boolean success = CommonService.getInstance().getOperateResult(content);
				hideList(ptr);
				if(success){
					ArrayList<HisScoreModel> temps = null;
					if(refresh){
						temps = HisScoreModel.parse11(content);
						// Example: a refresh returning rows moves page from 1 to 2 and replaces
						// the adapter rows; an empty parse shows the empty view and keeps page at
						// 1.
						if(temps != null && temps.size() > 0){
							models = temps;
							adapter.setModels(models);
							setHasData(empty, ptr);
							page++;
						}else{
							setEmpty(empty, ptr);
						}
					}else{
						temps = HisScoreModel.parse11(content);
						// When loading more, an empty parse means the end: a toast is shown and
						// page stays put, so a later pull asks for the same page.
						if(temps != null && temps.size() > 0){
							adapter.addModels(temps);
							page++;
						}else{
							showToast("已经没有更多了");
						}
					}
				}else{
					// A failed result replaces the list with the error view only on a refresh
					// while no rows are loaded; existing rows otherwise stay visible.
					if((models == null || models.size() == 0) && refresh){
						setError(empty, ptr);
					}
				}
			}
			@Override public void onFailure(Throwable error, String errMsg) {
				showToast(errMsg);
				hideList(ptr);
				if((models == null || models.size() == 0) && refresh){
					setError(empty, ptr);
				}
			}
		}, RequestService.CACHE_TYPE_NOCACHE);
	}

	@Override
	protected void initCustomData() {

	}
}
