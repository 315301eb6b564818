/*
 * An Activity base that turns on full screen, turns off the back alert, and leaves its setup hooks
 * empty.
 */
package com.syritec.kaonaer.base;

import android.os.Bundle;
import android.view.View;

public class HideTitleActivity extends BaseActivity {

	@Override
	protected void settingInfo() {
		supportFullScreen = true;
		supportBackAlert = false;
	}

	@Override
	protected void initCustomView(Bundle savedInstanceState) {

	}

	@Override
	protected void initCustomData() {

	}

	/**
	 * Searches only contentLayout once it exists, falling back to the window lookup while it is
	 * null.
	 */
	@Override
	public View findViewById(int id) {
		return contentLayout != null ? contentLayout.findViewById(id) : super
				.findViewById(id);
	}
}
