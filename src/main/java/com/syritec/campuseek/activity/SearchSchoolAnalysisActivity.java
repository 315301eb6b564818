/*
 * Searches colleges by keyword, province, category and several extra filters, and shows the
 * results page by page in a pull-to-refresh list whose rows open SchoolDetails. The
 * PopupWindowManager filter popups write their chosen ids into fields, and getData puts the
 * trimmed search text and all those fields into one request. Header pulls restart at page 1 and
 * replace the rows, while footer pulls append the next page. page advances only after a page
 * returns rows. A filter change starts a new search only when the keyword from the last search was
 * non-empty.
 */
package com.syritec.campuseek.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.syritec.campuseek.adapter.SchoolAnalysisAdapter;
import com.syritec.campuseek.base.ConstantUtil;
import com.syritec.campuseek.base.ShowTitleAndBackActivity;
import com.syritec.campuseek.bean.DlgDataPicker;
import com.syritec.campuseek.bean.MoreModel;
import com.syritec.campuseek.bean.SchoolAnalysisModel;
import com.syritec.campuseek.bean.SettingValue;
import com.syritec.campuseek.popup.PopupWindowManager;
import com.syritec.campuseek.service.CommonService;
import com.syritec.campuseek.service.RequestService;
import com.syritec.campuseek.util.RequestBuilderUtil;
import com.syritec.campuseek.view.NormalEmptyView;
import com.syritec.campuseek.view.PullToRefreshView;
import com.syritec.kaonaer.R;

import java.util.ArrayList;

public class SearchSchoolAnalysisActivity extends ShowTitleAndBackActivity {

	/**
	 * page is the next page to request: it is reset to 1 on a header refresh and incremented after
	 * each page that returns rows.
	 */
	private int page = 1;
	private String keyword = "";// 院校查询关键字
	private String provinceId = "";// 院校分析的所在省份ID
	private String collegeFeaturedId = "";// 院校特性id
	private String collegeClazzId = "";// 院校类别id
	/**
	 * This is filled from the more popup's selection of type 64.
	 */
	private String collegeFormId = "";
	private String eduLevelId = "";// 学历层次ID
	private String collegeTypeId = "";// 办学类型ID

	private NormalEmptyView empty = null;
	private TextView tvAddress = null;
	private ImageView ivAddress = null;
	private LinearLayout llAddress = null;
	private TextView tvCate = null;
	private ImageView ivCate = null;
	private LinearLayout llCate = null;
	private ImageView ivMore = null;
	private LinearLayout llMore = null;
	private PullToRefreshView ptr = null;
	private ListView lvList = null;
	/**
	 * These are the rows from the last non-empty header refresh; footer pages go to the adapter
	 * through addModels. getData checks this list to decide whether the error state should replace
	 * the view.
	 */
	private ArrayList<SchoolAnalysisModel> models = new ArrayList<SchoolAnalysisModel>();
	private SchoolAnalysisAdapter adapter = null;
	/**
	 * This is passed into the more popup each time it opens and replaced by the list the popup
	 * returns.
	 */
	private ArrayList<MoreModel> mores = new ArrayList<MoreModel>();
	private ImageView ivKeyword = null;
	private EditText etKeyWord = null;

	@Override
	protected void settingInfo() {
		supportBackAlert = false;
		titleName = "学校分析";
	}

	public static void lauch(Context context) {
		Intent intent = new Intent(context, SearchSchoolAnalysisActivity.class);
		context.startActivity(intent);
	}

	@Override
	protected void initCustomView(Bundle savedInstanceState) {
		setXsContentView(R.layout.act_searchschoolanalysis);
		globalTitleView.setTitle(R.string.search_schoolanalysis);
		globalTitleView.setBackVisible(true);

		ivKeyword = (ImageView) findViewById(R.id.ivsearchEtdel);
		setControlVisible(ivKeyword, false);
		ivKeyword.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				etKeyWord.setText("");
				keyword = "";
			}
		});
		etKeyWord = (EditText) findViewById(R.id.searchEt);
		etKeyWord.addTextChangedListener(new MyTextWatcher(new DelIvListener() {
			@Override
			public void showDelIv(boolean isShow) {
				setControlVisible(ivKeyword, isShow);
			}
		}));
		findViewById(R.id.tvSerch).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				ptr.headerRefreshing();
			}
		});

		tvAddress = (TextView) findViewById(R.id.tv_tabs_xxfx_yxsd);
		ivAddress = (ImageView) findViewById(R.id.iv_tabs_xxfx_yxsd);
		tvCate = (TextView) findViewById(R.id.tv_tabs_xxfx_yxfl);
		ivCate = (ImageView) findViewById(R.id.iv_tabs_xxfx_yxfl);
		ivMore = (ImageView) findViewById(R.id.iv_tabs_xxfx_gl);

		llAddress = (LinearLayout) findViewById(R.id.ll_tabs_xxfx_yxsd);
		llAddress.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The current provinceId is passed in so the popup can mark it. An empty id from
				// the popup restores the default label.
				PopupWindowManager.showLocationPopupWindow(mContext, llAddress, ivAddress, provinceId, new PopupWindowManager.LocationSelectListenr() {
					@Override
					public void onSelected(String id, String menStr) {
						if (TextUtils.isEmpty(id)) {
							tvAddress.setText(R.string.search_school_yysd);
						} else {
							tvAddress.setText(menStr);
						}
						provinceId = id;
						// keyword holds the box text as of the last getData, not live typing, so
						// editing the box alone does not enable a re-search here.
						if (!TextUtils.isEmpty(keyword))
							ptr.headerRefreshing();
					}
				});
			}
		});

		llCate = (LinearLayout) findViewById(R.id.ll_tabs_xxfx_yxfl);
		llCate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				PopupWindowManager.showYxflPopupWindow(mContext, llCate, ivCate, collegeClazzId, new PopupWindowManager.SingleListSelectListenr() {
					@Override
					public void onSelected(String id, String menStr) {
						collegeClazzId = id;
						if (TextUtils.isEmpty(collegeClazzId)) {
							tvCate.setText(R.string.search_school_yyfl);
						} else {
							tvCate.setText(menStr);
						}
						if (!TextUtils.isEmpty(keyword))
							ptr.headerRefreshing();
					}
				});
			}
		});

		llMore = (LinearLayout) findViewById(R.id.ll_tabs_xxfx_lqgl);
		llMore.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				PopupWindowManager.showMorePopupAsTypes(mContext, llMore, ivMore, 480, mores, new PopupWindowManager.MoreModelListner() {
					@Override
					public void onDone(ArrayList<MoreModel> datas) {
						mores = datas;
						// Each filter id changes only when the popup returns a selection of that
						// type: 32 for featured, 64 for form, 256 for education level and 128 for
						// school type. A null result leaves the previous id in place.
						DlgDataPicker ddp = MoreModel.getSelectByType(datas, 32);
						if (ddp != null) {
							collegeFeaturedId = ddp.sid;
						}
						ddp = MoreModel.getSelectByType(datas, 64);
						if (ddp != null) {
							collegeFormId = ddp.sid;
						}
						ddp = MoreModel.getSelectByType(datas, 256);
						if (ddp != null) {
							eduLevelId = ddp.sid;
						}
						ddp = MoreModel.getSelectByType(datas, 128);
						if (ddp != null) {
							collegeTypeId = ddp.sid;
						}
						
						if (!TextUtils.isEmpty(keyword))
							ptr.headerRefreshing();
					}
				});
			}
		});

		empty = (NormalEmptyView) findViewById(R.id.fmobile_empty_view);
		// Tapping the empty or error view calls setHasData and then retries the load from page 1.
		empty.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setHasData(empty, ptr);
				getData(true);
			}
		});

		ptr = (PullToRefreshView) findViewById(R.id.ptr_samescore);
		lvList = (ListView) findViewById(R.id.lv_samescore);
		adapter = new SchoolAnalysisAdapter(mContext, models);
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
		lvList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
				Object obj = adapter.getItem(pos);
				if (obj != null) {
					SchoolAnalysisModel sam = (SchoolAnalysisModel) obj;
					SchoolDetails.lauch(sam, SearchSchoolAnalysisActivity.this);
				}
			}
		});
		// The first load is started here, at the end of view setup, rather than from
		// initCustomData.
		ptr.headerRefreshing();
	}

	@Override
	protected void initCustomData() {
		// The province filter starts from the stored default; the location popup can later replace
		// it, and an empty id there means no province.
		provinceId = SettingValue.getDfPriId();
		collegeClazzId = "";
	}

	/**
	 * refresh is true for header pulls and the empty-view retry, and false for footer pulls. The
	 * request uses ConstantUtil.PAGE_COUNT together with page.
	 */
	private void getData(final boolean refresh) {
		keyword = etKeyWord.getText().toString().trim();
		if (refresh)
			page = 1;
		RequestService.Request request = RequestBuilderUtil.getSearchCollegesRequest(keyword, provinceId, collegeFeaturedId, collegeClazzId, collegeFormId, eduLevelId, collegeTypeId, page, ConstantUtil.PAGE_COUNT);
		RequestService.getInstance(mContext).requestData(request, new RequestService.XsCallBackListener() {
			@Override
			public void onSuccess(String content) {
				// CommonService judges success from the raw content, and an unsuccessful response
				// is never parsed into rows.
				boolean isSucc = CommonService.getInstance().getOperateResult(content);
				hideList(ptr);
				if (isSucc) {
					if (refresh) {
						// For example, after pages 1 and 2 have loaded, page is 3. A header pull
						// resets it to 1, and if rows come back they replace models and page
						// becomes 2.
						ArrayList<SchoolAnalysisModel> temps = SchoolAnalysisModel.parseList2(content);
						if (temps != null && temps.size() > 0) {
							models = temps;
							adapter.setModels(models);
							setHasData(empty, ptr);
							page++;
						} else {
							// An empty first page shows the empty state instead of the list.
							setEmpty(empty, ptr);
						}
					} else {
						ArrayList<SchoolAnalysisModel> temps = SchoolAnalysisModel.parseList2(content);
						if (temps != null && temps.size() > 0) {
							adapter.addModels(temps);
							page++;
						} else {
							// page is not advanced here, so the next footer pull asks for the same
							// page again.
							showToast("已经没有更多了");
						}
					}
				} else {
					// An unsuccessful header pull shows the error state only when nothing is
					// listed; otherwise the current rows stay.
					if ((models == null || models.size() == 0) && refresh) {
						setError(empty, ptr);
					}
				}
			}

			@Override
			public void onFailure(Throwable error, String errMsg) {
				showToast(errMsg);
				hideList(ptr);
				// Failure follows the same rule: the error state appears only if a header pull
				// finds no rows already shown, and the message is toasted in every case.
				if ((models == null || models.size() == 0) && refresh) {
					setError(empty, ptr);
				}
			}

			@Override
			public void onCacheLoaded(String str) {
				// A cached response is not parsed here; the callback only calls hideList.
				hideList(ptr);
			}
		}, 502);
	}
}
