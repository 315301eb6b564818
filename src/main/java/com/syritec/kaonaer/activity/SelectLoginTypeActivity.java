/*
 * Entry screen that offers login or registration. Tapping login opens the phone login screen and
 * forwards the fromAlert flag; tapping register hands off to RegistActivity.lauch. The static
 * instance field exposes the live screen to other code; onCreate sets it and onDestroy clears it.
 */
package com.syritec.kaonaer.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.syritec.kaonaer.R;
import com.syritec.kaonaer.base.BaseActivity;
import com.syritec.kaonaer.bean.UserModel;

public class SelectLoginTypeActivity extends BaseActivity implements
		android.view.View.OnClickListener {

	private TextView loginTv;
	private TextView registerTv;
	private boolean fromAlert = false;

	/**
	 * Holds the most recently created screen so that other code can reach it; it is null after
	 * that screen is destroyed.
	 */
	public static SelectLoginTypeActivity instance;

	private UserModel userModel;
	private int type;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.select_logintype_activity);
		instance = this;

		initViews();
	}

	@Override
	protected void onDestroy() {
		// The identity check means that when an older screen is destroyed after a newer one was
		// created, the newer screen's reference stays in place.
		if (instance == this) {
			instance = null;
		}
		super.onDestroy();
	}

	private void initViews() {
		loginTv = (TextView) findViewById(R.id.login_tv);
		registerTv = (TextView) findViewById(R.id.register_tv);

		loginTv.setOnClickListener(this);
		registerTv.setOnClickListener(this);
	}

	@Override
	protected void settingInfo() {

	}

	@Override
	protected void initCustomView(Bundle savedInstanceState) {

	}

	@Override
	protected void initCustomData() {
		// A missing extra reads as false; the value is only used when the login tap forwards it.
		fromAlert = getIntent().getBooleanExtra("fromAlert", false);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.register_tv:
			RegistActivity.lauch(this);
			break;
		case R.id.login_tv:
			Intent intent = new Intent(this, MPhoneLoginActivity.class);
			intent.putExtra("fromAlert", fromAlert);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

}
