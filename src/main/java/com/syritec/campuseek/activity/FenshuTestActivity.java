/*
 * Collects a score, a province, a subject and an optional major, then opens one of two result
 * screens depending on whether a major was picked. DataPickerActivity supplies the province and
 * subject, and FscsZyXxActivity supplies the major. Each picker's reply lands in onActivityResult,
 * which stores both the shown name and the id. The ids live in fields that onActivityResult and
 * onClick share. The check button therefore uses the latest picks, or the defaults set in
 * initCustomView when nothing has been picked.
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
import com.syritec.campuseek.bean.DlgDataPicker;
import com.syritec.campuseek.bean.SettingValue;
import com.syritec.kaonaer.R;

public class FenshuTestActivity extends ShowTitleAndBackActivity implements View.OnClickListener {
	/**
	 * 专业
	 */
	private static final int Zhuanye = 34;

	public static void lauch(Context mContext) {
		Intent intent = new Intent(mContext, FenshuTestActivity.class);
		mContext.startActivity(intent);
	}

	private TextView tvProvince = null;

	private TextView tvSubject = null;

	private TextView tvZhunaye = null;

	private ImageView ivFenshuDel = null;

	private EditText etFenshu = null;

	/**
	 * Province id passed to the result screens. initCustomView replaces this initial value with
	 * SettingValue.getDfPriId() before any click can use it.
	 */
	private String shengfenId = "1";

	private String kemuId = "2";

	/**
	 * Empty until a major is picked. onClick uses this emptiness to choose the result screen that
	 * has no major.
	 */
	private String zhuanyeId = "";

	private String zhuanyeName = "";

	@Override
	protected void settingInfo() {
		super.settingInfo();
		titleName = "分数测试";
	}

	@Override
	protected void initCustomView(Bundle savedInstanceState) {
		setXsContentView(R.layout.act_fenshucs);
		globalTitleView.setTitle(R.string.test_mn_fenshu);

		findViewById(R.id.fenshu_check_result).setOnClickListener(this);
		tvProvince = (TextView) findViewById(R.id.tv_fenshusf);
		tvProvince.setOnClickListener(this);
		tvSubject = (TextView) findViewById(R.id.tv_fenshukemu);
		tvSubject.setOnClickListener(this);
		tvZhunaye = (TextView) findViewById(R.id.tv_fscs_zyxz);
		tvZhunaye.setOnClickListener(this);
		findViewById(R.id.ll_fenshu_shengfen).setOnClickListener(this);
		findViewById(R.id.ll_fenshu_kemu).setOnClickListener(this);

		ivFenshuDel = (ImageView) findViewById(R.id.iv_lg_cell_num_del);
		ivFenshuDel.setOnClickListener(this);
		ivFenshuDel.setVisibility(View.INVISIBLE);
		etFenshu = (EditText) findViewById(R.id.et_lg_cell_num);
		etFenshu.addTextChangedListener(new MyTextWatcher(new DelIvListener() {

			@Override
			public void showDelIv(boolean b) {
				setControlVisible(ivFenshuDel, b);
			}
		}));
		// The subject keeps its initial id and label when getDfKmId returns null.
		shengfenId = SettingValue.getDfPriId();
		DlgDataPicker dlg = SettingValue.getDfKmId();
		if (dlg != null) {
			kemuId = dlg.sid;
			tvSubject.setText(dlg.menuStr);
		}
		findViewById(R.id.ll_lgiput_xzzy).setOnClickListener(this);
	}

	@Override
	protected void initCustomData() {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_lg_cell_num_del:
			etFenshu.setText("");
			break;
		case R.id.tv_fenshusf:
		case R.id.ll_fenshu_shengfen:
			// 146 and 147 are request codes, and onActivityResult matches them again as result
			// codes. The label currently shown is passed along with each request.
			DataPickerActivity.lauch4Result(FenshuTestActivity.this, 146, "ACT_PROVINCE", tvProvince.getText()
					.toString());
			break;
		case R.id.tv_fenshukemu:
		case R.id.ll_fenshu_kemu:
			DataPickerActivity.lauch4Result(FenshuTestActivity.this, 147, "ACT_SUBJECT", tvSubject.getText()
					.toString());
			break;
		case R.id.tv_fscs_zyxz:
		case R.id.ll_lgiput_xzzy:
			FscsZyXxActivity.lauch4Result(FenshuTestActivity.this, Zhuanye, "", "");
			break;
		case R.id.fenshu_check_result:
			// The input is trimmed, so a score made only of spaces counts as empty and shows the
			// toast.
			String fenshu = etFenshu.getText().toString().trim();
			if (TextUtils.isEmpty(fenshu)) {
				showToast("请填写分数");
			} else {
				// For example, score 600 with no major picked opens FscsResultNoZyActivity. Once a
				// major is chosen, its name and id go to FscsResultHasZyActivity instead.
				if (TextUtils.isEmpty(zhuanyeId)) {
					FscsResultNoZyActivity.lauch(this, fenshu, shengfenId, kemuId);
				} else {
					FscsResultHasZyActivity.lauch(this, zhuanyeName, zhuanyeId, fenshu, shengfenId, kemuId, "");
				}
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The branch is chosen by resultCode, not requestCode. Each branch reads the "name" and
		// "id" extras from the returned intent.
		switch (resultCode) {
		case 146:
			tvProvince.setText(data.getStringExtra("name"));
			shengfenId = data.getStringExtra("id");
			break;
		case 147:
			tvSubject.setText(data.getStringExtra("name"));
			kemuId = data.getStringExtra("id");
			break;
		case Zhuanye:
			zhuanyeName = data.getStringExtra("name");
			tvZhunaye.setText(zhuanyeName);
			zhuanyeId = data.getStringExtra("id");
			break;
		default:
			break;
		}
	}
}
