/*
 * Shows a paged, pull-to-refresh list of same-score results for the criteria passed by lauch, with
 * filter popups for admission batch and for subject, branch and college province. Every load goes
 * through getData, which builds one request from the activity's filter fields, the page counter
 * and a token returned by earlier results; a refresh resets the page to 1 and replaces the list,
 * while a footer load appends. Each filter change updates its fields and reloads from the first
 * page. The first load starts only after getstuDfProvinceId reports the student's province, by
 * triggering a header refresh posted to refreshUi.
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
import com.syritec.kaonaer.adapter.SameScoreAdapter;
import com.syritec.kaonaer.base.ConstantUtil;
import com.syritec.kaonaer.base.ShowTitleAndBackActivity;
import com.syritec.kaonaer.bean.DlgDataPicker;
import com.syritec.kaonaer.bean.MoreModel;
import com.syritec.kaonaer.bean.SameScoreModel;
import com.syritec.kaonaer.popup.PopupWindowManager;
import com.syritec.kaonaer.service.CommonService;
import com.syritec.kaonaer.service.RequestService;
import com.syritec.kaonaer.util.RequestBuilderUtil;
import com.syritec.kaonaer.util.StringUtil;
import com.syritec.kaonaer.view.NormalEmptyView;
import com.syritec.kaonaer.view.PullToRefreshView;

import java.util.ArrayList;

/**
 * 同分去向结果界面
 */
public class SameScoreResultActivity extends ShowTitleAndBackActivity implements View.OnClickListener {
	/**
	 * Token taken from the first result of the latest refresh that carried one; null until then
	 * and sent with every request.
	 */
	private String token;
	/**
	 * Selects which score arguments of the request carry fromScore and toScore; SameScoreActivity
	 * passes 0.
	 */
	private int type;
	
	/**
	 * Next page to request: reset to 1 on refresh and advanced only after a non-empty page, so a
	 * refresh that loads page 1 leaves it at 2 for the first footer load.
	 */
	private int page=1;

	private String fromScore = "";
	private String toScore = "";

	private String collegeName = "";
	private String zhuanyeName;
	private String collegeProvinceId;
	
	private String enrollYear = "2013";
	private String admitBatchId = "";
	private String subjectId = "";
	private String branchId = "2";
	private String stuProvinceId = "";
	
	private NormalEmptyView empty = null;
	private TextView tvPici = null;//录取批次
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
	 * Last selection from the more-filters popup, passed back so the popup can show it again.
	 */
	private ArrayList<MoreModel> mores = new ArrayList<MoreModel>();
    
    /**
     * Packs the search criteria into extras under the keys that initCustomView reads back.
     */
    public static void lauch(Context context,String fromScore, String toScore, String collegeName, String branchId, int type, String zhuanyeName, String enrollYear){
        Intent i = new Intent(context, SameScoreResultActivity.class);
        i.putExtra("fromScore", fromScore);
		i.putExtra("toScore", toScore);
		i.putExtra("collegeName", collegeName);
		i.putExtra("branchId", branchId);
		i.putExtra("type", type);
        i.putExtra("zhuanyeName", zhuanyeName);
        i.putExtra("enrollYear", enrollYear);
        context.startActivity(i);
    }

	@Override
    protected void settingInfo() {
        super.settingInfo();
        
        titleName = "同分去向结果界面";
    }
	
	@Override
	protected void initCustomView(Bundle savedInstanceState) {

		setXsContentView(R.layout.act_samescore_result);
		
		globalTitleView.setTitle("学校列表");
		
		// The extras replace the field defaults; a key missing from the intent gives null for the
		// strings and 0 for type.
		Bundle b = getIntent().getExtras();
		fromScore = b.getString("fromScore");
		toScore = b.getString("toScore");
		collegeName = b.getString("collegeName");
		branchId = b.getString("branchId");
        type = b.getInt("type", 0);
        zhuanyeName = b.getString("zhuanyeName");
        enrollYear = b.getString("enrollYear");
		tvPici = (TextView) findViewById(R.id.tv_tabs_fscs_pici);
		ivPici = (ImageView) findViewById(R.id.iv_tabs_fscs_pici);
		tvMore = (TextView) findViewById(R.id.tv_tabs_fscs_gl);
		ivMore = (ImageView) findViewById(R.id.iv_tabs_fscs_gl);
		
		llPici = (LinearLayout) findViewById(R.id.ll_tabs_fscs_lqpc);
		llPici.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The current batch id is passed so the popup can mark it; an empty id restores
				// the placeholder label, and any choice reloads through a header refresh, which
				// calls getData(true).
				PopupWindowManager.showLqPiciPopupWindow(SameScoreResultActivity.this, llPici, ivPici,admitBatchId , new PopupWindowManager.SingleListSelectListenr() {
					
					@Override
					public void onSelected(String id, String menStr) {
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
		llMore = (LinearLayout) findViewById(R.id.ll_tabs_fscs_lqgl);
		llMore.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				PopupWindowManager.showMorePopupAsTypes(SameScoreResultActivity.this, llMore, ivMore, MoreModel.type_subjects | MoreModel.type_branches | MoreModel.type_coll_provinces, mores, new PopupWindowManager.MoreModelListner() {
					
					@Override
					public void onDone(ArrayList<MoreModel> datas) {
						mores = datas;
						// A type with no selection keeps its previous value rather than clearing it.
						DlgDataPicker ddp = MoreModel.getSelectByType(datas, MoreModel.type_subjects);
						if(ddp != null){
							subjectId = ddp.sid;
						}
						ddp = MoreModel.getSelectByType(datas, MoreModel.type_coll_provinces);
						if(ddp != null){
							collegeProvinceId = ddp.sid;
						}
						ddp = MoreModel.getSelectByType(datas, MoreModel.type_branches);
						if(ddp != null){
							branchId = ddp.sid;
						}
						// Reloads from page 1 directly rather than through the pull-to-refresh
						// header.
						getData(true);
					}
				});
			}
		});
		
		empty = (NormalEmptyView) findViewById(R.id.fmobile_empty_view);
		empty.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Tapping the empty or error view switches back to the list and retries from page
				// 1.
				setHasData(empty, ptr);
				getData(true);
			}
		});
		ptr = (PullToRefreshView) findViewById(R.id.ptr_samescore);
		lvList = (ListView) findViewById(R.id.lv_samescore);
		adapter = new SameScoreAdapter(this, models);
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
		
		// The first load waits for the student province; the callback posts to refreshUi so the
		// field update and header refresh run there.
		getstuDfProvinceId(new ShowTitleAndBackActivity.StuLocationListner(){

			@Override
			public void onFinish(final String proid) {
				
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
	
	private void getData(final boolean refresh){
		if(refresh) page = 1;
		RequestService.Request request;
		// Type 0 puts the score range in the later pair of score arguments and leaves the earlier
		// pair empty; any other type does the reverse. The student province always comes from the
		// logged-in user.
		if(type == 0){
			 request = RequestBuilderUtil.searchEnrollResultBySameConditionRequest(
                     token, subjectId, branchId, KaowenAppLication.user.provinceId, collegeProvinceId, 
                     admitBatchId, enrollYear, collegeName, "", "", fromScore, 
                     toScore, page, ConstantUtil.PAGE_COUNT, 0, zhuanyeName);
		} else {
			request = RequestBuilderUtil.searchEnrollResultBySameConditionRequest(
                    token, subjectId, branchId, KaowenAppLication.user.provinceId, collegeProvinceId, 
                    admitBatchId, enrollYear, collegeName, fromScore, toScore, "", "", 
                    page, ConstantUtil.PAGE_COUNT, 0, zhuanyeName);
		}
		
		RequestService.getInstance(mContext).requestData(request, new RequestService.XsCallBackListener() {
			
			@Override
			public void onCacheLoaded(String content) {
				hideList(ptr);				
			}
			
			@Override
			public void onSuccess(String content) {
				boolean success = CommonService.getInstance().getOperateResult(content);
				hideList(ptr);
				if(success){
					if(refresh){
						ArrayList<SameScoreModel> temps = SameScoreModel.parse14(content);
						// A refresh with results replaces the list and shows it; a null or empty
						// parse shows the empty view.
						if(temps != null && temps.size() > 0){
							if(StringUtil.notEmpty(temps.get(0).token)){
								SameScoreResultActivity.this.token = temps.get(0).token;
							}
							models = temps;
							adapter.setModels(models);
							setHasData(empty, ptr);
							page++;
						} else {
							setEmpty(empty, ptr);
						}
					} else {
						ArrayList<SameScoreModel> temps = SameScoreModel.parse14(content);
						if(temps != null && temps.size() > 0){
							// The adapter shares models, so adding to it also extends models.
							adapter.addModels(temps);
                            page++;
						} else {
							// An empty appended page leaves page unchanged, so the next footer
							// pull asks for the same page again.
							SameScoreResultActivity.this.showToast("已经没有更多了");
						}
					}
				} else {
					// A failed result shows the error view only for a refresh over an empty list;
					// otherwise the rows already shown stay.
					if((models == null || models.size() == 0) && refresh) setError(empty, ptr);
				}
			}
			
			@Override
			public void onFailure(Throwable error, String errMsg) {
			    // A transport failure shows its message as a toast and follows the same error-view
			    // rule as a failed result.
			    SameScoreResultActivity.this.showToast(errMsg);
				hideList(ptr);
				if((models == null || models.size() == 0) && refresh) setError(empty, ptr);
			}
		}, RequestService.CACHE_TYPE_NOCACHE);
	}

	@Override
    protected void initCustomData() {
    	
    }
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {

		}

	}
}
