/*
 * Shows schools for a chosen major category as sliding tabs, with one page per sub-major.
 * initDatas reads the launch extras, then getDatas fetches the sub-majors for pMajorCode; a
 * non-empty result becomes menus, and initTab builds the pages. The three filter bars and the
 * title-bar filter dialog all end in initTab, which rebuilds every page view from the current
 * filter fields, so a filter takes effect only through that rebuild. shows and fragmengts must
 * keep the same length and order, because the tab strip labels tab N with shows.get(N) while the
 * pager displays page N of fragmengts.
 */
package com.syritec.kaonaer.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syritec.kaonaer.R;
import com.syritec.kaonaer.base.ShowTitleAndBackActivity;
import com.syritec.kaonaer.bean.SubMajorModel;
import com.syritec.kaonaer.dialog.MajorSxDlg;
import com.syritec.kaonaer.fragment.SchoolListTab;
import com.syritec.kaonaer.popup.PopupWindowManager;
import com.syritec.kaonaer.service.CommonService;
import com.syritec.kaonaer.service.RequestService;
import com.syritec.kaonaer.util.RequestBuilderUtil;
import com.miteto.mba.view.indicate.SlidingTabLayout;
import com.miteto.mba.view.indicate.XsPagerAdapter;

import java.util.ArrayList;

public class FscsResultHasZyActivity extends ShowTitleAndBackActivity{
	/**
	 * Built anew from menus on every tap of the title-bar button.
	 */
	private MajorSxDlg ddlMajor=null;
	private String pMajorName="";
	private String pMajorCode="";
	private String score="";
	private String branchId="";
	private String stuProvinceId="";
	private String admitBatchId="";
    /**
     * Every sub-major returned by the server; its isSelected flags hold the filter-dialog
     * selection that initTab reads.
     */
    private ArrayList<SubMajorModel> menus=new ArrayList<SubMajorModel>();
    /**
     * The sub-majors that currently have a page, in page order; tab labels read their names from
     * here.
     */
    private ArrayList<SubMajorModel> shows=new ArrayList<SubMajorModel>();
    /**
     * Page views handed to xadapter, one per entry of shows.
     */
    private	ArrayList<View> fragmengts=new ArrayList<View>();
	/**
	 * Filter values copied into each SchoolListTab when it is built; an empty value means that
	 * filter is off.
	 */
	private String yuanxiaoshudi="";
	private String luqugl="";
	private TextView tvYxsd=null;
	private ImageView ivYxsd=null;
	private LinearLayout llYxsd=null;
	private TextView tvPici=null;
	private ImageView ivPici=null;
	private LinearLayout llPici=null;
	private TextView tvGl=null;
	private ImageView ivGl=null;
	private LinearLayout llGl=null;
	private ViewPager mViewPager;
	private SlidingTabLayout mSlidingTabLayout;  //左右滚动TAB
    private XsPagerAdapter xadapter=null;
	/**
	 * Passes the major, score and region values as string extras; initDatas reads them back by the
	 * same keys, so the keys must match on both sides.
	 */
	public static void lauch(Context ctx, String pMajorName, String pMajorCode,
			String score, String stuProvinceId, String branchId,
			String admitBatchId) {
		Intent intent = new Intent(ctx, FscsResultHasZyActivity.class);
		intent.putExtra("pMajorName", pMajorName);
		intent.putExtra("pMajorCode", pMajorCode);
		intent.putExtra("score", score);
		intent.putExtra("stuProvinceId", stuProvinceId);
		intent.putExtra("branchId", branchId);
		intent.putExtra("admitBatchId", admitBatchId);
		ctx.startActivity(intent);
	}

	@Override
	protected void settingInfo() {
		super.settingInfo();
		this.titleName="分数测试选择专业结果页";
	}
	

	@Override
	protected void initCustomView(Bundle savedInstanceState) {
		setXsContentView(R.layout.act_fscs_result_haszy);
		tvYxsd=(TextView)findViewById(R.id.tv_tabs_fscs_yxsd);
		ivYxsd=(ImageView)findViewById(R.id.iv_tabs_fscs_yxsd);
		tvPici=(TextView)findViewById(R.id.tv_tabs_fscs_pici);
		ivPici=(ImageView)findViewById(R.id.iv_tabs_fscs_pici);
		tvGl=(TextView)findViewById(R.id.tv_tabs_fscs_gl);
		ivGl=(ImageView)findViewById(R.id.iv_tabs_fscs_gl);
		llYxsd=(LinearLayout)findViewById(R.id.ll_tabs_fscs_yxsd);
		// Each filter bar opens a popup seeded with the current value; the choice is stored, the
		// label is updated or reset to its default text, and all pages are rebuilt.
		llYxsd.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				PopupWindowManager.showLocationPopupWindow(FscsResultHasZyActivity.this, llYxsd,ivYxsd,yuanxiaoshudi, new PopupWindowManager.LocationSelectListenr() {

					@Override
					public void onSelected(String sid, String menuStr) {
						// An empty sid means no location filter, so the label goes back to its
						// default text.
						yuanxiaoshudi=sid;
						if(TextUtils.isEmpty(yuanxiaoshudi))
					    {
					     tvYxsd.setText(R.string.yuanxiao_sd);
					    }else{
						 tvYxsd.setText(menuStr);
					     }
						initTab();
					}
					
				});
				
				
			}
			
		});
		llPici=(LinearLayout)findViewById(R.id.ll_tabs_fscs_lqpc);
		llPici.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				PopupWindowManager.showLqPiciPopupWindow(FscsResultHasZyActivity.this, llPici, ivPici, admitBatchId,new PopupWindowManager.SingleListSelectListenr() {
					
					@Override
					public void onSelected(String key, String value) {
						admitBatchId=key;
						if (TextUtils.isEmpty(admitBatchId)) {
							tvPici.setText(R.string.luqupc);
							
						}else {
							tvPici.setText(value);
						}
						initTab();
					}
				});
			}
			
		});
		llGl=(LinearLayout)findViewById(R.id.ll_tabs_fscs_lqgl);
		llGl.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				PopupWindowManager.showLqGailvPopupWindow(FscsResultHasZyActivity.this, llGl, ivGl, luqugl,new PopupWindowManager.SingleListSelectListenr() {
					
					@Override
					public void onSelected(String key, String value) {
						luqugl=key;
						if (TextUtils.isEmpty(luqugl)) {
							tvGl.setText(R.string.luqugl);
						}else {
							tvGl.setText(value);
						}
						initTab();
					}
				});
			}
			
		});
		// initView must run before initDatas, because the success path of getDatas calls initTab,
		// which uses xadapter and mSlidingTabLayout created in initView.
		initView();
		initDatas();
	}

	private void initDatas() {
		Bundle b=getIntent().getExtras();
	   
	    pMajorName=b.getString("pMajorName");
		pMajorCode=b.getString("pMajorCode");
		score=b.getString("score");
		branchId=b.getString("branchId");
		stuProvinceId=b.getString("stuProvinceId");
		admitBatchId=b.getString("admitBatchId");
		// Until the request returns, shows is the same empty list as menus, so the tab strip has
		// nothing to label.
		shows=menus;
		getDatas();
		
	}

	private void initView() {
		globalTitleView.setTitle(R.string.best_school);
		globalTitleView.setRightDiyBtnIcon(R.drawable.major_shaixuan_icon);
		globalTitleView.setRightDiyBtnVisible(true);
		globalTitleView.setRightDiyBtnOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				// The filter dialog needs the loaded sub-majors; before the first successful load
				// there is nothing to choose from.
				if(menus==null||menus.size()==0){
					showToast("未加载到数据");
					return;
				}
				// The listener ignores its models argument; initTab re-reads the isSelected flags
				// in menus. The last argument is the major name followed by the sub-major count,
				// so a name with 5 sub-majors gives "name 5".
				ddlMajor=new MajorSxDlg(FscsResultHasZyActivity.this,menus, new MajorSxDlg.MajorSelectedesListener(){

					@Override
					public void onSelected(ArrayList<SubMajorModel> models) {
						initTab();
					}
					
				},pMajorName+" "+menus.size());
				ddlMajor.show();
				setDialogSize1(ddlMajor);
			}
		});
		mViewPager = (ViewPager) findViewById(R.id.fscs_tab_pager);
		xadapter=new XsPagerAdapter(this, fragmengts);
		mViewPager.setAdapter(xadapter);
		mSlidingTabLayout = (SlidingTabLayout) findViewById(R.id.sliding_tabs_fscs);
		// 1dp and 2dp converted to pixels and truncated; at density 3.0 that gives 3px side
		// padding and 6px top and bottom padding.
		final int padding=(int) (1 * getResources().getDisplayMetrics().density);
		final int bottom_padding=(int) (2* getResources().getDisplayMetrics().density);
		mSlidingTabLayout.setXPadding(padding);
		mSlidingTabLayout.setTabCreater(new SlidingTabLayout.TabCreater(){

			@Override
			public void setTabView(View view, int position, boolean isSelect) {
				TextView tagTv=(TextView)view;
				if(isSelect){
					tagTv.setTextColor(Color.parseColor("#ff5c40"));
					tagTv.setTextSize(15);
				}else{
					tagTv.setTextColor(Color.GRAY);
					tagTv.setTextSize(14);
				}
			}

			@Override
			public View getTabView(int position) {
				TextView tagTv=new TextView(FscsResultHasZyActivity.this);
				tagTv.setGravity(Gravity.CENTER);
				tagTv.setSingleLine(true);
				tagTv.setPadding(padding, bottom_padding, padding, bottom_padding);
				// Indexes shows, so shows must match the pager's pages at every position.
				tagTv.setText(shows.get(position).getName());
				return tagTv;
			}
			
		});
		
		mSlidingTabLayout.setTextSize(14);
		mSlidingTabLayout.setType(SlidingTabLayout.TYPE_WRAP);
        mSlidingTabLayout.setDividerColors(getResources().getColor(android.R.color.transparent));
        mSlidingTabLayout.setSelectBitmap(R.drawable.tab_bottom);
        mSlidingTabLayout.setSelectedColor(getResources().getColor(R.color.red_pressed));
        mSlidingTabLayout.setViewPager(mViewPager);
        mSlidingTabLayout.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int position) {}
			
			@Override
			public void onPageScrolled(int position, float offset, int offsetPixels) {}
			
			@Override
			public void onPageScrollStateChanged(int state) {}
		});
	}
	
	/**
	 * Builds one SchoolListTab per sub-major with the current filters, score, province and branch,
	 * keeping only the View from its onCreateView; shows becomes menus so the labels line up with
	 * these pages.
	 */
	private void showAll(){
		  fragmengts.clear();
		  fragmengts=new ArrayList<View>();
		  shows=menus;
		  for(SubMajorModel sm:menus){
			SchoolListTab fr1=new SchoolListTab(this,yuanxiaoshudi,luqugl,admitBatchId,sm.getCode(),score,stuProvinceId,branchId);
		    fragmengts.add(fr1.onCreateView(getLayoutInflater(), null, null));
	}
		  xadapter.setDatas(fragmengts);	
	}
	/**
	 * Works like showAll but only for sub-majors whose isSelected flag is set, adding each to
	 * shows in the same step so labels and pages stay aligned.
	 */
	private void showSomes() {
		fragmengts.clear();
		fragmengts=new ArrayList<View>();
		shows=new ArrayList<SubMajorModel>();
		for(SubMajorModel sm:menus){
			if(sm.isSelected){
				SchoolListTab fr1=new SchoolListTab(this,yuanxiaoshudi,luqugl,admitBatchId,sm.getCode(),score,stuProvinceId,branchId);
			     fragmengts.add(fr1.onCreateView(getLayoutInflater(), null, null));
			     shows.add(sm);
			}
			
		}
		xadapter.setDatas(fragmengts);
		
	}
	/**
	 * With no sub-major selected, all are shown; otherwise only the selected ones are. The tab
	 * strip is then told to redraw its labels from the new shows.
	 */
	private void initTab(){
		if(!MajorSxDlg.checkIsSelected(menus))
		    showAll();
		else{
		    showSomes();
		}
		mSlidingTabLayout.notifyMayDataChanged();
	}
	private void getDatas(){
		// The fetch bypasses the cache (CACHE_TYPE_NOCACHE), so onCacheLoaded has nothing to do.
		RequestService.Request request = RequestBuilderUtil.searchMajorsByCategoryRequest(pMajorCode);
		RequestService.getInstance(mContext).requestData(request, new RequestService.XsCallBackListener() {
			
			@Override
			public void onSuccess(String content) {
				boolean success=CommonService.getInstance().getOperateResult(content);
				if(success){
					ArrayList<SubMajorModel> temp=SubMajorModel.paser19(content);
					if(temp!=null&&temp.size()>0){
						// Both fields point at the same list, so showAll's pages and labels come
						// from it.
						shows=menus=temp;
						initTab();
					}else{
						// An empty list or a failed result shows the empty state with no pages.
						setEmpty();
					}
				}else{
				    setEmpty();
				}
			}
			
			@Override
			public void onFailure(Throwable error, String content) {
				showToast(content);
				setError();
			}
			
			@Override
			public void onCacheLoaded(String content) {
				
			}
        },RequestService.CACHE_TYPE_NOCACHE);
	}
	@Override
	public void retryData() {
		setHasData();
		getDatas();
	}
}
