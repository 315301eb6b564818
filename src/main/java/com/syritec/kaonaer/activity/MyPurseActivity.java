/*
 * Shows the user's gold balance and opens three gold-related screens. On creation it takes a copy
 * of the global user, makes the three rows clickable and fetches the balance. onResume fetches the
 * balance again, so the figure refreshes whenever the screen returns to the front. A successful
 * fetch writes the balance to the on-screen text and back into the global user, so later screens
 * read the new value. Each row checks at click time that a user is logged in; if not, it shows the
 * login prompt and starts nothing.
 */
package com.syritec.kaonaer.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syritec.kaonaer.KaowenAppLication;
import com.syritec.kaonaer.R;
import com.syritec.kaonaer.base.ConstantUtil;
import com.syritec.kaonaer.base.ShowTitleAndBackActivity;
import com.syritec.kaonaer.bean.UserModel;
import com.syritec.kaonaer.service.CommonService;
import com.syritec.kaonaer.util.CommonUtil;

import org.json.JSONException;
import org.json.JSONObject;

import xutils.HttpUtils;
import xutils.exception.HttpException;
import xutils.http.RequestParams;
import xutils.http.ResponseInfo;
import xutils.http.callback.RequestCallBack;
import xutils.http.client.HttpRequest;

/**
 * 描述:金币钱包界面
 */
public class MyPurseActivity extends ShowTitleAndBackActivity implements View.OnClickListener {

	private RelativeLayout goldRecordRl;
	private RelativeLayout earnGoldRl;
	private RelativeLayout goldRl;
	private String title = "我的钱包";
	/**
	 * Copy of the global user taken in initCustomView; its sid is the uId sent with every balance
	 * request.
	 */
	private UserModel tempModel = null;
	private TextView goldAmountTv;

	@Override
	protected void settingInfo() {
		super.settingInfo();
		globalTitleView.setTitle(title);
	}

	@Override
	protected void initCustomView(Bundle savedInstanceState) {
		setXsContentView(R.layout.my_purse_activity);
		// Must run before getGoldNum, because the request reads tempModel.sid.
		tempModel = UserModel.copy(KaowenAppLication.user);
		globalTitleView.setTitle(title);
		globalTitleView.setBackVisible(true);
		goldRecordRl = (RelativeLayout) contentLayout.findViewById(R.id.gold_record_rl);
		earnGoldRl = (RelativeLayout) contentLayout.findViewById(R.id.earn_gold_rl);
		goldRl = (RelativeLayout) contentLayout.findViewById(R.id.gold_rl);
		goldRecordRl.setOnClickListener(this);
		earnGoldRl.setOnClickListener(this);
		goldRl.setOnClickListener(this);
		goldAmountTv = (TextView) contentLayout.findViewById(R.id.gold_num_tv);
		getGoldNum();
	}

	/**
	 * Sends a GET with the user's sid and, if the shared result check passes, reads
	 * data.egoldAmount. For example, a reply whose data holds egoldAmount 120 shows "120" and sets
	 * the global user's goldAmount to 120. A rejected result leaves the text as it was and shows
	 * nothing; only a transport failure shows the toast.
	 */
	private void getGoldNum() {
		final RequestParams params = new RequestParams();
		params.addQueryStringParameter("uId", tempModel.sid);
		HttpUtils.getInstance().send(HttpRequest.HttpMethod.GET, ConstantUtil.API_GET_GOLD_NUM, params, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				boolean result = CommonService.getInstance().getOperateResult(responseInfo.result);
				if (result) {
					try {
						JSONObject jsonObject = new JSONObject(responseInfo.result).getJSONObject("data");
						// getInt throws JSONException when the key is missing or not a number; the
						// catch below keeps the old text and the old global value.
						int goldAmount = jsonObject.getInt("egoldAmount");
						goldAmountTv.setText(goldAmount + "");
						KaowenAppLication.user.goldAmount = goldAmount;
					} catch (JSONException e) {
						e.printStackTrace();
					}

				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				showToast("获取失败！");
			}
		});
	}

	@Override
	protected void initCustomData() {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.gold_rl:// 我的金币
			// Reads the global user at click time, not the copy, so a logout after creation still
			// leads to the login prompt.
			if (KaowenAppLication.user == null) {
				CommonUtil.showLoginddl(this);
				return;
			}
			startActivity(new Intent(this, GoldRecordActivity.class));
			break;
		case R.id.earn_gold_rl:// 赚取金币
			if (KaowenAppLication.user == null) {
				CommonUtil.showLoginddl(this);
				return;
			}
			startActivity(new Intent(this, MyTaskActivity.class));
			break;
		case R.id.gold_record_rl:// 提取记录
			if (KaowenAppLication.user == null) {
				CommonUtil.showLoginddl(this);
				return;
			}
			startActivity(new Intent(this, GoldDrawWebActivity.class));

			break;
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Refreshes the balance each time the screen comes back to the front, for example after
		// returning from GoldRecordActivity or MyTaskActivity.
		getGoldNum();
	}
}
