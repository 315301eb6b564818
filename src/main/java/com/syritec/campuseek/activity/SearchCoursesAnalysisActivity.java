/*
 * Hosts two tabs, 本科 and 专科, each backed by a fragment inside a TabHost. initTabHost builds both
 * tabs with custom indicator views, registers the activity as the tab-change listener, selects tab
 * 0 and tells the first fragment to display. getTabView keeps each indicator's text and background
 * views so onTabChanged can repaint them. Fragments are fetched by position from the support
 * fragment manager, so their order must match Benke = 0 and Zhuanke = 1.
 */
package com.syritec.campuseek.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.syritec.campuseek.base.BaseActivity;
import com.syritec.campuseek.fragment.FscszyBenkeFragment;
import com.syritec.campuseek.fragment.FscszyZhuankeFragment;
import com.syritec.kaonaer.R;

public class SearchCoursesAnalysisActivity extends BaseActivity implements
		TabHost.OnTabChangeListener {
	/**
	 * These constants serve as indicator ids in getTabView, as tab indices, and as positions in
	 * getFragments().
	 */
	public static final int Benke = 0;
	public static final int Zhuanke = 1;
	public static int requestCode = 0xffffff91;

	private TabHost tabHost;
	/**
	 * Tab tags that onTabChanged compares to decide which tab was picked.
	 */
	private final String TabBenke = "Benke";
	private final String TabZhuanke = "TabZhuanke";

	private TextView tvBenke = null;
	private TextView tvZhuanke = null;
	private RelativeLayout llBenkeBg = null;
	private RelativeLayout llZhuankeBg = null;
	/**
	 * Holds the tag of the last tab chosen, updated in onTabChanged.
	 */
	private String currentTab = TabBenke;

	@Override
	protected void settingInfo() {
		supportFullScreen = true;
		supportBackAlert = false;
		titleName = "专业分析";
	}

	public static void lauch(Context context) {
		Intent intent = new Intent(context, SearchCoursesAnalysisActivity.class);
		context.startActivity(intent);
	}

	@Override
	protected void initCustomView(Bundle savedInstanceState) {
		setXsContentView(R.layout.act_fszhuanyexz);
		// The back button inside the content layout closes the screen.
		contentLayout.findViewById(R.id.global_title_back_btn)
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});
		initTabHost();
	}

	@Override
	protected void initCustomData() {

	}

	private void initTabHost() {
		tabHost = (TabHost) findViewById(android.R.id.tabhost);
		tabHost.setup();
		tabHost.addTab(tabHost.newTabSpec(TabBenke)
				.setIndicator(getTabView(Benke)).setContent(R.id.tab_fs_benke));
		tabHost.addTab(tabHost.newTabSpec(TabZhuanke)
				.setIndicator(getTabView(Zhuanke))
				.setContent(R.id.tab_fs_zhuanke));

		tabHost.setOnTabChangedListener(this);
		// TabHost.setCurrentTab returns early when the index is already current, so selecting tab
		// 0 here need not reach onTabChanged; the first fragment is therefore shown directly
		// below.
		setTabIndex(0);
		// The cast assumes the Benke fragment is first in the fragment manager's list.
		FscszyBenkeFragment bf = (FscszyBenkeFragment) getSupportFragmentManager()
				.getFragments().get(Benke);
		bf.setFrom("search");
		bf.onDisPlay();
	}

	/**
	 * The Benke indicator starts orange on white, which marks it selected, and the Zhuanke one
	 * starts white on orange, which matches tab 0 being current at start.
	 */
	private View getTabView(int index) {
		View view = LayoutInflater.from(this).inflate(R.layout.tab_text_item,
				null);
		switch (index) {
		case Benke:
			llBenkeBg = (RelativeLayout) view
					.findViewById(R.id.tabhost_item_content_field);
			tvBenke = (TextView) view.findViewById(R.id.tv_tab_item);
			tvBenke.setTextColor(getResources().getColor(R.color.orange));
			tvBenke.setText("本科");
			llBenkeBg.setBackgroundColor(getResources().getColor(R.color.white));
			break;
		case Zhuanke:
			llZhuankeBg = (RelativeLayout) view
					.findViewById(R.id.tabhost_item_content_field);
			tvZhuanke = (TextView) view.findViewById(R.id.tv_tab_item);
			tvZhuanke.setTextColor(getResources().getColor(R.color.white));
			tvZhuanke.setText("专科");
			llZhuankeBg.setBackgroundColor(getResources().getColor(
					R.color.orange));
			break;
		default:
			break;
		}
		return view;
	}

	public void setTabIndex(int index) {
		tabHost.setCurrentTab(index);
	}

	@Override
	public void onTabChanged(String tabId) {
		currentTab = tabId;
		// Both tabs are first reset to white text on orange, then the matching branch highlights
		// one; a tag matching neither leaves both unselected.
		tvBenke.setTextColor(getResources().getColor(R.color.white));
		llBenkeBg.setBackgroundColor(getResources().getColor(R.color.orange));

		tvZhuanke.setTextColor(getResources().getColor(R.color.white));
		llZhuankeBg.setBackgroundColor(getResources().getColor(R.color.orange));
		int index = 0;
		if (TabBenke.equals(tabId)) {
			index = Benke;
			tvBenke.setTextColor(getResources().getColor(R.color.orange));
			llBenkeBg.setBackgroundColor(getResources().getColor(R.color.white));

			FscszyBenkeFragment bf = (FscszyBenkeFragment) getSupportFragmentManager()
					.getFragments().get(Benke);
			// The source is set to "search" and onDisPlay is called on every selection, so the
			// fragment is told to display each time its tab is shown.
			bf.setFrom("search");
			bf.onDisPlay();
		} else if (TabZhuanke.equals(tabId)) {
			index = Zhuanke;
			tvZhuanke.setTextColor(getResources().getColor(R.color.orange));
			llZhuankeBg.setBackgroundColor(getResources().getColor(R.color.white));

			FscszyZhuankeFragment bf = (FscszyZhuankeFragment) getSupportFragmentManager()
					.getFragments().get(index);
			bf.setFrom("search");
			bf.onDisPlay();
		}

	}

}
