/*
 * Collects a score, a college name and three choices (province, subject type and admission batch)
 * and passes them to XxCglResultActivity. Each choice is made in DataPickerActivity, opened for a
 * result with 146, 147 or 148 and a type key. The chosen name and id come back in
 * onActivityResult, which shows the name and stores the id in a field. The two text fields each
 * have a clear icon visible only while they hold text. Submitting checks that both trimmed texts
 * are non-empty, and the three ids keep their initial values when nothing is picked.
 */
package com.syritec.campuseek.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.syritec.campuseek.base.ShowTitleAndBackActivity;
import com.syritec.kaonaer.R;

public class XuexiaoCglActivity extends ShowTitleAndBackActivity implements
        View.OnClickListener {
    private ImageView ivProvince = null;
    private TextView tvProvince = null;

    private ImageView ivSubject = null;
    private TextView tvSubject = null;

    private ImageView ivPici = null;
    private TextView tvPici = null;

    private EditText etFenshu = null;
    private ImageView ivFenshuDel = null;

    private EditText etUnivercity = null;
    private ImageView ivUnivercity = null;

    /**
     * These defaults are sent unchanged if the user never opens the matching picker.
     */
    private String admitBatchId = "1";// 批次id 院校
    private String stuProvinceId = "1";// 省份id 院校
    private String branchId = "2";// 类型id 院校

    @Override
    protected void settingInfo() {
        super.settingInfo();
        titleName = "学校测概率";
    }

    public static void lauch(Context context) {
        Intent intent = new Intent(context, XuexiaoCglActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void initCustomView(Bundle savedInstanceState) {
        setXsContentView(R.layout.act_xuexiaocgl);

        globalTitleView.setTitle(R.string.test_mn_xuexiao);
        findViewById(R.id.xxcgl_sure).setOnClickListener(this);
        // 选择省份
        tvProvince = (TextView) findViewById(R.id.tv_xxcgl_area);
        tvProvince.setOnClickListener(this);
        ivProvince = (ImageView) findViewById(R.id.iv_arrow_area);
        ivProvince.setOnClickListener(this);

        // 选择科类
        tvSubject = (TextView) findViewById(R.id.tv_arrow_subject);
        tvSubject.setOnClickListener(this);
        ivSubject = (ImageView) findViewById(R.id.iv_arrow_subject);
        ivSubject.setOnClickListener(this);

        // 选择批次
        tvPici = (TextView) findViewById(R.id.tv_arrow_pici);
        tvPici.setOnClickListener(this);
        ivPici = (ImageView) findViewById(R.id.iv_arrow_pici);
        ivPici.setOnClickListener(this);

        // 分数
        ivFenshuDel = (ImageView) findViewById(R.id.iv_xxgl_fenshu);
        ivFenshuDel.setOnClickListener(this);
        // Hidden at start; the watcher on etFenshu shows it once text is entered.
        setControlVisible(ivFenshuDel, false);

        etFenshu = (EditText) findViewById(R.id.et_iv_xxgl_fenshu);
        etFenshu.addTextChangedListener(new MyTextWatcher(new DelIvListener() {
            @Override
            public void showDelIv(boolean show) {
                setControlVisible(ivFenshuDel, show);
            }
        }));

        ivUnivercity = (ImageView) findViewById(R.id.iv_lg_cell_num_del);
        ivUnivercity.setOnClickListener(this);
        // Same pattern for the college name field, whose watcher toggles this icon.
        setControlVisible(ivUnivercity, false);

        etUnivercity = (EditText) findViewById(R.id.et_lg_cell_num);
        etUnivercity.addTextChangedListener(new MyTextWatcher(
                new DelIvListener() {
                    @Override
                    public void showDelIv(boolean show) {
                        setControlVisible(ivUnivercity, show);
                    }
                }));
    }

    @Override
    protected void initCustomData() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_lg_cell_num_del:
                etUnivercity.setText("");
                break;
            case R.id.iv_xxgl_fenshu:
                etFenshu.setText("");
                break;
            case R.id.tv_xxcgl_area:
            case R.id.iv_arrow_area:
                // Both the label and the arrow open the picker, passing request code 146, the key
                // "ACT_PROVINCE" and the current label text.
                DataPickerActivity.lauch4Result(this,
                        146, "ACT_PROVINCE",
                        tvProvince.getText().toString());
                break;
            case R.id.tv_arrow_pici:
            case R.id.iv_arrow_pici:
                DataPickerActivity.lauch4Result(this,
                        148, "ACT_BATCH", tvPici.getText()
                                .toString());
                break;
            case R.id.tv_arrow_subject:
            case R.id.iv_arrow_subject:
                DataPickerActivity.lauch4Result(this,
                        147, "ACT_SUBJECT", tvSubject.getText()
                                .toString());
                break;
            case R.id.xxcgl_sure:
                // Text is trimmed before the check, so a score of only spaces counts as empty;
                // validation stops at the first empty field and shows a single toast.
                String score = etFenshu.getText().toString().trim();
                if (TextUtils.isEmpty(score)) {
                    showToast("请填写分数");
                    break;
                }
                String collegeName = etUnivercity.getText().toString().trim();
                if (TextUtils.isEmpty(collegeName)) {
                    showToast("请填写大学名称");
                    break;
                }
                // Argument order is score, college name, batch id, province id, type id; the ids
                // are whatever the pickers last returned, or the defaults.
                XxCglResultActivity.lauch(this, score, collegeName,
                        admitBatchId, stuProvinceId, branchId);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 选择页以结果码区分返回的数据类型
        switch (resultCode) {
            // These numbers match the request codes used in onClick: 146 province, 147 subject
            // type, 148 batch. Any other result code, including the platform's cancel and OK
            // codes, leaves the form unchanged.
            case 146:
                // The name goes to the label, which is also what the next picker launch receives
                // as the current value; the id goes into the field sent on submit.
                tvProvince.setText(data.getStringExtra("name"));
                stuProvinceId = data.getStringExtra("id");
                break;
            case 147:
                tvSubject.setText(data.getStringExtra("name"));
                branchId = data.getStringExtra("id");
                break;
            case 148:
                tvPici.setText(data.getStringExtra("name"));
                admitBatchId = data.getStringExtra("id");
                break;
            default:
                break;
        }
    }
}
