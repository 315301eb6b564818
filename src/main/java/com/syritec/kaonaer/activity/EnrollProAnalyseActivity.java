package com.syritec.kaonaer.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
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
 * Collects a score, an arts or science branch, and either a school name or a major, then opens the
 * matching admission-probability result screen. The type extra picks the mode: 0 shows the school
 * field and goes to FscsResultNoZyActivity, and 1 shows the major row and goes to
 * FscsResultHasZyActivity. The counter shows whole days left until a fixed target date. The major
 * comes back from FscsZyXxActivity through onActivityResult, and the check button requires a
 * logged-in user before anything is validated.
 */
public class EnrollProAnalyseActivity extends ShowTitleAndBackActivity implements View.OnClickListener {

    /**
     * Reused for both parsed dates: first the current date, then the target date.
     */
    Date date;

    private CounterView timeCv;
    private EditText etFenshu = null;
    private RadioButton wenkeRb;
    private RadioButton likeRb;
    private RadioGroup branchRg;
    private int branchId;//1是文科，2是理科
    private EditText schoolNameEt;//学校名称
    private LinearLayout majorLayout;
    private TextView majorTv;//专业名称

    /**
     * 类型，0院校，1专业
     */
    private int type;

    private String majorId = "";//专业Id
    private String majorName = "";//专业名
    public String schoolName = "";//学校名

    @Override
    protected void settingInfo() {
        super.settingInfo();
    }

    /**
     * The same three extras serve both modes; for type 1 the caller's major name travels in the
     * schoolName extra.
     */
    public static void lauch(Context context, int type, String schoolName, String majorId) {
        Intent intent = new Intent(context, EnrollProAnalyseActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("schoolName", schoolName);
        intent.putExtra("majorId", majorId);
        context.startActivity(intent);
    }

    @Override
    protected void initCustomView(Bundle savedInstanceState) {
        setXsContentView(R.layout.enroll_pro_ana_activity);
        type = getIntent().getIntExtra("type", 0);
        schoolName = getIntent().getStringExtra("schoolName");
        majorId = getIntent().getStringExtra("majorId");
        // The title text depends on the mode read just above, so type must be set first.
        globalTitleView.setTitle(type == 0 ? "院校录取概率分析" : "专业录取概率分析");
        initViews();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        String curTime = TimestampUtil.getCurrentDate();
        long curTimes = 0L, nextTimes = 0L;
        try {
            date = format.parse(curTime);
            curTimes = date.getTime();
            date = format.parse("2016-6-7");
            nextTimes = date.getTime();
            // A target that is today or already past shows 0 rather than a negative count.
            if (nextTimes - curTimes <= 0) {
                timeCv.setStore("0", 3);
            } else {
                // Whole days by integer division of milliseconds, e.g. a gap of 864000000 ms
                // divided by 86400000 gives 10; a partial day is dropped. If either string fails
                // to parse, the catch leaves the counter unset.
                int remain = (int) ((nextTimes - curTimes) / (60 * 60 * 24 * 1000));
                timeCv.setStore(String.valueOf(remain), 3);

            }
        } catch (ParseException e) {

            e.printStackTrace();
        }
        // Keeps the checked button's text white and the other black on every branch change.
        branchRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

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
                    default:
                        break;
                }
            }
        });

    }

    private void initViews() {
        findViewById(R.id.fenshu_check_result).setOnClickListener(this);
        timeCv = (CounterView) findViewById(R.id.time_cv);
        wenkeRb = (RadioButton) findViewById(R.id.wenke_rb);
        likeRb = (RadioButton) findViewById(R.id.like_rb);
        branchRg = (RadioGroup) findViewById(R.id.branch_rg);
        etFenshu = (EditText) findViewById(R.id.et_lg_cell_num);
        // Colors are set by hand for the initial check because the change listener is only
        // attached after initViews returns.
        wenkeRb.setChecked(true);
        wenkeRb.setTextColor(getResources().getColor(R.color.white));
        likeRb.setTextColor(getResources().getColor(R.color.black));
        schoolNameEt = (EditText) findViewById(R.id.school_name_et);
        majorTv = (TextView) findViewById(R.id.major_name_tv);
        majorLayout = (LinearLayout) findViewById(R.id.major_name_ll);
        majorLayout.setOnClickListener(this);

        // 填充初始值
        schoolNameEt.setText(schoolName);
        // In major mode (MajorDetailActivity) the "schoolName" extra carries the major name.
        if (type == 1) {
            majorName = schoolName;
        }
        // In school mode majorName stays empty, so the major row starts blank.
        majorTv.setText(majorName);
    }

    /**
     * Only the input that matches the mode is made visible.
     */
    @Override
    protected void initCustomData() {
        if (type == 0) {
            schoolNameEt.setVisibility(View.VISIBLE);
        } else {
            majorLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The check button validates in order: login, score, then the major or school for the mode,
     * and stops at the first failure with a toast.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.fenshu_check_result:

                if (KaowenAppLication.user == null) {//没有登陆的情况下，先登陆
                    CommonUtil.showLoginddl(this);
                    return;
                }

                String fenshu = etFenshu.getText().toString().trim();
                if (TextUtils.isEmpty(fenshu)) {
                    showToast("请填写分数");
                    return;
                }

                if (type == 1 && TextUtils.isEmpty(majorTv.getText().toString().trim())) {
                    showToast("请选择专业");
                    return;
                }

                if (type == 0 && TextUtils.isEmpty(schoolNameEt.getText().toString().trim())) {
                    showToast("请填写学校");
                    return;
                }

                // The branch is sent as the string "1" for arts or "2" for science; one of the two
                // is always checked, since arts is selected at start.
                if (wenkeRb.isChecked()) {
                    branchId = 1;
                } else {
                    branchId = 2;
                }

                if (type == 0) {
                    // The province comes from the logged-in user, which the login check above
                    // guarantees is not null here.
                    FscsResultNoZyActivity.lauch(this, fenshu, KaowenAppLication.user.provinceId, branchId + "", schoolNameEt
                            .getText().toString().trim());
                } else {
                    FscsResultHasZyActivity.lauch(this, majorName, majorId, fenshu, KaowenAppLication.user.provinceId, branchId + "", "");
                }


                break;

            case R.id.major_name_ll://选择专业

                // Opens the major picker; its choice returns through onActivityResult.
                FscsZyXxActivity.lauch4Result(this, 1, "", "");

                break;
            default:
                break;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Dispatches on the result code, not the request code: 1 carries the chosen major's "name"
        // and "id", and any other result, including a cancel, leaves the fields unchanged.
        switch (resultCode) {
            case 1://专业信息回传

                majorName = data.getStringExtra("name");
                majorTv.setText(majorName);
                majorId = data.getStringExtra("id");

                break;

            default:
                break;
        }
    }

}
