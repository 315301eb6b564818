/*
 * Hosts a two-tab screen whose tabs switch between the Benke and Zhuanke content panes and tell
 * the matching fragment to refresh. lauch4Result starts it for a result and passes the caller's
 * request code and a current value. initCustomView builds the tabs, and onTabChanged recolors both
 * indicators before calling onDisPlay on the fragment whose index matches the chosen tab.
 */
package com.syritec.campuseek.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.syritec.campuseek.base.BaseActivity;
import com.syritec.campuseek.fragment.BaseFragment;
import com.syritec.kaonaer.R;

public class FscsZyXxActivity extends BaseActivity implements TabHost.OnTabChangeListener{
	
	/**
	 * Static, so the value read from the latest launch's intent is shared by every instance; it
	 * stays -111 until initCustomView runs and becomes -2 when the intent carries no "requestCode"
	 * extra.
	 */
	public static int requestCode = -111;
	
	/**
	 * Tab indexes; they must match the order of the addTab calls in initTabHost and the order of
	 * fragments in the fragment manager.
	 */
	public final static int Benke = 0;
	public final static int Zhuanke = 1;
	private final String TabBenke = "Benke";
	private final String TabZhuanke = "TabZhuanke";
	private TabHost tabHost;
	private TextView tvBenke = null;
	private TextView tvZhuanke = null;
	private RelativeLayout llBenkeBg = null;
	private RelativeLayout llZhuankeBg = null;
	private String currentTab = TabBenke;
	
	/**
	 * The request code goes both into the intent extra, where initCustomView reads it back, and to
	 * startActivityForResult, so the caller's onActivityResult sees the same number.
	 */
	public static void lauch4Result(Activity context,int requestCode,String action,String currentStr) {
		Intent intent = new Intent(context,FscsZyXxActivity.class);
		intent.setAction(action);
		intent.putExtra("requestCode",requestCode);
		intent.putExtra("currentStr", currentStr);
		context.startActivityForResult(intent, requestCode);
	}
	
	@Override
	protected void settingInfo() {
		this.supportFullScreen = true;
		this.supportBackAlert = false;
		this.titleName = "分数测试专业选项界面";
	}
	
	@Override
	protected void initCustomView(Bundle savedInstanceState) {
		setXsContentView(R.layout.act_fszhuanyexz);
		contentLayout.findViewById(R.id.global_title_back_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		initTabHost();
		requestCode = getIntent().getIntExtra("requestCode", -2);
	}
	
	@Override
	protected void initCustomData() {
		
	}
	
	private void initTabHost() {
		
		tabHost = (TabHost) findViewById(android.R.id.tabhost);
        // A TabHost found by id must be set up before tabs are added.
        tabHost.setup();

        tabHost.addTab(tabHost.newTabSpec(TabBenke)
                .setIndicator(getTabView(Benke)).setContent(R.id.tab_fs_benke));
        tabHost.addTab(tabHost.newTabSpec(TabZhuanke)
                .setIndicator(getTabView(Zhuanke)).setContent(R.id.tab_fs_zhuanke));

		tabHost.setOnTabChangedListener(this);
        // The indicators built by getTabView already show Benke as selected, so the first view
        // looks right before any tab-change event arrives.
        setTabIndex(Benke);
	}
	
	/**
	 * Each call inflates a new indicator and stores its text and background views in fields that
	 * onTabChanged recolors later. Both indexes must therefore be built before the first tab
	 * change, or those fields are still null.
	 */
	private View getTabView(int index){
		View view = LayoutInflater.from(this).inflate(R.layout.tab_text_item, null);
		switch (index) {
		case Benke:
			llBenkeBg = (RelativeLayout) view.findViewById(R.id.tabhost_item_content_field);
			tvBenke = (TextView) view.findViewById(R.id.tv_tab_item);
			tvBenke.setTextColor(getResources().getColor(R.color.orange));
			tvBenke.setText("本科");
			llBenkeBg.setBackgroundColor(getResources().getColor(R.color.white));
			break;
			
		case Zhuanke:
			llZhuankeBg = (RelativeLayout) view.findViewById(R.id.tabhost_item_content_field);
			tvZhuanke = (TextView) view.findViewById(R.id.tv_tab_item);
			tvZhuanke.setTextColor(getResources().getColor(R.color.white));
			tvZhuanke.setText("专科");
			llZhuankeBg.setBackgroundColor(getResources().getColor(R.color.orange));
			break;

		default:
			break;
		}
		return view;
	}
	
	public void setTabIndex(int index){
		tabHost.setCurrentTab(index);
	}

	@Override
	public void onTabChanged(String tabId) {
		int index = 0;
		currentTab = tabId;
		tvBenke.setTextColor(getResources().getColor(R.color.white));
		llBenkeBg.setBackgroundColor(getResources().getColor(R.color.orange));
		tvZhuanke.setTextColor(getResources().getColor(R.color.white));
		llZhuankeBg.setBackgroundColor(getResources().getColor(R.color.orange));
		if (TabBenke.equals(tabId)) {
			index = Benke;
			tvBenke.setTextColor(getResources().getColor(R.color.orange));
			llBenkeBg.setBackgroundColor(getResources().getColor(R.color.white));
		}else if (TabZhuanke.equals(tabId)) {
			index = Zhuanke;
			tvZhuanke.setTextColor(getResources().getColor(R.color.orange));
			llZhuankeBg.setBackgroundColor(getResources().getColor(R.color.white));
		}
		// Assumes the fragment manager's list holds the Benke fragment at 0 and the Zhuanke
		// fragment at 1.
		BaseFragment bf = (BaseFragment) getSupportFragmentManager().getFragments().get(index);
		bf.onDisPlay();
	}
}
