/*
 * Screen built on BaseActivity's settingInfo, initCustomView and initCustomData hooks, started
 * from any Context through lauch.
 */
package com.syritec.kaonaer.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;

import com.syritec.kaonaer.base.BaseActivity;
import com.syritec.kaonaer.R;

/**
 * Shows one static image stretched to fill the content area. Nothing is loaded, so initCustomData
 * is empty.
 */
public class SearchEmploymentActivity extends BaseActivity {

	@Override
	protected void settingInfo() {
		supportBackAlert = false;
		titleName = "就业方向";
	}
	
	/**
	 * Sends an Intent with no extras, so the screen needs no input to show.
	 */
	public static void lauch(Context context) {
		Intent intent = new Intent(context, SearchEmploymentActivity.class);
		context.startActivity(intent);
	}
	
	@Override
	protected void initCustomView(Bundle savedInstanceState) {
		ImageView iv = new ImageView(mContext);
		iv.setImageResource(R.drawable.search_schoolanalysis);
		// FIT_XY scales width and height separately, so the image's aspect ratio is not kept.
		iv.setScaleType(ImageView.ScaleType.FIT_XY);
		setXsContentView(iv);
		globalTitleView.setTitle(R.string.search_employment);
		globalTitleView.setBackVisible(true);
	}

	@Override
	protected void initCustomData() {
	}
}
