/*
 * Form screen for adding or editing one experience entry of the profile held in
 * ReviseUserInfoActivity.model. Intent extras pick the heading by userType and prefill the fields;
 * a present experienceId switches saving to editing the entry at position. Start and end months
 * come back from SelectDateActivity and are shown as year.month text. sendData checks the three
 * fields and sends them in a GET request. When the reply's ret is true, it updates the shared
 * ReviseUserInfoActivity.model.experiebces list and returns RESULT_OK.
 */
package com.syritec.kaonaer.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.syritec.kaonaer.KaowenAppLication;
import com.syritec.kaonaer.R;
import com.syritec.kaonaer.base.ConstantUtil;
import com.syritec.kaonaer.base.ShowTitleAndBackActivity;
import com.syritec.kaonaer.bean.ExperiencesBean;
import com.syritec.kaonaer.util.CustomToast;
import com.syritec.kaonaer.util.StringUtil;

import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

import xutils.HttpUtils;
import xutils.exception.HttpException;
import xutils.http.RequestParams;
import xutils.http.ResponseInfo;
import xutils.http.callback.RequestCallBack;
import xutils.http.client.HttpRequest;

public class AddExperienceActivity extends ShowTitleAndBackActivity implements View.OnClickListener {
	private String userType;
	private RelativeLayout startTimeLayout;
	private RelativeLayout endTimeLayout;
	private TextView typeTv;
	private TextView startTimeTv;
	private TextView endTimeTv;
	private EditText workEt;
	/**
	 * work, experienceId, startDate, endDate and position hold the raw intent extras; a non-empty
	 * experienceId means editing, and position is then that entry's index in
	 * ReviseUserInfoActivity.model.experiebces.
	 */
	private String work;
	private String experienceId;
	private String startDate;
	private String endDate;
	private int position;
	@Override
	protected void initCustomView(Bundle savedInstanceState) {
		setXsContentView(R.layout.add_experience_activity);
		typeTv = (TextView) contentLayout.findViewById(R.id.type_tv);
		startTimeLayout = (RelativeLayout) contentLayout.findViewById(R.id.start_time_rl);
		endTimeLayout = (RelativeLayout) contentLayout.findViewById(R.id.end_time_rl);
		startTimeLayout.setOnClickListener(this);
		endTimeLayout.setOnClickListener(this);
		startTimeTv = (TextView) contentLayout.findViewById(R.id.start_time_tv);
		endTimeTv = (TextView) contentLayout.findViewById(R.id.end_time_tv);
		workEt = (EditText) contentLayout.findViewById(R.id.work_et);
		userType = getIntent().getStringExtra("userType");
		work = getIntent().getStringExtra("work");
		experienceId = getIntent().getStringExtra("experienceId");
		startDate = getIntent().getStringExtra("startDate");
		endDate = getIntent().getStringExtra("endDate");
		// Defaults to 0 when the extra is absent; the value is only read in edit mode.
		position = getIntent().getIntExtra("position",0);
		// The user type codes 41, 51 and 61 pick the teaching, growth and work headings; any other
		// value leaves the title and label as they are.
		if("41".equals(userType)){
			globalTitleView.setTitle("教学经历");
			typeTv.setText("我的教学经历");
		}else if("51".equals(userType)){
			typeTv.setText("我的成长经历");
			globalTitleView.setTitle("成长经历");
		}else if("61".equals(userType)){
			globalTitleView.setTitle("工作经历");
			typeTv.setText("我的工作经历");
		}
		globalTitleView.setRightDiyBtnText("保存");
		globalTitleView.setRightDiyBtnVisible(true);
		globalTitleView.setRightDiyBtnOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				sendData();
			}
			
		});
	}

	/**
	 * The fields are checked in the order start, end, work; the first empty one shows a toast and
	 * returns, so nothing is sent.
	 */
	private void sendData() {
		RequestParams params = new RequestParams();
		String startTime = startTimeTv.getText().toString().trim();
		String endTime = endTimeTv.getText().toString().trim();
		// Requires KaowenAppLication.user, loaded in the application's onCreate, to be set; its
		// sid is sent as uId.
		params.addQueryStringParameter("uId", KaowenAppLication.user.sid);
		if(StringUtil.notEmpty(startTime)){
			// The dots are removed for the server, so 2015.03 is sent as 201503.
			params.addQueryStringParameter("startDateStr", startTime.replace(".", ""));
		}else{
			CustomToast.showToast(this, "请选择开始时间!", Toast.LENGTH_SHORT);
			return;
		}
		if(StringUtil.notEmpty(endTime)){
			// 至今 (up to now) is sent as an empty endDateStr rather than as a date.
			if(endTime.equals("至今")){
				params.addQueryStringParameter("endDateStr","");
			}else{
				params.addQueryStringParameter("endDateStr", endTime.replace(".", ""));
			}
		}else{
			CustomToast.showToast(this, "请选择结束时间!", Toast.LENGTH_SHORT);
			return;
		}
		if(StringUtil.notEmpty(workEt.getText().toString().trim())){
			params.addQueryStringParameter("work", workEt.getText().toString().trim());
		}else{
			CustomToast.showToast(this, "请填写工作地址!", Toast.LENGTH_SHORT);
			return;
		}
		// experienceId is sent only in edit mode; the success handler uses the same check to tell
		// adding from editing.
		if(StringUtil.notEmpty(experienceId)){
			params.addQueryStringParameter("experienceId", experienceId);
		}
		HttpUtils.getInstance().send(HttpRequest.HttpMethod.GET, ConstantUtil.API_ADDEXPERTEXPERIENCE, params, new RequestCallBack<String>(){

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					JSONObject resultJson = new JSONObject(responseInfo.result);
					// getBoolean throws when ret is missing, which lands in the catch and shows
					// the failure toast; a false ret leaves the screen open with no message.
					if(resultJson.getBoolean("ret")){
						// When adding, a new bean carrying the server's experienceId is appended;
						// its dates keep the dotted form shown on screen, not the dot-free form
						// that was sent.
						if(!StringUtil.notEmpty(experienceId)){
							String mExperienceId = resultJson.optString("experienceId");
							ExperiencesBean model = new ExperiencesBean();
							model.setStartDate(startTimeTv.getText().toString().trim());
							model.setEndDate(endTimeTv.getText().toString().trim());
							model.setWork(workEt.getText().toString().trim());
							model.experienceId = mExperienceId;
							ReviseUserInfoActivity.model.experiebces.add(model);
						}else{
							// When editing, the entry at position is changed in place, so position
							// must point at the entry whose experienceId was passed in.
							ExperiencesBean model = ReviseUserInfoActivity.model.experiebces.get(position);
							model.setStartDate(startTimeTv.getText().toString().trim());
							model.setEndDate(endTimeTv.getText().toString().trim());
							model.setWork(workEt.getText().toString().trim());
						}
						// The caller gets RESULT_OK only after the shared list has been changed.
						setResult(Activity.RESULT_OK);
						finish();
					}
				} catch (JSONException e) {

					e.printStackTrace();
					CustomToast.showToast(AddExperienceActivity.this, "提交失败!", Toast.LENGTH_SHORT);
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				CustomToast.showToast(AddExperienceActivity.this, "提交失败!", Toast.LENGTH_SHORT);
			}
			
		});
	}

	@Override
	protected void initCustomData() {
		// Reads the extras and views that initCustomView sets up, so it has to run after it; empty
		// extras leave the views untouched.
		if(StringUtil.notEmpty(work)){
			workEt.setText(work);
		}
		if(StringUtil.notEmpty(startDate)){
			startTimeTv.setText(startDate);
		}
		if(StringUtil.notEmpty(endDate)){
			endTimeTv.setText(endDate);
		}
	}

	@Override
	public void onClick(View v) {
		Calendar.getInstance();
		switch(v.getId()){
		  case R.id.start_time_rl:
			  // Request code 1 picks the start month and 2 the end month; type 0 or 1 goes to
			  // SelectDateActivity along with them.
			  Intent intent = new Intent(this,SelectDateActivity.class);
			  intent.putExtra("type", 0);
			  startActivityForResult(intent, 1);
			  break;
		  case R.id.end_time_rl:
			  Intent intent2 = new Intent(this,SelectDateActivity.class);
			  intent2.putExtra("type", 1);
			  startActivityForResult(intent2, 2);
			  break;
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results other than RESULT_OK, such as a back press, leave both dates as they were.
		if(resultCode == Activity.RESULT_OK){
			String year;
			String month;
			switch (requestCode) {

			case 1:
				year = data.getStringExtra("year");
				month = data.getStringExtra("month");
				if(StringUtil.notEmpty(year)&&StringUtil.notEmpty(month)){
						// Example: year 2015 and month 03 give 2015.03; a start result missing
						// either part is ignored.
						startTimeTv.setText(year+"."+month);
				}
				break;
			case 2:
				year = data.getStringExtra("year");
				month = data.getStringExtra("month");
				if(StringUtil.notEmpty(year)&&StringUtil.notEmpty(month)){
					endTimeTv.setText(year+"."+month);
				}else{
					// An end result with no year or month is shown as 至今, which sendData then
					// sends as an empty end date.
					endTimeTv.setText("至今");
				}
				break;

			default:
				break;
			}
		}	}
}
