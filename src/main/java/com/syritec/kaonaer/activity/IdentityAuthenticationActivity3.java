/*
 * Subclass of BaseActivity whose three setup hooks are empty, so it sets no layout, title or data
 * of its own.
 */
package com.syritec.kaonaer.activity;

import android.os.Bundle;

import com.syritec.kaonaer.base.BaseActivity;

public class IdentityAuthenticationActivity3 extends BaseActivity {

	@Override
	protected void settingInfo() {
		
	}

	@Override
	protected void initCustomView(Bundle savedInstanceState) {
		
	}

	@Override
	protected void initCustomData() {
		
	}

}
