/*
 * Lists the cities of the province whose id arrives in the "pId" extra, and returns the one the
 * user picks. initCustomData reads the id and calls getCities. That request's "data.cities" array
 * becomes DlgDataPicker items in the adapter. A tap puts the item's id and name into "cId" and
 * "cName", sets RESULT_OK and finishes, so the caller must start this screen for a result to
 * receive them.
 */
package com.syritec.kaonaer.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.syritec.kaonaer.R;
import com.syritec.kaonaer.adapter.ProvinceCityAdapter;
import com.syritec.kaonaer.base.ShowTitleAndBackActivity;
import com.syritec.kaonaer.bean.DlgDataPicker;
import com.syritec.kaonaer.service.RequestService;
import com.syritec.kaonaer.util.RequestBuilderUtil;
import com.syritec.kaonaer.util.ToastUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 城市选择界面，选中后将城市编号与名称返回
 */

public class SelectCityActivity extends ShowTitleAndBackActivity {


	private ListView listView;
	ProvinceCityAdapter mAdapter;
	/**
	 * A reused buffer that is cleared before each fill and then handed to the adapter.
	 */
	ArrayList<DlgDataPicker> temp;
	private String pId;

	@Override
	protected void initCustomView(Bundle savedInstanceState) {
		setXsContentView(R.layout.select_city_activity);
		globalTitleView.setBackVisible(true);
		globalTitleView.setTitle("城市");
		listView = (ListView) contentLayout.findViewById(R.id.city_lv);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Object obj = parent.getItemAtPosition(position);
				if (obj != null) {
					// Each item was built in getCities, so sid and menuStr hold the city's id and
					// name.
					DlgDataPicker dl = (DlgDataPicker) obj;
					Intent intent = new Intent();
					intent.putExtra("cId", dl.sid);
					intent.putExtra("cName", dl.menuStr);
					setResult(RESULT_OK, intent);
					finish();
				}
			}
		});
	}

	@Override
	protected void initCustomData() {
		// initCustomData uses listView, so it only works after initCustomView has assigned it.
		pId = getIntent().getStringExtra("pId");
		mAdapter = new ProvinceCityAdapter(this);
		temp = new ArrayList<DlgDataPicker>();
		listView.setAdapter(mAdapter);
		getCities();
	}

	private void getCities() {
		RequestService.Request request = RequestBuilderUtil.getCitiesByProId(pId);
		RequestService.getInstance(mContext).requestData(request,
				new RequestService.XsCallBackListener() {

					@Override
					public void onSuccess(String content) {
						try {
							// A missing "data" object throws here; the catch shows the error view.
							JSONArray ja = new JSONObject(content)
									.optJSONObject("data").optJSONArray("cities");
							// A missing or empty "cities" array leaves the adapter untouched, yet
							// still reaches setHasData below.
							if (ja != null && ja.length() > 0) {
								temp.clear();
								for (int i = 0; i < ja.length(); i++) {
									JSONObject json = ja.optJSONObject(i);
									DlgDataPicker dlg = new DlgDataPicker();
									// optString yields an empty string for a missing field instead
									// of throwing.
									dlg.sid = json.optString("id");
									dlg.menuStr = json.optString("name");
									temp.add(dlg);
								}
								mAdapter.setDatas(temp);
							}

						} catch (Exception e) {
							setError();
							ToastUtil.showToast(mContext, "加载失败");
							return;
						}
						// Reached only when parsing succeeds.
						setHasData();

					}

					@Override
					public void onFailure(Throwable error, String errMsg) {
						// Network failure takes the same error view and toast as a parse failure.
						setError();
						ToastUtil.showToast(mContext, "加载失败");

					}

					@Override
					public void onCacheLoaded(String content) {

					}
				}, RequestService.CACHE_TYPE_NOCACHE);
	}

}
