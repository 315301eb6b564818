/*
 * Screen for entering a phone number, reached with a uid in its intent. The skip button broadcasts
 * a "clear" action, opens MainActivity and closes this screen. The delete icon is shown or hidden
 * by a text watcher as the number changes. The get-code button checks the number before going
 * further.
 */
package com.syritec.campuseek.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.syritec.campuseek.base.ShowTitleAndBackActivity;
import com.syritec.campuseek.util.SystemUtils;
import com.syritec.kaonaer.R;

/**
 * 
 * 完善手机号码页面
 * 
 */

public class BindCellphoneActivity extends ShowTitleAndBackActivity implements View.OnClickListener {

	private RelativeLayout rllGetcode = null;
	/**
	 * Read from the "uid" extra in initCustomView; lauch always puts it, and a launch without
	 * extras would fail at getExtras().getString.
	 */
	private String uid="";
	private EditText etPhone = null;
	private ImageView ivDel = null;
	@Override
	protected void settingInfo() {
		super.settingInfo();
		
		
		titleName="完善手机号";
	}
	public static void lauch(Context mContext,String uid){
		Intent i = new Intent(mContext,BindCellphoneActivity.class);
		i.putExtra("uid", uid);
		mContext.startActivity(i);
	}

	@Override
	protected void initCustomView(Bundle savedInstanceState) {
		setXsContentView(R.layout.act_bind_cellphone);
		globalTitleView.setTitle(R.string.bindcellphone);
		
		globalTitleView.setRightDiyBtnText(R.string.ignord);
		globalTitleView.setRightDiyBtnOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setAction("clear");
				sendBroadcast(intent);
				MainActivity.lauchSelf(BindCellphoneActivity.this);
				finish();
			}
		});
		
		rllGetcode = (RelativeLayout) findViewById(R.id.rll_getcoode);
		rllGetcode.setOnClickListener(this);
		ivDel = (ImageView) findViewById(R.id.iv_lg_cell_num_del);
		ivDel.setOnClickListener(this);
		// Starts hidden; the text watcher below shows it again once the watcher reports there is
		// text.
		setControlVisible(ivDel, false);
		etPhone = (EditText) findViewById(R.id.et_lg_cell_num);
		etPhone.addTextChangedListener(new ShowTitleAndBackActivity.MyTextWatcher(new ShowTitleAndBackActivity.DelIvListener() {
			@Override
			public void showDelIv(boolean isShow) {
				setControlVisible(ivDel, isShow);
			}
		}));
		uid = getIntent().getExtras().getString("uid");
		super.initCustomView(savedInstanceState);
	}

	@Override
	protected void initCustomData() {
		
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.iv_lg_cell_num_del:
			etPhone.setText("");
			break;
		case R.id.rll_getcoode:
			String uname = etPhone.getText().toString().trim();
			// The empty check comes first, so a blank entry gets its own message instead of the
			// invalid-number one.
			if (TextUtils.isEmpty(uname)) {
				showToast(R.string.emptycellphone);
				return;
			}
			// The number is trimmed before SystemUtils.isMobileNO checks its format.
			if(!SystemUtils.isMobileNO(uname) ){
				showToast(R.string.errorphone);
				return ;
			}
			break;
		}
	}

}
