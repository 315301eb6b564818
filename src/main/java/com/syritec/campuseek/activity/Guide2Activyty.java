/*
 * Runs the second onboarding step, which takes a test score, a province and a subject and then
 * opens the score result screen. The province is filled from saved settings and can be replaced by
 * the device location when its name resolves through SettingValue; either choice can be overridden
 * from DataPickerActivity. Confirm sends the province and subject ids to the server and then opens
 * MainActivity with FscsResultNoZyActivity above it, while skip opens only MainActivity. The
 * location callback is registered on the application object and cleared in onDestroy.
 */
package com.syritec.campuseek.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.syritec.campuseek.KaowenAppLication;
import com.syritec.campuseek.base.HideTitleActivity;
import com.syritec.campuseek.bean.DlgDataPicker;
import com.syritec.campuseek.bean.SettingValue;
import com.syritec.campuseek.service.CommonService;
import com.syritec.campuseek.service.RequestService;
import com.syritec.campuseek.util.RequestBuilderUtil;
import com.syritec.campuseek.util.ToastUtil;
import com.syritec.kaonaer.R;

public class Guide2Activyty extends HideTitleActivity implements View.OnClickListener{
	
	private EditText scoreEt = null;
	private RelativeLayout addressRl = null;
	private RelativeLayout subjectRl = null;
	private TextView sureTv = null;
	private TextView redirectTv = null;
	private TextView addressTv= null;
	private TextView subjectTv = null;
	//提交用
	private String branchId = "-1";
	/**
	 * Overwritten by the settings default in initCustomData, and later by the location callback or
	 * the picker; whichever happens last decides what is sent.
	 */
	private String provinceId = "1";
	public LocationClient mLocationClient = null;
	public static void lauch(Context context) {
		Intent intent = new Intent(context,Guide2Activyty.class);
		context.startActivity(intent);
	}
	
	@Override
	protected void settingInfo() {
		super.settingInfo();
		this.titleName = "新手引导-一键推荐学校";
	}
	
	@Override
	protected void initCustomView(Bundle savedInstanceState) {
		setXsContentView(R.layout.act_guide_2);
		//定位省份
		mLocationClient = KaowenAppLication.getInstance().mLocationClient;
		mLocationClient.start();
		KaowenAppLication.getInstance().setmLocationCallBack(new KaowenAppLication.LocationCallBack() {
			
			@Override
			public void onLocationSuccess(BDLocation location) {
				String shengfen =  location.getProvince();
				if(!TextUtils.isEmpty(shengfen)){
					// drop the trailing province suffix character before the lookup
					DlgDataPicker data = SettingValue.getProvinceByName(shengfen.substring(0,shengfen.length()-1));
					if(data!=null){
						provinceId = data.sid;
						addressTv.setText(data.menuStr);
						// The client stops once a province resolves; otherwise it keeps running
						// until onStop.
						mLocationClient.stop();
					}
				}
			}
			
			@Override
			public void onLocFailed() {
			}
		});
		
		scoreEt = (EditText) findViewById(R.id.scoreEt);
		
		//提交用
		subjectTv = (TextView) findViewById(R.id.subjectTv);
		addressTv = (TextView) findViewById(R.id.addressTv);
		subjectRl = (RelativeLayout) findViewById(R.id.subjectRl);
		subjectRl.setOnClickListener(this);
		addressRl = (RelativeLayout) findViewById(R.id.addressRl);
		addressRl.setOnClickListener(this);
		sureTv = (TextView) findViewById(R.id.sureTv);
		sureTv.setOnClickListener(this);
		redirectTv = (TextView) findViewById(R.id.redirectTv);
		redirectTv.setOnClickListener(this);
	}
	@Override
	protected void initCustomData() {
		super.initCustomData();
		provinceId = SettingValue.getDfPriId();
		DlgDataPicker kmData = SettingValue.getDfKmId();
		if(kmData!=null){
			branchId = kmData.sid;
			subjectTv.setText(kmData.menuStr);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.addressRl:
			DataPickerActivity.lauch4Result(Guide2Activyty.this,146, "ACT_PROVINCE", addressTv.getText().toString());
			break;
			
		case R.id.subjectRl:
			DataPickerActivity.lauch4Result(Guide2Activyty.this,147, "ACT_SUBJECT", subjectTv.getText().toString());
			break;
			
		case R.id.sureTv:
			// Only emptiness is checked; the score text is passed on as typed.
			if(!TextUtils.isEmpty(scoreEt.getEditableText().toString())){
				updateUserInfo();
				
			}else{
				showToast("请输入测试分数");
			}
			break;
		case R.id.redirectTv:
			MainActivity.lauchSelf(mContext);
			finish();
			break;
		default:
			break;
		}		
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// the picker reports which value was chosen through the result code
		switch (resultCode) {
		case 146:
			addressTv.setText(data.getStringExtra("name"));
			provinceId = data.getStringExtra("id");
			break;
		case 147:
			subjectTv.setText(data.getStringExtra("name"));
			branchId = data.getStringExtra("id");
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onStop() {
		// Paired with start() in initCustomView, so location updates stop while the screen is
		// hidden.
		mLocationClient.stop();
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		// Clears the shared callback so the application no longer calls into this finished
		// activity's views.
		KaowenAppLication.getInstance().setmLocationCallBack(null);
		super.onDestroy();
	}

	public void updateUserInfo(){
		RequestService.Request request = RequestBuilderUtil.getUpdateUserReq(KaowenAppLication.user.sid, null, null,
				provinceId, branchId, null);
		RequestService.getInstance(mContext).requestData(request, new RequestService.XsCallBackListener() {
			
			@Override
			public void onSuccess(String result) {
				CommonService.getInstance().getOperateResult(result);
				MainActivity.lauchSelf(mContext);
				// Launched after MainActivity, so the result screen opens above it. The score
				// comes from the field that onClick checked as non-empty.
				FscsResultNoZyActivity.lauch(mContext, scoreEt.getEditableText().toString(), provinceId, branchId);
				finish();
			}
			
			@Override
			public void onCacheLoaded(String result) {
			}

			@Override
			public void onFailure(Throwable error, String msg) {
				ToastUtil.showToast(mContext, R.string.network_error);
			}
		}, 502);
	}
	
}
