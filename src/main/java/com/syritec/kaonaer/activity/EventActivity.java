/*
 * Shows the event layout and waits for a tap on the ask image, which hands control to
 * MainActivity.
 */
package com.syritec.kaonaer.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.syritec.kaonaer.KaowenAppLication;
import com.syritec.kaonaer.R;
import com.syritec.kaonaer.base.BaseActivity;

public class EventActivity extends BaseActivity implements View.OnClickListener{

	private EditText phoneNumEt;
	private ImageView askTv;
	
	@Override
	protected void settingInfo() {

	}

	@Override
	protected void initCustomView(Bundle savedInstanceState) {
		setContentView(R.layout.event_activity);
		
		phoneNumEt = (EditText) findViewById(R.id.input_num_et);
		askTv = (ImageView) findViewById(R.id.event_ask_iv);
		askTv.setOnClickListener(this);
	}

	@Override
	protected void initCustomData() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.event_ask_iv:
			// The static post type is stored before MainActivity starts with FRAG_WHICH 2, so the
			// value is in place when that screen runs; finish() then drops this screen from the
			// back stack.
			KaowenAppLication.createPostType = "event";
			Intent intent = new Intent(this, MainActivity.class);
			intent.putExtra("FRAG_WHICH", 2);
			startActivity(intent);
			EventActivity.this.finish();
			break;
		default:
			break;
		}
	}

}
