/*
 * Form for looking up where students with a given score range went, with a lowest score, a highest
 * score and an optional school name. Each field has a clear icon that shows only while it has text
 * and empties the field when tapped. The query button needs both scores, with the highest not
 * below the lowest, and then opens SameScoreResultActivity with the three trimmed strings.
 */
package com.syritec.campuseek.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.syritec.campuseek.base.ShowTitleAndBackActivity;
import com.syritec.kaonaer.R;

public class SameScoreActivity extends ShowTitleAndBackActivity implements View.OnClickListener{

	private EditText etFrom = null;
	private EditText etTo = null;
	private EditText etSchool = null;

	private ImageView ivFrom = null;
	private ImageView ivTo = null;
	private ImageView ivSchool = null;
	/**
	 * 跳转同分去向
	 * @param context
	 */
	public static void lauch(Context context){
		Intent intent = new Intent(context,SameScoreActivity.class);
		context.startActivity(intent);
	}
	@Override
	protected void settingInfo() {
		super.settingInfo();
		titleName = "同分去向界面";
	}
	
	@Override
	protected void initCustomView(Bundle savedInstanceState) {
		setXsContentView(R.layout.act_samescore);
		globalTitleView.setTitle("同分去向");
		
		//学校
		ivSchool = (ImageView)findViewById(R.id.iv_sctf_name_del);
		ivSchool.setOnClickListener(this);
		etSchool = (EditText)findViewById(R.id.et_sctf_name_del);
		etSchool.addTextChangedListener(new MyTextWatcher(new DelIvListener() {
			
			@Override
			public void showDelIv(boolean isShow) {
				setControlVisible(ivSchool, isShow);
			}
		}));
		//高分
		ivTo = (ImageView)findViewById(R.id.iv_score_to_del);
		ivTo.setOnClickListener(this);
		etTo = (EditText)findViewById(R.id.et_score_to_del);
		etTo.addTextChangedListener(new MyTextWatcher(new DelIvListener() {
			
			@Override
			public void showDelIv(boolean isShow) {
				setControlVisible(ivTo, isShow);
			}
		}));
		//低分
		ivFrom = (ImageView)findViewById(R.id.iv_score_from_del);
		ivFrom.setOnClickListener(this);
		etFrom = (EditText)findViewById(R.id.et_score_from_del);
		etFrom.addTextChangedListener(new MyTextWatcher(new DelIvListener() {
			
			@Override
			public void showDelIv(boolean isShow) {
				setControlVisible(ivFrom, isShow);
			}
		}));
		// All three clear icons start hidden; the watchers above show each icon once its field has
		// text.
		setControlVisible(ivFrom, false);
		setControlVisible(ivSchool, false);
		setControlVisible(ivTo, false);
		findViewById(R.id.samesc_check_result).setOnClickListener(this);
	}
	@Override
	protected void initCustomData() {
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_score_from_del:// 最低分
			etFrom.setText("");
			break;
		case R.id.iv_score_to_del:// 最高分
			etTo.setText("");
			break;
		case R.id.iv_sctf_name_del:// 院校名
			etSchool.setText("");
			break;
		case R.id.samesc_check_result:// 查询

			String from = etFrom.getText().toString().trim();
			String to = etTo.getText().toString().trim();
			String name = etSchool.getText().toString().trim();
			// Only the two scores are required; an empty school name is passed on as an empty
			// string.
			if (TextUtils.isEmpty(from)) {
				showToast("请填写最低分数");
				etFrom.requestFocus();
				break;
			}

			if (TextUtils.isEmpty(to)) {
				showToast("请填写最高分数");

				etTo.requestFocus();
				break;
			}
			// The values are parsed only for this comparison. Equal scores pass, for example 500
			// to 500, while 600 to 550 is rejected and focus moves to the highest-score field.
			double dfrom = Double.parseDouble(from);
			double dto = Double.parseDouble(to);
			if (dto < dfrom) {
				showToast("最高分数要比最低分数大");
				etTo.requestFocus();
				break;
			}
			// The trimmed strings are forwarded as typed, not the parsed doubles.
			SameScoreResultActivity.lauch(this, from, to, name);
			break;
		
		default:
			break;
		}
	}

	

}
