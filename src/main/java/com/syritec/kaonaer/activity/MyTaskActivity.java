/*
 * Runs a daily sign-in and shows a static list of gold-earning tasks. Task rows come from three
 * parallel string-array resources, chosen by whether the global user's type counts as expert, and
 * go to an expandable list adapter. The sign-in state is fetched at start. It sets the streak
 * text, stores the streak in preferences, puts today's gold into a counter view, and enables the
 * sign-in button only if today's sign-in is not yet done. Tapping the button sends the sign-in,
 * updates the same views, then fetches the state again so today's gold is read afresh from the
 * server.
 */
package com.syritec.kaonaer.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.syritec.kaonaer.KaowenAppLication;
import com.syritec.kaonaer.R;
import com.syritec.kaonaer.adapter.TaskListViewAdapter;
import com.syritec.kaonaer.base.ConstantUtil;
import com.syritec.kaonaer.base.ShowTitleAndBackActivity;
import com.syritec.kaonaer.bean.TaskBean;
import com.syritec.kaonaer.bean.UserModel;
import com.syritec.kaonaer.service.CommonService;
import com.syritec.kaonaer.util.CustomToast;
import com.syritec.kaonaer.util.SharePreferenceUtil;
import com.syritec.kaonaer.util.StringUtil;
import com.syritec.kaonaer.view.CounterView;
import com.nhaarman.listviewanimations.itemmanipulation.ExpandCollapseListener;
import com.nhaarman.listviewanimations.swinginadapters.prepared.AlphaInAnimationAdapter;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import xutils.HttpUtils;
import xutils.exception.HttpException;
import xutils.http.RequestParams;
import xutils.http.ResponseInfo;
import xutils.http.callback.RequestCallBack;
import xutils.http.client.HttpRequest;

/**
 * 描述:我的任务界面
 */
public class MyTaskActivity extends ShowTitleAndBackActivity implements View.OnClickListener {
	private CounterView goldAmountTv;
	private TextView signDayTv;
	private String title = "我的任务";
	private UserModel tempModel = null;
	private TextView getGoldTv;
	private Dialog helpDialog;
	private java.util.ArrayList<TaskBean> taskBeans;
	private TaskBean taskBean;
	private ListView taskLv;
	private TaskListViewAdapter adapter;
	/**
	 * Server's answer to whether today's sign-in is done; only getUserSignIn sets it.
	 */
	private boolean hasSignInToday;
	/**
	 * Consecutive sign-in days from the latest response; shown as streak text and saved to
	 * preferences.
	 */
	private int signInCount;
	private SharePreferenceUtil sp;

	@Override
	protected void settingInfo() {
		super.settingInfo();
		globalTitleView.setTitle(title);
	}

	@Override
	protected void initCustomView(Bundle savedInstanceState) {
		setXsContentView(R.layout.my_task_activity);
		// Must precede getUserSignIn and userSingnIn, which both send tempModel.sid.
		tempModel = UserModel.copy(KaowenAppLication.user);
		globalTitleView.setTitle(title);
		globalTitleView.setBackVisible(true);
		getGoldTv = (TextView) contentLayout.findViewById(R.id.get_gold_iv);
		getGoldTv.setOnClickListener(this);
		// Starts disabled so it cannot be tapped before the status arrives; getUserSignIn enables
		// it only when hasSignInToday is false.
		getGoldTv.setClickable(false);
		goldAmountTv = (CounterView) contentLayout.findViewById(R.id.amount_cv);
		signDayTv = (TextView) contentLayout.findViewById(R.id.sign_day_tv);

		taskLv = (ListView) contentLayout.findViewById(R.id.task_lv);
		getUserSignIn();
		adapter = new TaskListViewAdapter(this);
		AlphaInAnimationAdapter alphaInAnimationAdapter = new AlphaInAnimationAdapter(adapter);
		alphaInAnimationAdapter.setAbsListView(taskLv);
		alphaInAnimationAdapter.setInitialDelayMillis(10);
		taskLv.setAdapter(adapter);
		// A limit of 1 lets at most one task row stay expanded at a time.
		adapter.setLimit(1);
		sp = new SharePreferenceUtil(this);
		// Chooses between the expert and student resource sets; both build the same TaskBean
		// shape.
		if (StringUtil.isExpert(KaowenAppLication.user.userTypeId)) {
			setExpertTaskContent();
		} else {
			setStudentsTaskContent();
		}
		// Passes each expand or collapse to the adapter by position, so the row title can follow
		// the row's state.
		adapter.setExpandCollapseListener(new ExpandCollapseListener() {

			@Override
			public void onItemExpanded(int arg0) {
				adapter.expandTitle(arg0);
			}

			@Override
			public void onItemCollapsed(int arg0) {
				adapter.foldTitle(arg0);
			}
		});
	}

	/**
	 * Builds one TaskBean per title, reading contentStr and goldStr at the same index i. Both
	 * arrays need at least as many entries as titleStr, or an ArrayIndexOutOfBoundsException is
	 * thrown. For example, three titles give three rows, and row 1 pairs titleStr[1],
	 * contentStr[1] and goldStr[1].
	 */
	private void setStudentsTaskContent() {
		taskBeans = new ArrayList<TaskBean>();
		String[] titleStr = getResources().getStringArray(R.array.student_task_title);
		String[] contentStr = getResources().getStringArray(R.array.student_task_content);
		String[] goldStr = getResources().getStringArray(R.array.student_task_gold);
		for (int i = 0; i < titleStr.length; i++) {
			taskBean = new TaskBean();
			taskBean.title = titleStr[i];
			taskBean.content = contentStr[i];
			taskBean.amount = goldStr[i];
			taskBeans.add(taskBean);
		}
		adapter.setDatas(taskBeans);
	}

	/**
	 * Same as setStudentsTaskContent but with the expert arrays, and the same length requirement.
	 */
	private void setExpertTaskContent() {
		taskBeans = new ArrayList<TaskBean>();
		String[] titleStr = getResources().getStringArray(R.array.expert_task_title);
		String[] contentStr = getResources().getStringArray(R.array.expert_task_content);
		String[] goldStr = getResources().getStringArray(R.array.expert_task_gold);
		for (int i = 0; i < titleStr.length; i++) {
			taskBean = new TaskBean();
			taskBean.title = titleStr[i];
			taskBean.content = contentStr[i];
			taskBean.amount = goldStr[i];
			taskBeans.add(taskBean);
		}
		adapter.setDatas(taskBeans);
	}

	/**
	 * Reads signInCount, hasSignInToday and todayEGold from data, in that order. A missing key
	 * throws mid-way, so views already set keep their new values and later ones keep the old. A
	 * network failure is ignored, so the button stays disabled.
	 */
	private void getUserSignIn() {
		final RequestParams params = new RequestParams();
		params.addQueryStringParameter("uId", tempModel.sid);
		HttpUtils.getInstance().send(HttpRequest.HttpMethod.GET, ConstantUtil.API_GET_USER_SINGNIN, params, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				boolean result = CommonService.getInstance().getOperateResult(responseInfo.result);
				try {
					if (result) {
						JSONObject jsonObject = new JSONObject(responseInfo.result).getJSONObject("data");
						signInCount = jsonObject.getInt("signInCount");
						hasSignInToday = jsonObject.getBoolean("hasSignInToday");
						signDayTv.setText("已连续" + signInCount + "天");
						sp.setSigninDay(signInCount + "");
						if (hasSignInToday) {
							getGoldTv.setText("今日已签到");
						} else {
							getGoldTv.setClickable(true);
							getGoldTv.setText("签到领金币");
						}
						goldAmountTv.setStore(jsonObject.getInt("todayEGold") + "", 0);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

			@Override
			public void onFailure(HttpException error, String msg) {

			}
		});
	}

	/**
	 * Sends the sign-in for the user's sid. On success it updates the streak text and stored day
	 * count from the returned signInCount, marks the button done and disables it, then calls
	 * getUserSignIn to refresh today's gold. A rejected result or network failure changes nothing,
	 * so the button stays tappable for another try.
	 */
	private void userSingnIn() {
		final RequestParams params = new RequestParams();
		params.addQueryStringParameter("uId", tempModel.sid);
		HttpUtils.getInstance().send(HttpRequest.HttpMethod.GET, ConstantUtil.API_USER_SINGNIN, params, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				boolean result = CommonService.getInstance().getOperateResult(responseInfo.result);
				if (result) {
					try {
						JSONObject jsonObject = new JSONObject(responseInfo.result).getJSONObject("data");
						signInCount = jsonObject.getInt("signInCount");
						signDayTv.setText("已连续" + signInCount + "天");
						sp.setSigninDay(signInCount + "");
						getGoldTv.setText("今日已签到");
						getGoldTv.setClickable(false);
						CustomToast.showToast(MyTaskActivity.this, "签到成功", Toast.LENGTH_SHORT);
						getUserSignIn();
					} catch (JSONException e) {
						e.printStackTrace();
					}

				}
			}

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
		switch (v.getId()) {
		case R.id.get_gold_iv:// 签到领取金币
			userSingnIn();
			break;
		}

	}

	/**
	 * Returns RESULT_OK to the caller whether or not a sign-in happened.
	 */
	@Override
	public void onBackPressed() {
		setResult(RESULT_OK);
		finish();
	}

	@Override
	protected void onDestroy() {
		// Cancels the help dialog only if one exists, before the base teardown runs.
		if (null != helpDialog) {
			helpDialog.cancel();
		}
		super.onDestroy();
	}
}
