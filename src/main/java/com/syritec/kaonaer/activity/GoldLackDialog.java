/*
 * Shows a gold-shortage prompt as an activity. Tapping the get-gold text opens MyTaskActivity and
 * closes this prompt, and a touch-down outside the main layout's area closes it.
 */
package com.syritec.kaonaer.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syritec.kaonaer.R;
import com.syritec.kaonaer.base.BaseActivity;

//金币不足提醒
public class GoldLackDialog extends BaseActivity implements View.OnClickListener {

	private TextView getGoldTv;
	private LinearLayout mainLayout;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gold_lack_dialog);
		getGoldTv = (TextView)findViewById(R.id.get_gold_tv);
		getGoldTv.setOnClickListener(this);
		mainLayout =(LinearLayout)findViewById(R.id.mainLayout);
		
		

	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.get_gold_tv:
			startActivity(new Intent(this,MyTaskActivity.class));
			finish();
			break;
		}

	}

	@Override
	protected void settingInfo() {
		
	}

	@Override
	protected void initCustomView(Bundle savedInstanceState) {
		
	}

	@Override
	protected void initCustomData() {
		
	}
	
	//点击对话框区域之外时关闭
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Only ACTION_DOWN is checked, and the touch is always consumed.
		if(event.getAction() == MotionEvent.ACTION_DOWN){
			// The hit area is the layout's size plus a margin of 10 on the left, top and right and
			// 20 at the bottom. For a 300x200 layout, a touch at (305, 215) keeps the prompt open,
			// while a touch at (315, 100) finishes it.
			if(event.getX() >= -10 && event.getY()>=-10 && event.getX()<(mainLayout.getWidth()+10) && event.getY()<(mainLayout.getHeight()+20)){
				
			} else {
				finish();
			}
		}
		return true;
	}
}
