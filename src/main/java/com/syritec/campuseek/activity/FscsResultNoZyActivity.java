/*
 * Lists schools with admission probabilities for a score, province and subject passed in the start
 * intent, loaded page by page into a pull-to-refresh list. A header refresh, used for the initial
 * load, a retry or any filter change, resets to page 1 and replaces the list. A footer pull
 * appends the next page. The title button opens a major picker, and when it returns with result
 * code Zhuanye the activity hands off to FscsResultHasZyActivity with the chosen major.
 */
package com.syritec.campuseek.activity;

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

import com.syritec.campuseek.adapter.SchoolAdapter;
import com.syritec.campuseek.base.ConstantUtil;
import com.syritec.campuseek.base.ShowTitleAndBackActivity;
import com.syritec.campuseek.bean.SchoolAnalysisModel;
import com.syritec.campuseek.bean.SchoolModel;
import com.syritec.campuseek.popup.PopupWindowManager;
import com.syritec.campuseek.service.CommonService;
import com.syritec.campuseek.service.RequestService;
import com.syritec.campuseek.util.RequestBuilderUtil;
import com.syritec.campuseek.view.PullToRefreshView;
import com.syritec.kaonaer.R;

import java.util.ArrayList;

/**
 * Title: FscsResultNoZyActivity.java
 * @Description:分数测试未选专业选择结果页
 */
public class FscsResultNoZyActivity extends ShowTitleAndBackActivity {
	/**
	 * Result code passed to FscsZyXxActivity.lauch4Result and matched in onActivityResult.
	 */
	private static final int Zhuanye = 35 ;
	private String fenshu = "" ;
	private String privoce = "" ;
	private String kemu = "" ;
	private String stuProvinceId = "" ;
    private String admitBatchId = "" ;
    private String yuanxiaoshudi = "" ;
    private String luqugl = "" ;

	private TextView tvYxsd = null ;
	private ImageView ivYxsd = null ;
	private LinearLayout llYxsd = null ;
	private TextView tvPici = null ;
	private ImageView ivPici = null ;
	private LinearLayout llPici = null ;
	private TextView tvGl = null ;
	private ImageView ivGl = null ;
	private LinearLayout llGl = null ;

	private PullToRefreshView ptr = null ;
	private ListView lvList = null ;
	private SchoolAdapter adapter = null ;
	/**
	 * The next page to request. It starts at 1 and advances only after a page comes back
	 * non-empty.
	 */
	private int page = 1 ;
	private ArrayList<SchoolModel> models = new ArrayList<SchoolModel>() ;

	public static void lauch(Context mContext,String fenshu,String privoce,String kemu){
		Intent intent = new Intent(mContext, FscsResultNoZyActivity.class);
		intent.putExtra("fenshu", fenshu);
		intent.putExtra("privoce", privoce);
		intent.putExtra("kemu", kemu);
		mContext.startActivity(intent);
	}

	@Override
	protected void settingInfo() {
		super.settingInfo() ;
		titleName = "分数测试未选择专业结果页" ;
	}

	@Override
	protected void initCustomView(Bundle savedInstanceState) {
		setXsContentView(R.layout.act_fscs_result_nozy);
		Bundle b = getIntent().getExtras() ;
		fenshu = b.getString("fenshu") ;
		privoce = b.getString("privoce") ;
		kemu = b.getString("kemu") ;
		ptr = (PullToRefreshView) findViewById(R.id.ptr_fs_nozy) ;
		lvList = (ListView) findViewById(R.id.lv_fs_nozy) ;
	
		globalTitleView.setTitle(R.string.best_school);
		globalTitleView.setRightDiyBtnTextSize(14);
		globalTitleView.setRightDiyBtnText(R.string.sc_zy_leibie);
		globalTitleView.setRightDiyBtnOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				FscsZyXxActivity.lauch4Result(FscsResultNoZyActivity.this,Zhuanye,"","");
			}
		});
		// The adapter is built over models, and item clicks read school codes from models by
		// position.
		adapter = new SchoolAdapter(this, models) ;
		lvList.setAdapter(adapter);
		
		lvList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				SchoolAnalysisModel sam = new SchoolAnalysisModel() ;
				// Only the school code is filled in before the details page is opened.
				sam.id  = models.get(position).getCode() ;
				SchoolDetails.lauch(sam, mContext) ;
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
		// Both refresh listeners are set above this call, so the initial load goes through
		// getDatas(true), the same as a pull.
		ptr.headerRefreshing() ;
		
		tvYxsd = (TextView) findViewById(R.id.tv_tabs_fscs_yxsd) ;
		ivYxsd = (ImageView) findViewById(R.id.iv_tabs_fscs_yxsd) ;
		
		tvPici = (TextView) findViewById(R.id.tv_tabs_fscs_pici) ;
		ivPici = (ImageView) findViewById(R.id.iv_tabs_fscs_pici) ;
		tvGl = (TextView) findViewById(R.id.tv_tabs_fscs_gl) ;
		ivGl = (ImageView) findViewById(R.id.iv_tabs_fscs_gl) ;
		
		
		llYxsd = (LinearLayout) findViewById(R.id.ll_tabs_fscs_yxsd) ;
		llYxsd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A pick with an empty id restores the default label. Any pick restarts from page
                // 1 with the new filter through a header refresh, and the batch and probability
                // popups below follow the same pattern.
                PopupWindowManager.showLocationPopupWindow(mContext, llYxsd, ivYxsd, yuanxiaoshudi,new PopupWindowManager.LocationSelectListenr() {
                    @Override
                    public void onSelected(String id, String menStr) {
                        yuanxiaoshudi = id;
                        if (TextUtils.isEmpty(yuanxiaoshudi)) {
                            tvYxsd.setText(R.string.yuanxiao_sd);
                        } else {
                            tvYxsd.setText(menStr);
                        }
                        ptr.headerRefreshing() ;
                    }
                });
            }
        });

        llPici = (LinearLayout) findViewById(R.id.ll_tabs_fscs_lqpc) ;
        llPici.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PopupWindowManager.showLqPiciPopupWindow(mContext, llPici, ivPici,admitBatchId,new PopupWindowManager.SingleListSelectListenr() {
                    @Override
                    public void onSelected(String id, String menStr) {
                        admitBatchId = id;
                        if (TextUtils.isEmpty(admitBatchId)) {
                            tvPici.setText(R.string.luqupc);
                        } else {
                            tvPici.setText(menStr);
                        }
                        ptr.headerRefreshing() ;
                    }
                });
            }
        });

        llGl = (LinearLayout) findViewById(R.id.ll_tabs_fscs_lqgl) ;
        llGl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PopupWindowManager.showLqGailvPopupWindow(mContext, llGl, ivGl, luqugl,new PopupWindowManager.SingleListSelectListenr() {
                    @Override
                    public void onSelected(String id, String menStr) {
                        luqugl = id;
                        if (TextUtils.isEmpty(luqugl)) {
                            tvGl.setText(R.string.luqugl);
                        } else {
                            tvGl.setText(menStr);
                        }
                        ptr.headerRefreshing() ;
                    }
                });
            }
        });
	
	}
	/**
	 * When refresh is true, the page resets to 1 and the list is replaced; when false, the current
	 * page is requested and appended. Example: a refresh loads page 1 and leaves page at 2, a
	 * footer pull then loads page 2 and leaves 3, and an empty footer result only shows a toast,
	 * leaving page at 3 so the next pull asks for it again.
	 */
	private void getDatas(final boolean refresh){
		if(refresh){
			page = 1 ;
		}
		RequestService.Request request = RequestBuilderUtil
				.searchCollegeProbabilitiesRequest(fenshu, privoce, kemu, yuanxiaoshudi, "", admitBatchId, luqugl,page,ConstantUtil.PAGE_COUNT);
		RequestService.getInstance(mContext).requestData(request,
						new RequestService.XsCallBackListener() {

							@Override
							public void onSuccess(String content) {
								boolean success = CommonService
										.getInstance().getOperateResult(content);
								// The refresh indicator is hidden before any branch runs, so it
								// stops whether the result is data, empty or an error.
								hideList(ptr);
								if(success){
									if(refresh){
										// On a refresh the parsed list replaces models, and an
										// empty result shows the empty state and leaves page at 1.
										models = SchoolModel.parseList13(content);
										if(models!=null && models.size()>0 ){
											adapter.setModels(models);
											setHasData();
											page++ ;
										}else{
											setEmpty();
										}
									}else{
										ArrayList<SchoolModel> temps = SchoolModel.parseList13(content);
										if(temps!=null && temps.size()>0 ){
											adapter.addModels(temps);
											page++ ;
										}else{
											showToast("已经没有更多了");
										}
									}
								}else{
									// A failed operate result shows the error state for either
									// kind of load.
									setError();
								}
							}
							
							@Override
							public void onFailure(Throwable error, String errMsg) {
								showToast(errMsg);
								hideList(ptr);
								// A transport failure switches to the error state only for a
								// refresh with nothing loaded yet. Otherwise the existing list
								// stays and only the toast appears.
								if(null == models || models.size() ==0){
									if(refresh){
										setError();
									}
								}
							}

							@Override
							public void onCacheLoaded(String content) {
								// Cached content is not displayed; it only stops the refresh
								// indicator.
								hideList(ptr);
							}
						},502);
	}

	@Override
	protected void initCustomData() {

	}

	@Override
	public void retryData() {
		// A retry goes through the same header refresh as a pull, so it reloads page 1.
		ptr.headerRefreshing();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Matches on the result code rather than the request code. The picker's name and id become
		// the parent major, while fenshu, privoce and kemu fill the score, province and branch
		// arguments, and the batch is passed empty.
		switch(resultCode){
		case Zhuanye:
			String pMajorName = data.getStringExtra("name") ;
			String pMajorCode = data.getStringExtra("id") ;
			FscsResultHasZyActivity.lauch(this, pMajorName, pMajorCode, fenshu, privoce, kemu,"");
			break ;
		}
	}
}
