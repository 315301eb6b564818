/*
 * Shows a two-tab choice screen, with 本科 and 专科 tabs in a TabHost. Each tab's indicator is
 * inflated from one shared item layout, and its text and background views are kept in fields so
 * that onTabChanged can restyle both tabs. Other screens open it through lauch4Result for a
 * result, and initCustomView reads the passed request code back into the static field. On every
 * tab change, both indicators are reset to white text on orange, the chosen one is switched to
 * orange text on white, and the fragment at the matching list position is told onDisPlay.
 */
package com.syritec.kaonaer.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.syritec.kaonaer.R;
import com.syritec.kaonaer.base.BaseActivity;
import com.syritec.kaonaer.fragment.BaseFragment;

/**
 * 分数测试专业选项界面
 */
public class FscsZyXxActivity extends BaseActivity implements
		TabHost.OnTabChangeListener {

	/**
	 * Static, so the value is shared by all instances. It starts at -111 and is overwritten in
	 * initCustomView with the intent extra, or with -2 when the extra is absent.
	 */
	public static int requestCode = -111;
	public static final int Benke = 0; //本科
	public static final int Zhuanke = 1; //专科
	/**
	 * onTabChanged compares its tabId against these two tag strings to map a tab back to Benke or
	 * Zhuanke.
	 */
	private final String TabBenke = "Benke";
	private final String TabZhuanke = "TabZhuanke";
	private TabHost tabHost;
	private TextView tvBenke = null;
	private TextView tvZhuanke = null;
	private RelativeLayout llBenkeBg = null;
	private RelativeLayout llZhuankeBg = null;
	private String currentTab = TabBenke;


	/**
	 * The request code goes both into the intent extras and into startActivityForResult, so the
	 * result comes back under the same code that initCustomView reads.
	 */
	public static void lauch4Result(Activity context, int requestCode ,String action,String currentStr) {
		Intent mIntent = new Intent(context, FscsZyXxActivity.class);
		mIntent.setAction(action);
		mIntent.putExtra("requestCode", requestCode);
		mIntent.putExtra("currentStr", currentStr);
		
		context.startActivityForResult(mIntent, requestCode);

	}

	@Override
	protected void settingInfo() {

		supportFullScreen = true;
		supportBackAlert = false;
		titleName = "分数测试专业选项界面";

	}

	@Override
	protected void initCustomData() {

	}
	
	@Override
	protected void initCustomView(Bundle savedInstanceState) {

		setXsContentView(R.layout.act_fszhuanyexz);

		contentLayout.findViewById(R.id.global_title_back_btn).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						FscsZyXxActivity.this.finish();
					}
				});

		// Tabs must be built before reading the extra, and before any tab change, because
		// onTabChanged dereferences the four view fields that getTabView fills.
		initTabHost();
		requestCode = getIntent().getIntExtra("requestCode", -2);

	}

	private void initTabHost() {
		this.tabHost = (TabHost) findViewById(android.R.id.tabhost);
		this.tabHost.setup();

		// Tabs are added in Benke then Zhuanke order, so their tab indexes equal the Benke (0) and
		// Zhuanke (1) constants.
		this.tabHost.addTab(this.tabHost.newTabSpec(TabBenke)
				.setIndicator(getTabView(Benke))
				.setContent(R.id.tab_fs_benke));
		
		this.tabHost.addTab(this.tabHost.newTabSpec(TabZhuanke)
				.setIndicator(getTabView(Zhuanke))
				.setContent(R.id.tab_fs_zhuanke));
		
		this.tabHost.setOnTabChangedListener(this);

		setTabIndex(Benke);
		
	}

	/**
	 * 生成标签视图
	 *
	 * @param index 索引
	 * @return 标签视图
	 */
	private View getTabView(int index) {
		// The layout is inflated with no parent, and every call produces a fresh indicator view.
		View view = LayoutInflater.from(this).inflate(R.layout.tab_text_item, null);
		//获取相关控件
		switch (index) {
			// The starting colours give the selected look, orange text on white, which matches
			// Benke being the initial tab.
			case Benke: {
				llBenkeBg = (RelativeLayout) view.findViewById(R.id.tabhost_item_content_field);
				tvBenke = (TextView) view.findViewById(R.id.tv_tab_item);
				tvBenke.setTextColor(getResources().getColor(R.color.orange));
				tvBenke.setText("本科");
				llBenkeBg.setBackgroundColor(getResources().getColor(R.color.white));
				break;
			}
			// The starting colours give the unselected look, white text on orange.
			case Zhuanke: {
				llZhuankeBg = (RelativeLayout) view.findViewById(R.id.tabhost_item_content_field);
				tvZhuanke = (TextView) view.findViewById(R.id.tv_tab_item);
				tvZhuanke.setTextColor(getResources().getColor(R.color.white));
				tvZhuanke.setText("专科");
				llZhuankeBg.setBackgroundColor(getResources().getColor(R.color.orange));

				break;
			}
			default:break;
		}
		return  view;
	}

	public void setTabIndex(int index) {
		this.tabHost.setCurrentTab(index);
	}

	@Override
	public void onTabChanged(String tabId) {

		currentTab = tabId;
		int index = 0;


		//初始化状态
		tvBenke.setTextColor(getResources().getColor(R.color.white));
		// Both tabs are first set to the unselected style, so only the branch below has to paint
		// the chosen one.
		llBenkeBg.setBackgroundColor(getResources().getColor(R.color.orange));

		tvZhuanke.setTextColor(getResources().getColor(R.color.white));
		llZhuankeBg.setBackgroundColor(getResources().getColor(R.color.orange));

		if (TabBenke.equals(tabId)) {

			index = Benke;
			tvBenke.setTextColor(getResources().getColor(R.color.orange));
			llBenkeBg.setBackgroundColor(getResources().getColor(R.color.white));

		} else if (TabZhuanke.equals(tabId)) {

			index = Zhuanke;
			tvZhuanke.setTextColor(getResources().getColor(R.color.orange));

			llZhuankeBg.setBackgroundColor(getResources().getColor(R.color.white));

		}

		// The tab index is used as a position in the fragment manager's list. For example, tabId
		// "TabZhuanke" gives index 1, so the second fragment must be a BaseFragment. An unknown
		// tabId falls back to index 0.
		BaseFragment bf = (BaseFragment) getSupportFragmentManager().getFragments().get(index);
		bf.onDisPlay();


	}
}
