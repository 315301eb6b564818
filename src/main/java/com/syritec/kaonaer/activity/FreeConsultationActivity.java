/*
 * Free-consultation screen that only sets its title in settingInfo; its view and data setup hooks
 * are empty, so no layout is set here.
 */
package com.syritec.kaonaer.activity;

import android.os.Bundle;

import com.syritec.kaonaer.base.ShowTitleAndBackActivity;

public class FreeConsultationActivity extends ShowTitleAndBackActivity {

	@Override
	protected void settingInfo() {
		super.settingInfo();
		globalTitleView.setTitle("免费咨询");
	}
	
	@Override
	protected void initCustomView(Bundle savedInstanceState) {
		
		
	}

	@Override
	protected void initCustomData() {
		
		
	}

}
