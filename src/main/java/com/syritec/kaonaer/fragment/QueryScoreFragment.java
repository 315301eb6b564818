/*
 * Holds a same-score search form: a score or rank, arts or science, an optional school and major,
 * and an enrollment year. It builds its layout in onCreateView; onCreateCustomerView returns null.
 * Radio listeners keep the type field and the button colors in step with the checked buttons.
 * onClick either opens the year picker or checks the form and calls getGoldNum. getGoldNum fetches
 * the user's gold balance, then launches SameScoreResultActivity with the form values or opens
 * GoldLackDialog, and stores the balance on the shared user. The fields type, branchId and
 * enrollYear are written by the listeners and onClick and read later in the network callback.
 */
package com.syritec.kaonaer.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.syritec.kaonaer.KaowenAppLication;
import com.syritec.kaonaer.R;
import com.syritec.kaonaer.activity.GoldLackDialog;
import com.syritec.kaonaer.activity.SameScoreResultActivity;
import com.syritec.kaonaer.base.ConstantUtil;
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

/***
 * 同分
 */
public class QueryScoreFragment extends BaseFragment implements View.OnClickListener {

	private RadioGroup branchRg ;
	private EditText etFrom = null;
	private EditText etSchool = null;
	private EditText zhuanyeEt ;
	private RadioButton queryRb1;
	private RadioButton queryRb2;
	private RadioButton wenkeRb;
	private RadioButton likeRb;
	
	private RadioGroup queryRg ;
	private TextView queryTv;
	private TextView goldHintTv;
	private int type = 0;//查询 类型(1:位次   0:分数)
	/**
	 * Set in onClick right before getGoldNum and read in that request's callback.
	 */
	private int branchId ;
	private ImageView admitYearsIv;
	private TextView admitYearsTv;
	private LinearLayout admitYearsLl;
	
	/**
	 * These four are filled only by onActivityResult with request code 1.
	 */
	private String cId;
	private String cName;
	private String pId;
	private String pName;
	/**
	 * Shown as the starting year, replaced by the picker's selection, and passed on to the results
	 * screen.
	 */
	private String enrollYear="2013";

	@Override
	protected View onCreateCustomerView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return null;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.query_score_layout, container, false);
		etSchool = (EditText) view.findViewById(R.id.et_sctf_name_del);
		etFrom = (EditText) view.findViewById(R.id.et_score_from_del);
		queryRg = (RadioGroup) view.findViewById(R.id.query_rg);
		queryRb1 = (RadioButton) view.findViewById(R.id.query_rb1);
		queryRb2 = (RadioButton) view.findViewById(R.id.query_rb2);
		wenkeRb = (RadioButton) view.findViewById(R.id.wenke_rb);
		likeRb = (RadioButton) view.findViewById(R.id.like_rb);
		branchRg = (RadioGroup) view.findViewById(R.id.branch_rg);
		queryTv = (TextView) view.findViewById(R.id.query_tv);
		queryTv.setOnClickListener(this);
		zhuanyeEt = (EditText) view.findViewById(R.id.zhuanye_et);
		goldHintTv = (TextView) view.findViewById(R.id.gold_hint_tv);
		
		//默认文科
		wenkeRb.setChecked(true);
		wenkeRb.setTextColor(getResources().getColor(R.color.white));
		likeRb.setTextColor(getResources().getColor(R.color.black));
		
		SpannableString spannableWay = new SpannableString("本次查询将扣除100金币");
		// The text has 12 characters, so the span runs from index 7 to 10 and colors only the
		// digits "100". EXCLUSIVE_INCLUSIVE means text inserted at the span's end would also be
		// colored.
		spannableWay.setSpan(new ForegroundColorSpan(getActivity().getResources()
				.getColor(R.color.gold_hint_color)), 7,
				spannableWay.length()-2,
				Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		goldHintTv.setText(spannableWay);
		
		branchRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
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
				default:
					break;
				}
			}
		});
		
		queryRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Switching between score and rank clears the input, because a value typed for one
				// mode means nothing in the other.
				etFrom.setText("");
				etFrom.setHint("");
					switch (checkedId) {
					case R.id.query_rb1:
						// type 0 means query by score and type 1 means query by rank; the same
						// value picks the validation toast in onClick.
						type = 0 ;
						etFrom.setHint("输入您需要查询的分数 如：640");
						queryRb1.setTextColor(getResources().getColor(R.color.blue_bg));
						queryRb2.setTextColor(getResources().getColor(R.color.d2e8ff));
						break;
					case R.id.query_rb2:
						type = 1 ;
						etFrom.setHint("输入您需要查询的位次");
						queryRb1.setTextColor(getResources().getColor(R.color.d2e8ff));
						queryRb2.setTextColor(getResources().getColor(R.color.blue_bg));
						break;
					default:
						break;
					}
			}
		});
		
		admitYearsTv = (TextView) view.findViewById(R.id.admit_years_tv);
		admitYearsIv = (ImageView) view.findViewById(R.id.admit_years_iv);
		admitYearsLl = (LinearLayout) view.findViewById(R.id.admit_years_ll);
		admitYearsLl.setOnClickListener(this);
		admitYearsTv.setText(enrollYear);
		
		return view ;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.admit_years_ll:
			// SettingValue.getKeyByYear turns the current year into the picker's key so the
			// matching entry starts selected.
			PopupWindowManager.showEntrollYearPopupWindow(getActivity(),
					admitYearsTv, admitYearsIv,
					SettingValue
							.getKeyByYear(enrollYear),
					new PopupWindowManager.SingleListSelectListenr() {

						@Override
						public void onSelected(String id, String menStr) {
							// An empty id resets the label to the default string, yet enrollYear
							// still takes menStr.
							if (TextUtils.isEmpty(id)) {
								admitYearsTv
										.setText(R.string.luqunianfen);
							} else {
								admitYearsTv.setText(menStr);
							}
							enrollYear = menStr;
						}

					});
			break;
		case R.id.query_tv:
			// The query requires a logged-in user; getGoldNum reads the user's sid without its own
			// null check.
			if(KaowenAppLication.user==null){
				/**登陆*/
    			CommonUtil.showLoginddl(getActivity());
    			return ;
    		}
			String from = etFrom.getText().toString().trim();
			String name = etSchool.getText().toString().trim();
			String zhuanyeName = zhuanyeEt.getText().toString().trim();
			// Only the score or rank is required; the school and major may be empty.
			if (TextUtils.isEmpty(from)) {
				showToast(type == 0 ? "请填写分数" : "请填写位次");
				etFrom.requestFocus();
				return;
			}
			// branchId is UserModel.LIBERAL_ARTS or UserModel.SCIENCE, and is sent as a string.
			if(wenkeRb.isChecked()){
				branchId = UserModel.LIBERAL_ARTS;
			}else{
				branchId = UserModel.SCIENCE;
			}
			// branchId must be set before this call because the callback reads it when the request
			// finishes.
			getGoldNum(from,name,zhuanyeName);
			break;
		default:
			break;
		}
	}
	
	
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled results are ignored. For request code 1, each non-empty extra replaces the
		// stored value, and an empty extra keeps the previous one.
		if (resultCode != Activity.RESULT_OK) return;
		switch (requestCode) {
		case 1:
			if (data != null) {
				String pid = data.getStringExtra("pid");
				if(!TextUtils.isEmpty(pid)){
					pId = pid ;
				}
				String pname = data.getStringExtra("pname");
				if(!TextUtils.isEmpty(pname)){
					pName = pname ;
				}
				String cid = data.getStringExtra("cid");
				if(!TextUtils.isEmpty(cid)){
					cId = cid ;
				}
				String cname = data.getStringExtra("cname");
				if(!TextUtils.isEmpty(cname)){
					cName = cname ;
				}
			}
			break;

		}
	}
	
	/**
	 * 获取金币数量
	 * **/
	private void getGoldNum(final String from,final String name,final String zhuanyeName){
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("uId", KaowenAppLication.user.sid);
		HttpUtils.getInstance().send(HttpRequest.HttpMethod.GET, ConstantUtil.API_GET_GOLD_NUM,params, new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						// When getOperateResult reports failure, the callback does nothing and
						// gives the user no feedback.
						boolean result = CommonService.getInstance().getOperateResult(responseInfo.result);
						try{
							if(result){
								JSONObject json = new JSONObject(responseInfo.result);
								// The balance is read from the response at data.egoldAmount.
								int count = json.getJSONObject("data").getInt("egoldAmount");
								// A balance of at least 200 opens the results: for example, 250
								// launches the search and 150 opens GoldLackDialog. The input
								// value is passed as both of the first two search arguments.
								if(count>=200){
									SameScoreResultActivity.lauch(getActivity(), from, from, name, branchId+"", type,zhuanyeName,enrollYear);
								}else{
									startActivity(new Intent(getActivity(), GoldLackDialog.class));
								}
								// The balance is cached on the shared user whether or not it was
								// enough.
								KaowenAppLication.user.goldAmount = count;
							}
						}catch(JSONException e){
							// A malformed response is only logged; no screen opens and no toast is
							// shown.
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						// On a network failure only a toast appears and the search does not run.
						showToast("获取失败！");
					}
				});
	}

}
