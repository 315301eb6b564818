/*
 * Shows schools for a chosen parent major as swipeable tabs, one tab per sub-major, and each tab
 * is a school list built with the current location, batch and probability filters. The start
 * intent supplies the major code, score, province, branch and batch, and getDatas fetches the
 * sub-majors for that major code. Every later change, whether a filter popup pick or the sub-major
 * dialog, goes through initTab, which rebuilds all tab views from scratch. menus holds every
 * fetched sub-major and shows holds those that currently have a tab, while fragmengts holds their
 * views in the same order, which the tab strip relies on for its titles.
 */
package com.syritec.campuseek.activity;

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

import com.syritec.campuseek.base.ShowTitleAndBackActivity;
import com.syritec.campuseek.bean.SubMajorModel;
import com.syritec.campuseek.dialog.MajorSxDlg;
import com.syritec.campuseek.fragment.SchoolListTab;
import com.syritec.campuseek.popup.PopupWindowManager;
import com.syritec.campuseek.service.CommonService;
import com.syritec.campuseek.service.RequestService;
import com.syritec.campuseek.util.RequestBuilderUtil;
import com.syritec.kaonaer.R;
import com.miteto.mba.view.indicate.SlidingTabLayout;
import com.miteto.mba.view.indicate.XsPagerAdapter;

import java.util.ArrayList;

/**
 * Title: FscsResultHasZyActivity
 * @Description:分数测试选择专业结果页
 */
public class FscsResultHasZyActivity extends ShowTitleAndBackActivity{
	private SlidingTabLayout mSlidingTabLayout ;
	private ViewPager mViewPager ;
	private MajorSxDlg ddlMajor = null ;
	private String pMajorName = "" ;
	private String pMajorCode = "" ;
	private String score = "" ;
	private String branchId = "" ;
    private String stuProvinceId = "" ;
    private String admitBatchId = "" ;
	
	/**
	 * menus is the full fetched sub-major list and also carries the isSelected flags that the
	 * filter dialog works on. shows is either menus itself or a new list of its selected entries,
	 * and its entry at index i must match the view at index i in fragmengts, because getTabView
	 * titles tab i from shows.
	 */
	private ArrayList<SubMajorModel> menus = new ArrayList<SubMajorModel>() ;
	private ArrayList<SubMajorModel> shows = new ArrayList<SubMajorModel>() ;
	
	private ArrayList<View> fragmengts = new ArrayList<View>() ;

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

	private XsPagerAdapter xadapter = null ;

	/**
	 * Packs the six arguments as string extras under their own names, and initDatas reads them
	 * back under the same keys, so a key renamed on one side must also be renamed on the other.
	 */
	public static void lauch(Context mContext,
			String pMajorName,String pMajorCode,
			String score,String stuProvinceId,String branchId,String admitBatchId){
		Intent intent = new Intent(mContext, FscsResultHasZyActivity.class);
		intent.putExtra("pMajorName", pMajorName);
		intent.putExtra("pMajorCode", pMajorCode);
		intent.putExtra("score", score);
		intent.putExtra("stuProvinceId", stuProvinceId);
		intent.putExtra("branchId", branchId);
		intent.putExtra("admitBatchId", admitBatchId);
		mContext.startActivity(intent);
	}
	@Override
	protected void settingInfo() {
		super.settingInfo() ;
		titleName = "分数测试选择专业结果页" ;
	}
	@Override
	protected void initCustomView(Bundle savedInstanceState) {
		setXsContentView(R.layout.act_fscs_result_haszy);
		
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
                // The popup is given the current yuanxiaoshudi as the existing choice. A pick with
                // an empty id resets the label to the default text. initTab then rebuilds every
                // tab, because each SchoolListTab receives the filter values only when it is
                // constructed.
                PopupWindowManager.showLocationPopupWindow(FscsResultHasZyActivity.this, llYxsd, ivYxsd, yuanxiaoshudi,new PopupWindowManager.LocationSelectListenr() {
                    @Override
                    public void onSelected(String id, String menStr) {
                        yuanxiaoshudi = id;
                        if (TextUtils.isEmpty(yuanxiaoshudi)) {
                            tvYxsd.setText(R.string.yuanxiao_sd);
                        } else {
                            tvYxsd.setText(menStr);
                        }
                        initTab();
                    }
                });
            }
        });

		llPici = (LinearLayout) findViewById(R.id.ll_tabs_fscs_lqpc) ;
		llPici.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Follows the same pattern as the location filter, keyed on admitBatchId, which by
                // the time of a click already holds the batch passed in the start intent.
                PopupWindowManager.showLqPiciPopupWindow(FscsResultHasZyActivity.this, llPici, ivPici,admitBatchId,new PopupWindowManager.SingleListSelectListenr() {
                    @Override
                    public void onSelected(String id, String menStr) {
                        admitBatchId = id;
                        if (TextUtils.isEmpty(admitBatchId)) {
                            tvPici.setText(R.string.luqupc);
                        } else {
                            tvPici.setText(menStr);
                        }
                        initTab();
                    }
                });
            }
        });

        llGl = (LinearLayout) findViewById(R.id.ll_tabs_fscs_lqgl) ;
        llGl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PopupWindowManager.showLqGailvPopupWindow(FscsResultHasZyActivity.this, llGl, ivGl, luqugl,new PopupWindowManager.SingleListSelectListenr() {
                    @Override
                    public void onSelected(String id, String menStr) {
                        luqugl = id;
                        if (TextUtils.isEmpty(luqugl)) {
                            tvGl.setText(R.string.luqugl);
                        } else {
                            tvGl.setText(menStr);
                        }
                        initTab();
                    }
                });
            }
        });
        // initView must run before initDatas, because getDatas can end in initTab, which uses
        // xadapter and mSlidingTabLayout, and both are created in initView.
        initView();
		initDatas();
	}
	private void initDatas(){
		Bundle b = getIntent().getExtras() ;
		pMajorName = b.getString("pMajorName") ;
		pMajorCode = b.getString("pMajorCode") ;
		score = b.getString("score") ;
		branchId = b.getString("branchId") ;
		stuProvinceId = b.getString("stuProvinceId") ;
        admitBatchId = b.getString("admitBatchId") ;
		// menus is still empty here, so no tabs appear until getDatas succeeds and replaces both
		// lists.
		shows = menus ;
		getDatas() ;
	}

	private void initView(){
		globalTitleView.setTitle(R.string.best_school);
		globalTitleView.setRightDiyBtnTextSize(14);
		globalTitleView.setRightDiyBtnText(R.string.sc_zy_sx);
		globalTitleView.setRightDiyBtnOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The dialog needs the fetched list, so before getDatas succeeds, or after it
				// found nothing, only a toast is shown.
				if (menus == null || menus.size() == 0) {
					showToast("未加载到数据");
				} else {
					ddlMajor = new MajorSxDlg(
							FscsResultHasZyActivity.this,
							menus, new MajorSxDlg.MajorSelectedesListener() {

								@Override
								public void onSelected(
										ArrayList<SubMajorModel> selecteds) {
									// The selecteds argument is not read. initTab works from the
									// isSelected flags on menus, which is the list this dialog is
									// built over.
									initTab();
								}
							},pMajorName + " " + menus.size());
					ddlMajor.show();
					setDialogSize1(ddlMajor);
				}

			}
		});

		mViewPager = (ViewPager) findViewById(R.id.fscs_tab_pager) ;
		xadapter = new XsPagerAdapter(this,fragmengts) ;
		mViewPager.setAdapter(xadapter);
		
		mSlidingTabLayout = (SlidingTabLayout) findViewById(R.id.sliding_tabs_fscs);
		
		// Both paddings scale dp to pixels and are truncated to int: at density 2.0 they are 2 and
		// 4 px, and at 1.5 they are 1 and 3 px.
		final int padding = (int)(1*getResources().getDisplayMetrics().density) ;
		final int bottom_padding = (int)(2*getResources().getDisplayMetrics().density) ;
		
		mSlidingTabLayout.setXPadding(padding);
		
		mSlidingTabLayout.setTabCreater(new SlidingTabLayout.TabCreater() {
			@Override
			public void setTabView(View view, int position, boolean isSelect) {
				TextView tagTv = (TextView)view;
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
				TextView tagTv = new TextView(FscsResultHasZyActivity.this);
				tagTv.setGravity(Gravity.CENTER);
				tagTv.setSingleLine(true);
				tagTv.setPadding(padding, bottom_padding, padding, bottom_padding);
				// Titles come from shows, so shows must hold at least as many entries as the
				// adapter has pages.
				tagTv.setText(shows.get(position).getName());
				return tagTv;
			}
		});
		
		mSlidingTabLayout.setTextSize(14);
		mSlidingTabLayout.setType(1);
		mSlidingTabLayout.setDividerColors(getResources().getColor(android.R.color.transparent));
		mSlidingTabLayout.setSelectBitmap(R.drawable.tab_bottom);
		mSlidingTabLayout.setSelectedColor(getResources().getColor(R.color.red_pressed));
		
		mSlidingTabLayout.setViewPager(mViewPager);
		
		mSlidingTabLayout.setOnPageChangeListener(new ViewPager.OnPageChangeListener(){
			@Override public void onPageScrollStateChanged(int state) {}
			@Override public void onPageScrolled(int position,float positionOffset, int positionOffsetPixels) {}
			@Override public void onPageSelected(int position) {}
		});
	}
	/**
	 * Used when no sub-major is selected: it makes one tab per entry of menus, in fetch order, and
	 * makes shows the same list object as menus.
	 */
	private void showAll(){
		fragmengts.clear();
		shows = menus ;
		fragmengts = new ArrayList<View>() ;
		
		for(SubMajorModel sm :menus){
			SchoolListTab fr1 = new SchoolListTab(FscsResultHasZyActivity.this,
                    yuanxiaoshudi,luqugl,admitBatchId,sm.getCode(),score,stuProvinceId,branchId);
			fragmengts.add(fr1.onCreateView(getLayoutInflater(), null, null)) ;
		}
		xadapter.setDatas(fragmengts) ;
	}
	/**
	 * Builds tabs only for sub-majors whose isSelected flag is set, and adds each one to shows in
	 * the same pass, so titles and pages stay in step.
	 */
	private void showSomes(){
		fragmengts.clear();
		fragmengts = new ArrayList<View>() ;
		shows = new ArrayList<SubMajorModel>() ;
		
		for(SubMajorModel sm :menus){
			if(sm.isSelected){
				SchoolListTab fr1 = new SchoolListTab(FscsResultHasZyActivity.this,
                        yuanxiaoshudi,luqugl,admitBatchId,sm.getCode(),score,stuProvinceId,branchId);
				fragmengts.add(fr1.onCreateView(getLayoutInflater(), null, null)) ;
				shows.add(sm) ;
			}
		}
		xadapter.setDatas(fragmengts) ;
	}

	/**
	 * This is the single refresh point after a data load, a filter change or the dialog closing.
	 * notifyMayDataChanged is called after the adapter has its new views, so the tab strip
	 * rebuilds its titles from the updated shows.
	 */
	private void initTab() {
		if (!MajorSxDlg.checkIsSelected(menus)) {
			showAll();
		} else {
			showSomes();
		}
		mSlidingTabLayout.notifyMayDataChanged();
	}

	/**
	 * Fetches the sub-majors of pMajorCode. A failed operate result and an empty parse both show
	 * the empty state, while a transport failure shows the error message and the error state, from
	 * which retryData starts over.
	 */
	private void getDatas(){
		RequestService.Request request = RequestBuilderUtil
				.searchMajorsByCategoryRequest(pMajorCode);
		RequestService.getInstance(mContext).requestData(request,
						new RequestService.XsCallBackListener() {

							@Override
							public void onSuccess(String content) {
								boolean success = CommonService
										.getInstance().getOperateResult(content);
								if(success){
									// A non-empty parse replaces both menus and shows with the new
									// list, so no earlier selection flags carry over.
									ArrayList<SubMajorModel> temp = SubMajorModel.paser19(content);
									if(temp!=null && temp.size()>0 ){
										menus = temp ;
										shows = temp ;
										initTab();
									}else{
										setEmpty();
									}
								}else{
									setEmpty();
								}
							}
							
							@Override
							public void onFailure(Throwable error, String errMsg) {
								showToast(errMsg);
								setError();
							}

							@Override
							public void onCacheLoaded(String content) {
								
							}
						},502);
	}
	
	@Override
	public void retryData() {
		setHasData();
		getDatas();
	}
}
