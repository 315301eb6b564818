/*
 * Shows the admission chance for one named college and then pages through that college's
 * historical scores. initCustomView reads the five extras, builds the header card and starts
 * getResult. When it succeeds, the parsed SchoolModel is kept in sm and setHeadData fills the
 * header and calls ptr.headerRefreshing(). The pull-to-refresh listeners call getHisScore, which
 * does nothing but hide the list while sm is null. Across the history callbacks, the page counter
 * and the models list decide whether the list or the empty view is shown.
 */
package com.syritec.kaonaer.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.syritec.kaonaer.KaowenAppLication;
import com.syritec.kaonaer.R;
import com.syritec.kaonaer.adapter.HisScoreAdapter;
import com.syritec.kaonaer.base.ConstantUtil;
import com.syritec.kaonaer.base.ShowTitleAndBackActivity;
import com.syritec.kaonaer.bean.HisScoreModel;
import com.syritec.kaonaer.bean.SchoolModel;
import com.syritec.kaonaer.service.CommonService;
import com.syritec.kaonaer.service.RequestService;
import com.syritec.kaonaer.util.RequestBuilderUtil;
import com.syritec.kaonaer.view.NormalEmptyView;
import com.syritec.kaonaer.view.PullToRefreshView;
import com.miteto.mba.imageloader.core.ImageLoader;

import java.util.ArrayList;

public class XxCglResultActivity extends ShowTitleAndBackActivity {

	private LinearLayout rllResult = null;
	private PullToRefreshView ptr = null;
	private ListView lvScore = null;
	private HisScoreAdapter adapter = null;
	/**
	 * Initially this is the adapter's list. A refresh replaces the reference and passes the new
	 * list to setModels, while appends go through adapter.addModels. The empty-view checks read
	 * this field.
	 */
	private ArrayList<HisScoreModel> models = new ArrayList<HisScoreModel>();
	private String collegeName = "";
	private String admitBatchId = "";
	private String stuProvinceId = "";
	private String branchId = "";
	private String score = "";

	private ImageView ivHeadLogo = null;
	private TextView tvHeadSname = null;
	private TextView tvHeadGl = null;
	private TextView tvHeadPaiming = null;
	private TextView tvHeadAnquan = null;
	private TextView tvHeadMenkan = null;
	private TextView tvBest = null;
	private LinearLayout llGlBg = null;

	/**
	 * Stays null until a successful probability response; history requests use its code.
	 */
	private SchoolModel sm = null;

	private NormalEmptyView emptyContent = null;

	/**
	 * The next history page to request. It is reset to 1 on refresh and advanced only when a page
	 * returns rows. Example: refresh requests page 1, then page becomes 2; an empty footer load
	 * leaves it at 2.
	 */
	private int page = 1;

	public LinearLayout ll_sc_paiming;

	public static void lauch(Context context, String score, String collegeName,
			String admitBatchId, String stuProvinceId, String branchId) {
		Intent it = new Intent(context, XxCglResultActivity.class);
		it.putExtra("collegeName", collegeName);
		it.putExtra("admitBatchId", admitBatchId);
		it.putExtra("stuProvinceId", stuProvinceId);
		it.putExtra("branchId", branchId);
		it.putExtra("score", score);
		context.startActivity(it);
	}

	@Override
	protected void settingInfo() {
		super.settingInfo();
		titleName = "输学校测概率结果";
	}

	@Override
	protected void initCustomView(Bundle savedInstanceState) {
		setXsContentView(R.layout.act_xxgl_result);

		// lauch always puts all five extras, so the bundle exists when the screen is started that
		// way.
		Bundle bundel = getIntent().getExtras();
		collegeName = bundel.getString("collegeName");
		admitBatchId = bundel.getString("admitBatchId");
		stuProvinceId = bundel.getString("stuProvinceId");
		branchId = bundel.getString("branchId");
		score = bundel.getString("score");

		initHead();
		ptr = (PullToRefreshView) findViewById(R.id.ptr_xxglrs);
		lvScore = (ListView) findViewById(R.id.lv_xxglrs);
		adapter = new HisScoreAdapter(mContext, models);
		lvScore.setAdapter(adapter);
		// A header pull reloads from page 1 and replaces the list; a footer pull appends the next
		// page.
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
		// Tapping the empty view swaps back to the list and starts a header refresh, which retries
		// the history load.
		emptyContent.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				emptyContent.setVisibility(View.GONE);
				setControlVisible(ptr, true);
				ptr.headerRefreshing();
			}
		});
		emptyContent.setEmptyType(3);

		// Only the probability request starts here; history loading waits until the header has
		// been filled.
		getResult();
	}

	private void getResult() {
		RequestService.Request request = RequestBuilderUtil.searchCollegeProbabilityByNameRequest(score,
				collegeName, admitBatchId, stuProvinceId, branchId);
		RequestService.getInstance(mContext).requestData(request,
				new RequestService.XsCallBackListener() {
					@Override
					public void onCacheLoaded(String content) {

					}

					@Override
					public void onSuccess(String content) {
						boolean result = CommonService.getInstance()
								.getOperateResult(content);
						// If the result check fails, sm keeps its previous value, so on first load
						// setHeadData shows the not-found texts.
						if (result) {
							sm = SchoolModel.newInstance15(content);
						} else {
							setEmpty();
						}
						setHeadData();
					}

					@Override
					public void onFailure(Throwable error, String errMsg) {
						showToast(errMsg);
						// A network failure only shows the error state; the header keeps its
						// placeholders until retryData runs.
						setError();
					}
				}, RequestService.CACHE_TYPE_NOCACHE);
	}

	/**
	 * The card is inflated without a parent and added to the v_xxglrs layout, not as a ListView
	 * header.
	 */
	private void initHead() {
		View scHead = LayoutInflater.from(mContext).inflate(
				R.layout.item_school, null);
		ivHeadLogo = (ImageView) scHead.findViewById(R.id.iv_sc_logo);
		tvHeadSname = (TextView) scHead.findViewById(R.id.tv_sc_name);
		tvHeadGl = (TextView) scHead.findViewById(R.id.tv_sc_middle_gl);
		tvHeadPaiming = (TextView) scHead.findViewById(R.id.tv_paming);
		ll_sc_paiming = (LinearLayout) scHead
				.findViewById(R.id.ll_sc_paiming);
		tvHeadAnquan = (TextView) scHead.findViewById(R.id.tv_sc_middle_aqx);
		tvHeadMenkan = (TextView) scHead.findViewById(R.id.tv_sc_middle_mkx);
		tvBest = (TextView) scHead.findViewById(R.id.tv_sc_bottom_best);
		llGlBg = (LinearLayout) scHead.findViewById(R.id.ll_sc_middle_gl_bg);
		globalTitleView.setTitle("学校概率");
		rllResult = (LinearLayout) findViewById(R.id.v_xxglrs);
		rllResult.addView(scHead);
	}

	private void getHisScore(final boolean refresh) {
		if (sm == null) {
			// Without a college code there is nothing to query, so only the refresh indicator is
			// dismissed.
			hideList(ptr);
			return;
		}
		if (refresh) {
			page = 1;
		}
		RequestService.Request request = RequestBuilderUtil.searchCollegeHistoryScoresRequest(stuProvinceId,
				sm.getCode(), branchId, admitBatchId, "",
				page, ConstantUtil.PAGE_COUNT);
		RequestService.getInstance(mContext).requestData(request,
				new RequestService.XsCallBackListener() {
					@Override
					public void onCacheLoaded(String content) {
						hideList(ptr);
					}

					@Override
					public void onSuccess(String content) {
						boolean result = CommonService.getInstance()
								.getOperateResult(content);
						// hideList(ptr) runs in every callback, so the refresh indicator is
						// dismissed whatever the response.
						hideList(ptr);
						if (result) {
							ArrayList<HisScoreModel> temp = HisScoreModel
									.parse12(content);
							// An empty page on a footer load shows "没有更多了". On a refresh, an empty
							// page keeps the old list, so the empty view appears below only if
							// that list was already empty.
							if (temp == null || temp.size() <= 0) {
								if (!refresh) {
									showToast("没有更多了");
								}
							} else {
								setControlVisible(emptyContent, false);
								setControlVisible(ptr, true);
								page++;
								if (refresh) {
									models = temp;
									adapter.setModels(models);
								} else {
									adapter.addModels(temp);
								}
							}

							// Only a refresh can switch to the empty view. A failed footer load
							// leaves the rows already shown in place.
							if ((models == null || models.size() == 0)
									&& refresh) {
								setControlVisible(emptyContent, true);
								setControlVisible(ptr, false);
							}
						} else {
							if ((models == null || models.size() == 0)
									&& refresh) {
								setControlVisible(emptyContent, true);
								setControlVisible(ptr, false);
							}
						}
					}

					@Override
					public void onFailure(Throwable error, String errMsg) {
						// After a failed refresh with no rows, the empty view replaces the list so
						// the user can tap it to retry.
						if ((models == null || models.size() == 0) && refresh) {
							setControlVisible(emptyContent, true);
							setControlVisible(ptr, false);
						}
						hideList(ptr);
						showToast(errMsg);
					}
				}, RequestService.CACHE_TYPE_NOCACHE);

	}

	@Override
	protected void initCustomData() {
		// These placeholders stay until setHeadData overwrites them with the result or the
		// not-found texts.
		tvHeadSname.setText(collegeName);
		tvHeadGl.setText("请稍后..");
		tvHeadPaiming.setText("请稍后..");
		tvHeadAnquan.setText("请稍后..");
		tvHeadMenkan.setText("请稍后..");
		tvBest.setText("请稍后..");
	}

	private void setHeadData() {
		if (sm != null) {
			tvHeadSname.setText(sm.getName());
			tvHeadGl.setTextColor(getColorByLevel(sm.getChance()));
			setBgByLevel(sm.getChance(), llGlBg);
			tvHeadGl.setText(sm.getChance4Display());
			if (sm.getRank() == 9999) {// 没有排名直接隐藏
				ll_sc_paiming.setVisibility(View.GONE);
			} else {
				tvHeadPaiming.setText(sm.getRank4Display());
				ll_sc_paiming.setVisibility(View.VISIBLE);
			}
			tvHeadAnquan.setText(sm.getSafeScore4Display());
			tvHeadMenkan.setText(sm.getMenkanScore4Display());
			tvBest.setText(sm.getBestScore4Display());
			// An empty logo URL skips loading, so ivHeadLogo keeps whatever its layout sets.
			if (!TextUtils.isEmpty(sm.getLogo())) {
				ImageLoader.getInstance().displayRoundImage(sm.getLogo(),
						ivHeadLogo, KaowenAppLication.options);
			}
			// History loading starts only after the header has been filled from a valid sm.
			ptr.headerRefreshing();
			setHasData();
		} else {
			setEmpty();
			tvHeadSname.setText(collegeName);
			tvHeadGl.setText("没有该院校信息");
			tvHeadPaiming.setText("");
			tvHeadAnquan.setText("");
			tvHeadMenkan.setText("");
			tvBest.setText("");
		}
	}

	/**
	 * 失败后点击重试
	 */
	@Override
	public void retryData() {
		// Retrying reruns only the probability request; history follows through setHeadData as on
		// first load.
		getResult();
	}
}
