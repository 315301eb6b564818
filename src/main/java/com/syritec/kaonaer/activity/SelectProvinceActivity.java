/*
 * Shows a province list and chains to a city picker, then returns both choices to its caller in
 * one result. Tapping a province stores its id and name and starts SelectCityActivity with request
 * code 1. When that picker returns RESULT_OK, its city id and name are combined with the stored
 * province into the extras pid, pname, cid and cname, and this screen finishes. Separately, a
 * location lookup supplies a province id, and the matching province name is shown in the header
 * text.
 */
package com.syritec.kaonaer.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.syritec.kaonaer.R;
import com.syritec.kaonaer.adapter.ProvinceCityAdapter;
import com.syritec.kaonaer.base.ShowTitleAndBackActivity;
import com.syritec.kaonaer.bean.DlgDataPicker;
import com.syritec.kaonaer.bean.SettingValue;

import java.util.ArrayList;

public class SelectProvinceActivity extends ShowTitleAndBackActivity {

	/** 定位得到的省份 */
	private TextView LBStv;
	/** 省份列表*/
	private ListView listView;

	/**
	 * Holds a shallow clone of SettingValue.provinces: the list object is separate, but the
	 * DlgDataPicker items are shared with it.
	 */
	ArrayList<DlgDataPicker> temp;
	private String pId;
	private String pName;
	private String cId;
	private String cName;

	@Override
	protected void initCustomView(Bundle savedInstanceState) {
		setXsContentView(R.layout.select_province_activity);
		globalTitleView.setBackVisible(true);
		globalTitleView.setTitle("省份");
		LBStv = (TextView) contentLayout.findViewById(R.id.lbs_tv);
		listView = (ListView) contentLayout.findViewById(R.id.province_lv);
		getstuDfProvinceId(new StuLocationListner() {
			@Override
			public void onFinish(final String proid) {
				refreshUi.post(new Runnable() {
					@Override
					public void run() {
						lbsProvinceId = proid;
						lbsProvinceName = SettingValue
								.getProvinceName("" + lbsProvinceId);
						LBStv.setText(lbsProvinceName);
					}
				});
			}
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				DlgDataPicker dlgDataPicker = (DlgDataPicker) arg0.getItemAtPosition(arg2);
				pId = dlgDataPicker.sid;
				pName = dlgDataPicker.menuStr;
				Intent intent = new Intent(SelectProvinceActivity.this, SelectCityActivity.class);
				// The request extra is spelled "pId", while the result extras below are all lower
				// case ("pid", "cid"); the receiving screens depend on these exact spellings.
				intent.putExtra("pId", dlgDataPicker.sid);
				startActivityForResult(intent, 1);
			}
		});

	}
	private String lbsProvinceId;
	private String lbsProvinceName;

	@Override
	protected void onActivityResult(int arg0, int arg1, Intent arg2) {

		// If the city pick is cancelled, nothing happens here, so this screen stays open and
		// another province can be chosen.
		if (arg1 == RESULT_OK) {
			switch (arg0) {
			case 1:
				cId = arg2.getStringExtra("cId");
				cName = arg2.getStringExtra("cName");
				Intent intent = new Intent();
				intent.putExtra("pid", pId);
				intent.putExtra("pname", pName);
				intent.putExtra("cid", cId);
				intent.putExtra("cname", cName);
				setResult(RESULT_OK, intent);
				finish();
				break;

			default:
				break;
			}
		}
	}

	@Override
	protected void initCustomData() {

		mAdapter = new ProvinceCityAdapter(this);
		// clone returns Object, which is why this unchecked cast is needed.
		temp = (ArrayList<DlgDataPicker>) SettingValue.provinces.clone();
		mAdapter.setDatas(temp);
		listView.setAdapter(mAdapter);
	}
	ProvinceCityAdapter mAdapter;
}
