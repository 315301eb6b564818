/*
 * Screen where a logged-in user enters a score and picks the arts or science branch to request an
 * admission-probability result. It also shows a countdown of days to a fixed target day.
 * initCustomView finds the views, works out the countdown once, and keeps the two radio buttons'
 * text colors in step with the selection. onClick sends the score query, or opens the school or
 * major recommendation screens.
 */
package com.syritec.kaonaer.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.syritec.kaonaer.KaowenAppLication;
import com.syritec.kaonaer.R;
import com.syritec.kaonaer.base.ShowTitleAndBackActivity;
import com.syritec.kaonaer.util.CommonUtil;
import com.syritec.kaonaer.util.TimestampUtil;
import com.syritec.kaonaer.view.CounterView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 
 * @ClassName: FenshuTestActivity
 * @Description: 分数测试界面
 * 
 */
public class FenshuTestActivity extends ShowTitleAndBackActivity implements View.OnClickListener {
	private EditText etFenshu = null;
	private RadioButton wenkeRb;// 文科
	private RadioButton likeRb;// 理科
	private RadioGroup branchRg;// 学科
	/**
	 * Set only in onClick, just before the query is sent: 1 when the wenke button is checked,
	 * otherwise 2.
	 */
	private int branchId;// 学科
	private CounterView timeCv;// 倒计时
	private TextView schoolTv, majorTv;// 高校专业录取概率
	@Override
	protected void settingInfo() {
		super.settingInfo();
		titleName = "录取概率分析";

	}

	/**
	 * Reused in initCustomView, first for today's parsed date and then for the target date; only
	 * each getTime value is kept.
	 */
	Date date;

	/**
	 * Starts this screen from any Context, with no extras.
	 */
	public static void lauch(Context mContext) {
		Intent intent = new Intent(mContext, FenshuTestActivity.class);
		mContext.startActivity(intent);

	}

	@Override
	protected void initCustomView(Bundle savedInstanceState) {
		setXsContentView(R.layout.act_fenshucs);
		globalTitleView.setTitle("录取概率分析");
		findViewById(R.id.fenshu_check_result).setOnClickListener(this);// 查询结果
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
		timeCv = (CounterView) findViewById(R.id.time_cv);
		wenkeRb = (RadioButton) findViewById(R.id.wenke_rb);
		likeRb = (RadioButton) findViewById(R.id.like_rb);
		branchRg = (RadioGroup) findViewById(R.id.branch_rg);
		etFenshu = (EditText) findViewById(R.id.et_lg_cell_num);
		// The colors are set by hand here because the change listener is attached further down, so
		// it does not fire for this default selection.
		wenkeRb.setChecked(true);
		// 设置学科
		wenkeRb.setTextColor(getResources().getColor(
				R.color.white));
		likeRb.setTextColor(getResources().getColor(
				R.color.black));

		schoolTv = (TextView) findViewById(R.id.school_admit_tv);
		majorTv = (TextView) findViewById(R.id.major_admit_tv);
		schoolTv.setOnClickListener(this);
		majorTv.setOnClickListener(this);
		
		// Both strings are parsed with the same day-level format, which drops the time of day. A
		// ParseException is only printed and leaves the counter unset.
		String curTime = TimestampUtil.getCurrentDate();
		try {
			date = dateFormat.parse(curTime);
			// 现在时间
			long CURTIME = date.getTime();
			// 取目标时间
			date = dateFormat.parse("2016-6-7");// 时间写死这个日期
			long TARGETTIME = date.getTime();

			// A target day that is today or already past shows 0 instead of a negative count.
			if (TARGETTIME - CURTIME <= 0) {
				timeCv.setStore("0", 3);
			} else {
				// 86400000 is the number of milliseconds in a day, and integer division truncates.
				// For example, 172800000 ms gives 2, and 2.5 days' worth gives 2 as well.
				int days = (int) ((TARGETTIME - CURTIME) / 86400000);
				timeCv.setStore(days + "", 3);
			}

		} catch (ParseException e) {
			e.printStackTrace();
		}

		// Keeps the checked button's text white and the other button's text black whenever the
		// selection changes.
		branchRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.wenke_rb:
					wenkeRb.setTextColor(getResources().getColor(
							R.color.white));
					likeRb.setTextColor(getResources().getColor(
							R.color.black));
					break;
				case R.id.like_rb:
					likeRb.setTextColor(getResources().getColor(
							R.color.white));
					wenkeRb.setTextColor(getResources().getColor(
							R.color.black));
					break;

				default:
					break;
				}

			}
		});

	}

	@Override
	protected void initCustomData() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.fenshu_check_result:// 查询结果
			// Without a logged-in user, a login dialog is shown and nothing is sent. The query
			// needs the user's provinceId.
			if (KaowenAppLication.user == null) {
				CommonUtil.showLoginddl(this);
			} else {
				// Only emptiness is checked after trimming; the score goes on as a string and is
				// not parsed as a number.
				String score = etFenshu.getText().toString().trim();
				if (TextUtils.isEmpty(score)) {// 分数
					showToast("请填写分数");
				} else {
					if (wenkeRb.isChecked()) {
						branchId = 1;
					} else {
						branchId = 2;
					}
					FscsResultNoZyActivity.lauch(this, score,
							KaowenAppLication.user.provinceId, branchId + "", "");

				}
			}

			break;
		case R.id.school_admit_tv://按学校推荐
			// 0 selects recommendation by school and 1 by major; both calls pass two empty
			// strings.
			EnrollProAnalyseActivity.lauch(this,0,"","");
			break;
		case R.id.major_admit_tv://按专业推荐
			EnrollProAnalyseActivity.lauch(this,1,"","");
			break;
		default:
			break;
		}

	}

}
