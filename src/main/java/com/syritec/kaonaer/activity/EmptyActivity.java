/*
 * Shows the act_loading layout under the title set in settingInfo, and does nothing further.
 */
package com.syritec.kaonaer.activity;

import android.os.Bundle;

import com.syritec.kaonaer.R;
import com.syritec.kaonaer.base.ShowTitleAndBackActivity;

public class EmptyActivity extends ShowTitleAndBackActivity {

    @Override
    protected void settingInfo() {
        super.settingInfo();
        // Set after super.settingInfo() so this title replaces any default the base class assigns.
        titleName = "欢迎界面";
    }

    @Override
    protected void initCustomView(Bundle savedInstanceState) {
        setXsContentView(R.layout.act_loading);
        jump();
    }

    private void jump() {
    }

    @Override
    protected void initCustomData() {
    }
}
