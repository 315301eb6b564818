/*
 * Hosts two fragment tabs in a TabHost, one for Benke and one for Zhuanke, switched by a pair of
 * radio buttons in the title. Checking a radio button recolors both buttons and moves the tab host
 * to the matching index. Each tab change then fetches the fragment at that index from the fragment
 * manager, marks it as coming from "search" and tells it to display. initCustomView must finish
 * binding the radio buttons before initTabHost runs, because initTabHost indexes them by the
 * current tab.
 */
package com.syritec.kaonaer.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TabHost;

import com.syritec.kaonaer.R;
import com.syritec.kaonaer.base.BaseActivity;
import com.syritec.kaonaer.fragment.FscszyBenkeFragment;
import com.syritec.kaonaer.fragment.FscszyZhuankeFragment;

public class SearchCoursesAnalysisActivity extends BaseActivity  implements TabHost.OnTabChangeListener, CompoundButton.OnCheckedChangeListener{

    /**
     * Benke and Zhuanke are positions used three ways: as the radioButtons index, the tab index
     * and the fragment list index. All three orders must agree.
     */
    public final static int Benke = 0;
    public final static int Zhuanke = Benke + 1;
    @Override
    protected void settingInfo() {
            //foot开关
            supportFullScreen = true;
    // 返回开关
            supportBackAlert = false;


        titleName = "专业分析";
    }


    public static void lauch(Context context){
        Intent intent = new Intent(context,SearchCoursesAnalysisActivity.class);

        context.startActivity(intent);

    }

    @Override
    protected void initCustomView(Bundle savedInstanceState) {
        setXsContentView(R.layout.act_fszhuanyexz);
        tvBenke = (RadioButton)contentLayout. findViewById(R.id.benke_rb);
        tvZhuanke = (RadioButton) contentLayout.findViewById(R.id.zhuanke_rb);
        majorRg = (RadioGroup) contentLayout.findViewById(R.id.title);

        tvBenke.setOnCheckedChangeListener(this);
        tvZhuanke.setOnCheckedChangeListener(this);
        // The array is filled by view tag, not by id, so the tagged buttons must be the same
        // benke_rb and zhuanke_rb views given the listener above. Otherwise onCheckedChanged
        // matches neither branch.
        radioButtons = new RadioButton[]{(RadioButton) majorRg.findViewWithTag("Benke")
                , (RadioButton) majorRg.findViewWithTag("Zhuanke")};
        radioButtons[Benke].setTextColor(getResources().getColor(R.color.blue_bg));
        radioButtons[Zhuanke].setTextColor(getResources().getColor(R.color.d2e8ff));

        contentLayout.findViewById(R.id.global_title_back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        initTabHost();
    }



    private  TabHost tabHost;
    private final String TabBenke = "Benke";
    private final String TabZhuanke = "Ta\tbZhuanke";

    RadioGroup majorRg;
    RadioButton[] radioButtons;
    private void initTabHost() {
        tabHost = (TabHost) findViewById(android.R.id.tabhost);
        // setup() is required before addTab when the TabHost is found with findViewById rather
        // than supplied by a TabActivity.
        tabHost.setup();

        tabHost.addTab(tabHost.newTabSpec(TabBenke).setIndicator("Benke")
                .setContent(R.id.tab_fs_benke));
        tabHost.addTab(tabHost.newTabSpec(TabZhuanke).setIndicator("Zhuanke")
                .setContent(R.id.tab_fs_zhuanke));
        // Checking the button fires onCheckedChanged, which now sees a non-null tabHost. The
        // tab-change listener is not attached yet, so that listener notifies no fragment.
        radioButtons[tabHost.getCurrentTab()].setChecked(true);

        tabHost.setOnTabChangedListener(this);
        // The Benke fragment at list position 0 is then set up and displayed directly below, not
        // through onTabChanged.
        setTabIndex(Benke);
        FscszyBenkeFragment bf =  ( (FscszyBenkeFragment)  getSupportFragmentManager().getFragments().get(0));
        bf.setFrom("search");
        bf. onDisPlay();
    }

    private RadioButton tvBenke = null;
    private RadioButton tvZhuanke = null;
    private RelativeLayout llBenkeBg = null;
    private RelativeLayout llZhuankeBg = null;
    public   void setTabIndex(int i) {
        tabHost.setCurrentTab(i);
    }

    @Override
    public void onTabChanged(String tabId) {
        int i = 0;
        if (TabBenke.equals(tabId)) {
            i = Benke;
            // Assumes getFragments() lists the Benke fragment at 0 and the Zhuanke fragment at 1;
            // a different order makes these casts fail.
            FscszyBenkeFragment bf =  ( (FscszyBenkeFragment)  getSupportFragmentManager().getFragments().get(i));
            bf.setFrom("search");
            bf. onDisPlay();
        } else if (TabZhuanke.equals(tabId)) {
            i = Zhuanke;
            FscszyZhuankeFragment bf =  ( (FscszyZhuankeFragment)  getSupportFragmentManager().getFragments().get(i));
            bf.setFrom("search");
            bf. onDisPlay();
        }

    }

    @Override
    protected void initCustomData() {

    }
    public static boolean isShow = false;
    public static int requestCode = -111;

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Only the newly checked button is handled; the unchecked partner's event is ignored, so
        // each switch runs once.
        if (isChecked){
            // The button listeners are attached in initCustomView before initTabHost creates the
            // host, so an early check event has nothing to switch.
            if (tabHost == null) {
                return;
            }
            if (buttonView == radioButtons[Benke]) {
                tabHost.setCurrentTabByTag("Benke");
                radioButtons[Benke].setTextColor(getResources().getColor(R.color.blue_bg));
                radioButtons[Zhuanke].setTextColor(getResources().getColor(R.color.d2e8ff));
                tabHost.setCurrentTab(Benke);
            } else if (buttonView == radioButtons[Zhuanke]) {
                tabHost.setCurrentTabByTag("Zhuanke");
                radioButtons[Zhuanke].setTextColor(getResources().getColor(R.color.blue_bg));
                radioButtons[Benke].setTextColor(getResources().getColor(R.color.d2e8ff));
                tabHost.setCurrentTab(Zhuanke);
            }
        }
    }
}
