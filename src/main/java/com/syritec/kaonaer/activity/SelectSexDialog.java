/*
 * Dialog-style screen that returns the chosen sex as the string extra "sex" with RESULT_OK, then
 * closes at once. Only the two option views have listeners.
 */
package com.syritec.kaonaer.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.syritec.kaonaer.R;
import com.syritec.kaonaer.base.BaseActivity;

public class SelectSexDialog extends BaseActivity implements View.OnClickListener {

	private TextView manTv;
	private TextView womanTv;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.select_sex_dialog);
		manTv = (TextView) findViewById(R.id.man_tv);
		womanTv = (TextView) findViewById(R.id.woman_tv);
		manTv.setOnClickListener(this);
		womanTv.setOnClickListener(this);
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

	@Override
	public void onClick(View v) {
		// The man option returns "1" and the woman option returns "2". Both are strings, so
		// callers must read them with getStringExtra and compare them as strings.
		Intent intent = new Intent();
		switch (v.getId()) {
		
		case R.id.man_tv:
			intent.putExtra("sex", "1");
			setResult(RESULT_OK, intent);
			finish();
			break;
		case R.id.woman_tv:
			intent.putExtra("sex", "2");
			setResult(RESULT_OK, intent);
			finish();
			break;
		default:
			break;

		}

	}
}
