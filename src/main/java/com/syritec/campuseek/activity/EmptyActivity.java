/*
 * Shows the loading layout under the title set in settingInfo, then calls jump.
 */
package com.syritec.campuseek.activity;

import android.os.Bundle;

import com.syritec.campuseek.base.ShowTitleAndBackActivity;
import com.syritec.kaonaer.R;

public class EmptyActivity extends ShowTitleAndBackActivity {

	
	@Override
	protected void settingInfo() {
		super.settingInfo();
		titleName = "欢迎界面";
	}
	@Override
	protected void initCustomView(Bundle savedInstanceState) {
		setXsContentView(R.layout.act_loading);
		jump();
	}

	@Override
	protected void initCustomData() {
		
	}
	private void jump(){
		
	}
}
