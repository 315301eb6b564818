/*
 * Menu screen with three image buttons, each opening a different historical score search screen.
 * It loads no data of its own.
 */
package com.syritec.kaonaer.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.syritec.kaonaer.R;
import com.syritec.kaonaer.base.ShowTitleAndBackActivity;

/**
 * 历年分数界面
 */

public class SearchHistoryScoreActivity extends ShowTitleAndBackActivity{
	//设置标题
	protected void settingInfo() {
		titleName = "历史分数";
	}
	
	/**
	 * 
	 * 描述：入口
	 * @param context
	 */
	public static void lauch(Context context){
		Intent intent = new Intent(context, SearchHistoryScoreActivity.class);
		context.startActivity(intent);
	}
	
	@Override
	protected void initCustomView(Bundle savedInstanceState) {
		setXsContentView(R.layout.act_history);
		globalTitleView.setTitle(R.string.search_historyscore);
		globalTitleView.setBackVisible(true);
		
		// The buttons are looked up on the activity itself and start each target screen with this
		// screen's context.
		findViewById(R.id.iv_same_score).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				SameScoreActivity.lauch(mContext);
			}
		});
		findViewById(R.id.iv_area_search).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				SchoolHisScoreAreaActivity.lauch(mContext);
			}
		});
		findViewById(R.id.iv_score_line).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				SchoolHisScoreActivity.lauch(mContext);
			}
		});
		
		
	}

	@Override
	protected void initCustomData() {
		
	}
}
