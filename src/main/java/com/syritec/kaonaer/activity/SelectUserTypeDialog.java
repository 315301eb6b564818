/*
 * Dialog-style screen with four option views. Each one returns a fixed "userType" code string with
 * RESULT_OK and then closes. All four listeners are attached in onCreate and share one onClick
 * that maps the tapped view id to its code.
 */
package com.syritec.kaonaer.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.syritec.kaonaer.R;
import com.syritec.kaonaer.base.BaseActivity;

public class SelectUserTypeDialog extends BaseActivity implements View.OnClickListener {

	private TextView gzsTv;
	private TextView mxxzTv;
	private TextView gkzjTv;
	private TextView zcdkTv;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.select_usertype_dialog);
		gzsTv = (TextView) findViewById(R.id.gzs_tv);
		mxxzTv = (TextView) findViewById(R.id.mxxz_tv);
		gkzjTv = (TextView) findViewById(R.id.gkzj_tv);
		zcdkTv = (TextView) findViewById(R.id.zcdk_tv);
		gzsTv.setOnClickListener(this);
		mxxzTv.setOnClickListener(this);
		zcdkTv.setOnClickListener(this);
		gkzjTv.setOnClickListener(this);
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
		// The returned codes are gzs_tv "14", mxxz_tv "51", gkzj_tv "41" and zcdk_tv "61". They
		// travel as strings, not integers, so callers must read them with getStringExtra.
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.gzs_tv:
			intent.putExtra("userType", "14");
			setResult(RESULT_OK, intent);
			finish();

			break;
		case R.id.mxxz_tv:
			intent.putExtra("userType", "51");
			setResult(RESULT_OK, intent);
			finish();
			break;
		case R.id.gkzj_tv:
			intent.putExtra("userType", "41");

			setResult(RESULT_OK, intent);
			finish();
			break;
		case R.id.zcdk_tv:
			intent.putExtra("userType", "61");

			setResult(RESULT_OK, intent);
			finish();
			break;
		default:
			break;

		}

	}
}
