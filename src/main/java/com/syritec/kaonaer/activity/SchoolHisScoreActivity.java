/*
 * Shows a paged, searchable list of college score records, filtered by college province,
 * arts/science branch, admission batch and year. Each filter popup stores its choice in a field
 * and then calls ptr.headerRefreshing(), whose header listener runs getData(true). The search
 * button does the same, and a footer pull runs getData(false) for the next page. getData reads the
 * keyword box, sends every filter field to RequestBuilderUtil, and in the callback replaces or
 * appends the adapter rows. The student province arrives through a callback and is stored by a
 * Runnable posted to refreshUi, so a request made before that sends the default "1".
 */
package com.syritec.kaonaer.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.syritec.kaonaer.R;
import com.syritec.kaonaer.adapter.HisScore4hisscoreAdapter;
import com.syritec.kaonaer.base.ConstantUtil;
import com.syritec.kaonaer.base.ShowTitleAndBackActivity;
import com.syritec.kaonaer.bean.DlgDataPicker;
import com.syritec.kaonaer.bean.HisScoreModel;
import com.syritec.kaonaer.bean.MoreModel;
import com.syritec.kaonaer.popup.PopupWindowManager;
import com.syritec.kaonaer.service.CommonService;
import com.syritec.kaonaer.service.RequestService;
import com.syritec.kaonaer.util.RequestBuilderUtil;
import com.syritec.kaonaer.view.NormalEmptyView;
import com.syritec.kaonaer.view.PullToRefreshView;

import java.util.ArrayList;

public class SchoolHisScoreActivity extends ShowTitleAndBackActivity {
	/**
	 * 1-based page sent with the next request. It is reset to 1 on refresh and incremented only
	 * after a non-empty page is parsed, so an empty or failed load asks for the same page on the
	 * next footer pull.
	 */
	private int page = 1;
	private String keyword = "";
	private ImageView ivKeyword = null;
	private EditText etKeyWord = null;

	private NormalEmptyView empty = null;

	private TextView tvAddress = null;
	private ImageView ivAddress = null;
	private LinearLayout llAddress = null;
	private TextView tvKemu = null;
	private ImageView ivKemu = null;
	private LinearLayout llKemu = null;
	private ImageView ivMore = null;
	private LinearLayout llMore = null;
	private PullToRefreshView ptr = null;
	private ListView lvList = null;

	/**
	 * Rows of the last successful refresh; getData checks it to decide whether a failure should
	 * swap the list for the error view.
	 */
	private ArrayList<HisScoreModel> models = new ArrayList<>();
	private HisScore4hisscoreAdapter adapter = null;

	/**
	 * Handed to the "more" popup each time it opens and replaced by the list its onDone returns.
	 */
	private ArrayList<MoreModel> mores = new ArrayList<>();
	private String stuProvinceId = "1";//考生所在省份
	private String collegeProvinceId = "1";//该学校所在省份
	private String branchId = "";//文理分科
	private String admitBatchId = "";//录取批次id
	private String year = "";

	public static void lauch(Context cxt){
		Intent it = new Intent(cxt, SchoolHisScoreActivity.class);
		cxt.startActivity(it);
	}

	@Override
	protected void settingInfo(){
		super.settingInfo();
		titleName = "高校分数线查询";
	}

	@Override
	protected void initCustomData() {

	}

	@Override
	protected void initCustomView(Bundle savedInstanceState) {
		setXsContentView(R.layout.act_shcool_his_score);
		// The fetched province only updates stuProvinceId; no refresh is started here, so the list
		// first loads when the user searches, picks a filter or pulls.
		getstuDfProvinceId(new StuLocationListner() {
			@Override
			public void onFinish(final String proid) {
				refreshUi.post(new Runnable() {
					@Override
					public void run() {
						stuProvinceId = proid;
					}
				});
			}
		});
		// Going through headerRefreshing rather than getData directly shows the pull header, and
		// getData(true) then runs via the header listener set below.
		findViewById(R.id.tvSerch).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ptr.headerRefreshing();
			}
		});
		globalTitleView.setTitle("高校分数线查询");
		ivKeyword = (ImageView)findViewById(R.id.ivsearchEtdel);

		// The clear icon stays hidden until MyTextWatcher reports text. Clearing also empties
		// keyword, but the list is not reloaded until the next search.
		setControlVisible(ivKeyword, false);
		ivKeyword.setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) {
				etKeyWord.setText("");
				keyword = "";
			}
		});
		etKeyWord = (EditText)findViewById(R.id.searchEt);
		etKeyWord.addTextChangedListener(new MyTextWatcher(new DelIvListener() {
			@Override
			public void showDelIv(boolean b) {
				setControlVisible(ivKeyword, b);
			}
		}));

		//筛选控件
		tvAddress = (TextView)findViewById(R.id.tv_tabs_xxfx_yxsd);
		ivAddress = (ImageView)findViewById(R.id.iv_tabs_xxfx_yxsd);
		tvKemu = (TextView)findViewById(R.id.tv_tabs_xxfx_yxfl);
		ivKemu = (ImageView)findViewById(R.id.iv_tabs_xxfx_yxfl);
		ivMore = (ImageView)findViewById(R.id.iv_tabs_xxfx_gl);

		llAddress = (LinearLayout)findViewById(R.id.ll_tabs_xxfx_yxsd);
		llAddress.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				PopupWindowManager.showLocationPopupWindow(mContext, llAddress, ivAddress, collegeProvinceId,
					new PopupWindowManager.LocationSelectListenr() {
						@Override
						public void onSelected(String id, String menStr) {
							// An empty id means no province filter: the label falls back to the
							// default string and the empty id is still stored and sent.
							if(TextUtils.isEmpty(id)){
								tvAddress.setText(R.string.yuanxiao_sd);
							}else{
								tvAddress.setText(menStr);
							}
							collegeProvinceId = id;
							ptr.headerRefreshing();
						}
					});
			}
		});
		llKemu = (LinearLayout)findViewById(R.id.ll_tabs_xxfx_yxfl);
		llKemu.setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) {
				PopupWindowManager.showKemuPopupWindow(mContext, llKemu, ivKemu, branchId, new PopupWindowManager.SingleListSelectListenr() {
					@Override public void onSelected(String id, String menStr) {
						branchId = id;
						if(TextUtils.isEmpty(branchId)){
							tvKemu.setText(R.string.wenlifenke);
						}else{
							tvKemu.setText(menStr);
						}
						ptr.headerRefreshing();
					}
				});

			}
		});
		llMore = (LinearLayout)findViewById(R.id.ll_tabs_xxfx_lqgl);
		llMore.setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) {
				// The two type flags are OR'd as a bitmask so one popup offers both admission
				// batches and enrollment years.
				PopupWindowManager.showMorePopupAsTypes(
					mContext, llMore, ivMore, MoreModel.type_admit_batches | MoreModel.type_enroll_years, mores, new PopupWindowManager.MoreModelListner() {
					@Override public void onDone(ArrayList<MoreModel> datas) {
						mores = datas;
						DlgDataPicker ddp = MoreModel.getSelectByType(datas, MoreModel.type_admit_batches);
						// If no entry of type_admit_batches is selected, admitBatchId keeps its
						// previous value. The same holds for year with type_enroll_years below.
						if(ddp != null)
						admitBatchId = ddp.sid;
						ddp = MoreModel.getSelectByType(datas, MoreModel.type_enroll_years);
						// year takes the entry's display text (menuStr), whereas admitBatchId
						// above takes its sid.
						if(ddp != null)
						year = ddp.menuStr;
						ptr.headerRefreshing();
					}
				});
			}
		});

		empty = (NormalEmptyView)findViewById(R.id.fmobile_empty_view);
		empty.setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) {
				// Tapping the empty or error view shows the list again and reloads page 1
				// directly, without the header animation.
				setHasData(empty, ptr);
				getData(true);
			}
		});
		// ptr is used by listeners registered above; they only run on later clicks, after this
		// lookup has assigned it.
		ptr = (PullToRefreshView)findViewById(R.id.ptr_samescore);
		lvList = (ListView)findViewById(R.id.lv_samescore);
		adapter = new HisScore4hisscoreAdapter(mContext, models);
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
	}

	/**
	 * With refresh true, page 1 is loaded and replaces the list; with false, the current page is
	 * fetched and appended. The keyword is re-read from the text box on every call.
	 */
	private void getData(final boolean refresh){
		keyword = etKeyWord.getText().toString().trim();
		if(refresh){page = 1;}
		RequestService.Request request = RequestBuilderUtil.searchCollegeScoreListRequest(stuProvinceId, collegeProvinceId
			, branchId, admitBatchId, year, "", "", keyword, page, ConstantUtil.PAGE_COUNT);
		RequestService.getInstance(mContext).requestData(request, new RequestService.XsCallBackListener() {
			@Override public void onCacheLoaded(String content) {
				// Only stops the refresh indicator; CACHE_TYPE_NOCACHE is passed below and no
				// cached content is shown.
				hideList(ptr);
			}

			@Override public void onSuccess(String content) {
				boolean success = CommonService.getInstance().getOperateResult(content);
				hideList(ptr);
				if(success){
					ArrayList<HisScoreModel> temps = null;
					if(refresh){
						temps = HisScoreModel.parse21(content);
						// Example: a refresh returning rows moves page from 1 to 2, so the next
						// footer pull requests page 2; an empty parse shows the empty view and
						// leaves page at 1.
						if(temps != null && temps.size() > 0){
							models = temps;
							adapter.setModels(models);
							setHasData(empty, ptr);
							page++;
						}else{
							setEmpty(empty, ptr);
						}
					}else{
						temps = HisScoreModel.parse21(content);
						if(temps != null && temps.size() > 0){
							adapter.addModels(temps);
							page++;
						}else{
							showToast("已经没有更多了");
						}
					}
				}else{
					// On a failed result the error view appears only for a refresh with no rows
					// yet; otherwise existing rows stay on screen.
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
}
