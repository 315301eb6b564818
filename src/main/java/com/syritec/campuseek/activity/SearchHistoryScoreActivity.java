/*
 * Shows a history-score menu with three image buttons that open SameScoreActivity,
 * SchoolHisScoreAreaActivity and SchoolHisScoreActivity, and loads no data of its own.
 */
package com.syritec.campuseek.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.syritec.campuseek.base.ShowTitleAndBackActivity;
import com.syritec.kaonaer.R;

public class SearchHistoryScoreActivity extends ShowTitleAndBackActivity {

	@Override
	protected void settingInfo() {
		titleName = "历史分数";
	}
	
	public static void lauch(Context context) {
		Intent intent = new Intent(context, SearchHistoryScoreActivity.class);
		context.startActivity(intent);
	}
	
	@Override
	protected void initCustomView(Bundle savedInstanceState) {
		setXsContentView(R.layout.act_history);
		globalTitleView.setTitle(R.string.search_historyscore);
		globalTitleView.setBackVisible(true);
		
		// The buttons are looked up on the activity rather than on contentLayout, so each id is
		// searched across the whole window.
		this.findViewById(R.id.iv_same_score).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				SameScoreActivity.lauch(mContext);
			}
		});
		
		this.findViewById(R.id.iv_area_search).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				SchoolHisScoreAreaActivity.lauch(mContext);
			}
		});
		
		this.findViewById(R.id.iv_score_line).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				SchoolHisScoreActivity.lauch(mContext);
			}
		});
	}

	/**
	 * There is nothing to load, because the screen only routes taps to other activities.
	 */
	@Override
	protected void initCustomData() {
	}
}
