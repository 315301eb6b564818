/*
 * Collects a score, optional school and major names, an arts or science branch and an admission
 * year, then on query checks that a user is logged in, fetches that user's gold balance and either
 * opens SameScoreResultActivity with those inputs or opens GoldLackDialog. onClick validates the
 * score and sets branchId, then getGoldNum sends a GET request whose callback reads branchId and
 * enrollYear from the activity, so both must be set before the request goes out. The branch radio
 * group only recolors its two buttons; which one is checked is read at query time.
 * onActivityResult stores province and city ids and names from a result with request code 1.
 */
package com.syritec.kaonaer.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.syritec.kaonaer.KaowenAppLication;
import com.syritec.kaonaer.R;
import com.syritec.kaonaer.base.ConstantUtil;
import com.syritec.kaonaer.base.ShowTitleAndBackActivity;
import com.syritec.kaonaer.bean.SettingValue;
import com.syritec.kaonaer.bean.UserModel;
import com.syritec.kaonaer.popup.PopupWindowManager;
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

public class SameScoreActivity extends ShowTitleAndBackActivity implements View.OnClickListener {

	private EditText etFrom = null;
	private EditText etSchool = null;
	private RadioGroup branchRg;
	/**
	 * Admission year sent to the result screen; starts at its default and is replaced by the label
	 * chosen in the year popup.
	 */
	private String enrollYear = "2013";
	private TextView admitYearsTv;
	private ImageView admitYearsIv;
	private LinearLayout admitYearsLl;
	private RadioButton wenkeRb, likeRb;
    private EditText zhuanyeEt;
    private TextView goldHintTv;
    
    /**
     * Starts this screen with no extras, since every input is entered by the user here.
     */
    public static void lauch(Context context){
        Intent i = new Intent(context, SameScoreActivity.class);
        context.startActivity(i);
    }

	private TextView queryTv;

	/**
	 * Branch code chosen at query time from the checked radio button and passed as text to the
	 * result screen.
	 */
	private int branchId;

	/**
	 * These province and city id and name fields are filled only by onActivityResult, each kept
	 * unchanged when the returned extra is empty.
	 */
	private String pId;

	private String pName;

	private String cId;

	private String cName;
    
	@Override
    protected void settingInfo() {
        super.settingInfo();
        titleName = "同分去向界面";
    }
	@Override
	protected void initCustomView(Bundle savedInstanceState) {
        setXsContentView(R.layout.act_samescore);

		globalTitleView.setTitle("同分去向");

		etSchool = (EditText) findViewById(R.id.et_sctf_name_del);
		etFrom = (EditText) findViewById(R.id.et_score_from_del);
		queryTv = (TextView) findViewById(R.id.query_tv);
		queryTv.setOnClickListener(this);
        
		zhuanyeEt = (EditText) findViewById(R.id.zhuanye_et);
		wenkeRb = (RadioButton) findViewById(R.id.wenke_rb);
		likeRb = (RadioButton) findViewById(R.id.like_rb);

		branchRg = (RadioGroup) findViewById(R.id.branch_rg);
        goldHintTv = (TextView) findViewById(R.id.gold_hint_tv);
        // The span runs from index 7 to length-2: the text has 12 characters, so the end is 10 and
        // indexes 7 to 9 cover the three digits of the amount while the last two characters stay
        // uncolored.
        SpannableString goldHint = new SpannableString("本次查询将扣除100金币");
        goldHint.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.gold_hint_color)), 7, (goldHint.length()-2), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        goldHintTv.setText(goldHint);
		// Arts is checked by default and the colors are set here, because the listener below only
		// runs on later changes.
		wenkeRb.setChecked(true);
		wenkeRb.setTextColor(getResources().getColor(R.color.white));
		likeRb.setTextColor(getResources().getColor(R.color.black));

		branchRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener(){

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
					case R.id.wenke_rb:
						wenkeRb.setTextColor(getResources().getColor(R.color.white));
						likeRb.setTextColor(getResources().getColor(R.color.black));
						break;
					case R.id.like_rb:
						likeRb.setTextColor(getResources().getColor(R.color.white));
						wenkeRb.setTextColor(getResources().getColor(R.color.black));
						break;
				}
			}

		});
        
		admitYearsTv = (TextView) findViewById(R.id.admit_years_tv);
		admitYearsIv = (ImageView) findViewById(R.id.admit_years_iv);
		admitYearsLl = (LinearLayout) findViewById(R.id.admit_years_ll);
		admitYearsLl.setOnClickListener(this);
	}
	
	@Override
    protected void initCustomData() {
    	
    }

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.admit_years_ll:
			// The current year's key is passed so the popup can mark it; the chosen label is
			// written into admitYearsTv and kept in enrollYear.
			PopupWindowManager.showEntrollYearPopupWindow(SameScoreActivity.this, admitYearsTv, admitYearsIv,
					SettingValue.getKeyByYear(enrollYear), new PopupWindowManager.SingleListSelectListenr() {

						@Override
						public void onSelected(String id, String menStr) {
							// An empty id shows the placeholder text, yet enrollYear still takes
							// menStr, so the next query sends whatever label was picked.
							if (TextUtils.isEmpty(id)) {
								admitYearsTv.setText(R.string.luqunianfen);
							} else {
								admitYearsTv.setText(menStr);
							}
							enrollYear = menStr;
						}
					});
			break;
		case R.id.query_tv:
            // A query needs a logged-in user because getGoldNum reads the user's sid; without one
            // the login dialog is shown and nothing is sent.
            if(KaowenAppLication.user == null){
                CommonUtil.showLoginddl(this);
                break;
            }
			String from = etFrom.getText().toString().trim();
			String name = etSchool.getText().toString().trim();
            String zhuanyeName = zhuanyeEt.getText().toString().trim();
			// An empty score stops the query before any request; school and major may be empty.
			if (TextUtils.isEmpty(from)) {
				showToast("请填写分数");
				etFrom.requestFocus();
				break;
			} else if (wenkeRb.isChecked()) {
				// LIBERAL_ARTS for the wenke button, SCIENCE otherwise. This must be set before
				// getGoldNum, whose callback reads it.
				branchId = UserModel.LIBERAL_ARTS;
			} else {
				branchId = UserModel.SCIENCE;
			}
            
            getGoldNum(from, name, zhuanyeName);
			break;
		}

	}
    
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results other than RESULT_OK, and request codes other than 1, leave the stored fields
		// unchanged.
		if (resultCode != RESULT_OK) {
			return;
		}
		switch (requestCode) {
		case 1:

			if (data != null) {
				String pId = data.getStringExtra("pid");

				if (!TextUtils.isEmpty(pId)) {
					this.pId = pId;
				}
				String pname = data.getStringExtra("pname");
				if (!TextUtils.isEmpty(pname)) {
					this.pName = pname;
				}
				String cid = data.getStringExtra("cid");
				if (!TextUtils.isEmpty(cid)) {
					this.cId = cid;
				}
				String cname = data.getStringExtra("cname");
				if (!TextUtils.isEmpty(cname)) {
					this.cName = cname;
				}
			}
			break;
		}
	}
    
    /**
     * Asks the server for the logged-in user's gold balance, sending the user's sid as uId, and
     * routes by the returned egoldAmount.
     */
    private void getGoldNum(final String from, final String name, final String zhuanyeName){
        RequestParams param = new RequestParams();
		param.addQueryStringParameter("uId", KaowenAppLication.user.sid);
		HttpUtils.getInstance().send(HttpRequest.HttpMethod.GET, ConstantUtil.API_GET_GOLD_NUM, param, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				boolean result = CommonService.getInstance().getOperateResult(responseInfo.result);

				try {
					// A response the common service reports as failed is ignored without a
					// message, as is a JSONException from a missing data or egoldAmount field.
					if (result) {
						JSONObject content = new JSONObject(responseInfo.result);
						JSONObject data = content.getJSONObject("data");
                        int goldAmount = data.getInt("egoldAmount");
                        // A balance of 200 or more opens the results, so 250 passes and 150 opens
                        // GoldLackDialog; the one score is passed as both fromScore and toScore,
                        // with type 0.
                        if(goldAmount >= 200){
                            SameScoreResultActivity.lauch(SameScoreActivity.this, from, from, name, branchId+"", 0, zhuanyeName, enrollYear);
                        }else{
                            startActivity(new Intent(SameScoreActivity.this, GoldLackDialog.class));
                        }
                        // The cached user balance is updated after routing, whichever screen was
                        // opened.
                        KaowenAppLication.user.goldAmount = goldAmount;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
                // A network failure only shows a toast; no screen is opened.
                showToast("获取失败！");
			}
		});
    }

}
