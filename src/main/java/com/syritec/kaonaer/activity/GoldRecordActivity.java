/*
 * Shows the user's gold balance and the gold transaction list. The balance comes from the app-wide
 * user object, and the list is fetched once from the gold-flow API using the user's sid. On a
 * successful response, each entry of data.egoldFlow becomes a GoldModel and is shown in the
 * ListView through GoldRecordListAdapter.
 */
package com.syritec.kaonaer.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.syritec.kaonaer.KaowenAppLication;
import com.syritec.kaonaer.R;
import com.syritec.kaonaer.adapter.GoldRecordListAdapter;
import com.syritec.kaonaer.base.ConstantUtil;
import com.syritec.kaonaer.base.ShowTitleAndBackActivity;
import com.syritec.kaonaer.bean.GoldModel;
import com.syritec.kaonaer.service.CommonService;
import com.syritec.kaonaer.view.CounterView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import xutils.HttpUtils;
import xutils.exception.HttpException;
import xutils.http.RequestParams;
import xutils.http.ResponseInfo;
import xutils.http.callback.RequestCallBack;
import xutils.http.client.HttpRequest;

//金币记录
public class GoldRecordActivity extends ShowTitleAndBackActivity implements View.OnClickListener{
	private CounterView goldAmountCv;
	private String title = "金币记录";
	private ListView goldListView;
	private ArrayList<GoldModel> goldModels;
	private GoldRecordListAdapter adapter;
	@Override
	protected void settingInfo() {
		super.settingInfo();
		globalTitleView.setTitle(title);
	}

	@Override
	protected void initCustomView(Bundle savedInstanceState) {
		setXsContentView(R.layout.gold_record_activity);
		globalTitleView.setTitle(title);
		globalTitleView.setBackVisible(true);
		goldAmountCv = (CounterView)contentLayout.findViewById(R.id.amount_cv);
		// The numeric balance is turned into a string by concatenation before being passed to the
		// counter view, along with 1 as the second argument.
		goldAmountCv.setStore(KaowenAppLication.user.goldAmount+"", 1);
		goldListView = (ListView)contentLayout.findViewById(R.id.gold_listview);
		getGoldRecord();
	
		
	}
	//获取金币记录
	private void getGoldRecord(){
		RequestParams rp = new RequestParams();
		rp.addQueryStringParameter("uId", KaowenAppLication.user.sid);
		HttpUtils httpUtils = HttpUtils.getInstance();
		httpUtils.send(HttpRequest.HttpMethod.GET, ConstantUtil.API_GET_GOLD_FLOW, rp, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				// The response body is parsed only when CommonService reports the operation as
				// successful. Otherwise nothing on screen changes.
				boolean result = CommonService.getInstance().getOperateResult(
						responseInfo.result);
				try {
					if(result){
						JSONObject joData = new JSONObject(responseInfo.result);
						// The expected shape is {data:{egoldFlow:[{egoldAmount, createDateStr,
						// egoldEventDesc}]}}. Any missing key throws a JSONException, which is
						// caught below, leaving entries already added in the list.
						JSONArray json = joData.getJSONObject("data").getJSONArray("egoldFlow");
						// A new list is built on each response, so repeated calls replace earlier
						// records instead of appending to them.
						goldModels = new ArrayList<GoldModel>();
						for(int i = 0; i < json.length(); i++){
							GoldModel goldModel = new GoldModel();
							goldModel.goldNum = json.getJSONObject(i).getString("egoldAmount");
							goldModel.time = json.getJSONObject(i).getString("createDateStr");
							goldModel.content = json.getJSONObject(i).getString("egoldEventDesc");
							goldModels.add(goldModel);
							// The adapter is rebuilt and attached once per entry, so after the
							// last pass it shows every entry. With an empty array, no adapter is
							// attached at all.
							adapter = new GoldRecordListAdapter(GoldRecordActivity.this,goldModels);
							goldListView.setAdapter(adapter);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
			}

			// A failed request changes nothing: the balance stays shown and the list stays as it
			// was.
			@Override
			public void onFailure(HttpException error, String msg) {
			}
		});
	}

	@Override
	protected void initCustomData() {

	}

	@Override
	public void onClick(View v) {
		v.getId();
	}
}
