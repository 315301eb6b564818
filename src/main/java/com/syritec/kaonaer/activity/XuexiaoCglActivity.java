/*
 * Lets the user enter a score and a college name and pick a province, subject branch and admission
 * batch, then opens XxCglResultActivity with all five values. Each label or arrow opens
 * DataPickerActivity for a result, and onActivityResult writes the returned name into the label
 * and the returned id into the matching field. The three id fields start with defaults, so a user
 * who never opens a picker still sends ids. Submitting requires a logged-in user and non-empty
 * trimmed text in both fields. Each field's delete icon is shown or hidden through a text watcher
 * callback.
 */
package com.syritec.kaonaer.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.syritec.kaonaer.KaowenAppLication;
import com.syritec.kaonaer.R;
import com.syritec.kaonaer.base.ShowTitleAndBackActivity;
import com.syritec.kaonaer.util.CommonUtil;

/**
 * 输学校测概率
 */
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
	 * Default ids sent when the matching picker is never used: batch "1", province "1" and branch
	 * "2". onActivityResult replaces each one with the picker's "id" extra.
	 */
	private String admitBatchId = "1";
	private String stuProvinceId = "1";
	private String branchId = "2";

	@Override
	protected void settingInfo() {
		super.settingInfo();
		titleName = "学校测概率";
	}

	/**
	 * Starts the screen with no extras, so every selection starts from the field defaults above.
	 */
	public static void lauch(Context context) {
		Intent it = new Intent(context, XuexiaoCglActivity.class);
		context.startActivity(it);
	}

	@Override
	protected void initCustomView(Bundle savedInstanceState) {
		setXsContentView(R.layout.act_xuexiaocgl);
		globalTitleView.setTitle(R.string.test_mn_xuexiao);
		findViewById(R.id.xxcgl_sure).setOnClickListener(this);

		tvProvince = (TextView) findViewById(R.id.tv_xxcgl_area);
		tvProvince.setOnClickListener(this);
		ivProvince = (ImageView) findViewById(R.id.iv_arrow_area);
		ivProvince.setOnClickListener(this);

		tvSubject = (TextView) findViewById(R.id.tv_arrow_subject);
		tvSubject.setOnClickListener(this);
		ivSubject = (ImageView) findViewById(R.id.iv_arrow_subject);
		ivSubject.setOnClickListener(this);

		tvPici = (TextView) findViewById(R.id.tv_arrow_pici);
		tvPici.setOnClickListener(this);
		ivPici = (ImageView) findViewById(R.id.iv_arrow_pici);
		ivPici.setOnClickListener(this);

		ivFenshuDel = (ImageView) findViewById(R.id.iv_xxgl_fenshu);
		ivFenshuDel.setOnClickListener(this);
		// The delete icon starts hidden and is shown again only when the watcher calls
		// showDelIv(true).
		setControlVisible(ivFenshuDel, false);
		etFenshu = (EditText) findViewById(R.id.et_iv_xxgl_fenshu);
		// The watcher passes show/hide decisions to this callback, which only toggles the icon and
		// never touches the text.
		etFenshu.addTextChangedListener(new MyTextWatcher(new DelIvListener() {
			@Override
			public void showDelIv(boolean show) {
				setControlVisible(ivFenshuDel, show);
			}
		}));

		// Despite the ids, this icon and field hold the college name that is sent on submit.
		ivUnivercity = (ImageView) findViewById(R.id.iv_lg_cell_num_del);
		ivUnivercity.setOnClickListener(this);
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
		// Tapping a delete icon empties its field; hiding the icon is left to that field's
		// watcher.
		case R.id.iv_lg_cell_num_del:
			etUnivercity.setText("");
			break;
		case R.id.iv_xxgl_fenshu:
			etFenshu.setText("");
			break;
		case R.id.tv_xxcgl_area:
		case R.id.iv_arrow_area:
			// Request codes DataPickerActivity.shengfen, pici and kemu tag the province, batch and
			// subject pickers. The current label text is passed along with each one.
			DataPickerActivity.lauch4Result(this, DataPickerActivity.shengfen, DataPickerActivity.ACT_PROVINCE,
					tvProvince.getText().toString());
			break;
		case R.id.tv_arrow_pici:
		case R.id.iv_arrow_pici:
			DataPickerActivity.lauch4Result(this, DataPickerActivity.pici, DataPickerActivity.ACT_BATCH,
					tvPici.getText().toString());
			break;
		case R.id.tv_arrow_subject:
		case R.id.iv_arrow_subject:
			DataPickerActivity.lauch4Result(this, DataPickerActivity.kemu, DataPickerActivity.ACT_SUBJECT,
					tvSubject.getText().toString());
			break;
		case R.id.xxcgl_sure:
			// The login check runs before any input check, so a guest gets only the login dialog
			// and no toast.
			if (KaowenAppLication.user == null) {
				CommonUtil.showLoginddl(this);
				return;
			}
			// Input is trimmed before the empty check, so "  " becomes "" and shows the toast. The
			// score is not checked for being numeric.
			String score = etFenshu.getText().toString().trim();
			if (TextUtils.isEmpty(score)) {
				showToast("请填写分数");
				return;
			}
			String collegeName = etUnivercity.getText().toString().trim();
			if (TextUtils.isEmpty(collegeName)) {
				showToast("请填写大学名称");
				return;
			}
			// Arguments go in the order lauch expects: score, collegeName, admitBatchId,
			// stuProvinceId, branchId.
			XxCglResultActivity.lauch(this, score, collegeName, admitBatchId,
					stuProvinceId, branchId);
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Branches on resultCode, not requestCode, so the picker must finish with the code it was
		// started with (DataPickerActivity.shengfen province, kemu subject, pici batch). Any other
		// code leaves labels and ids unchanged.
		switch (resultCode) {
		case DataPickerActivity.shengfen:
			// The "name" extra becomes the visible label and "id" becomes the value sent on
			// submit, so the two stay paired.
			tvProvince.setText(data.getStringExtra("name"));
			stuProvinceId = data.getStringExtra("id");
			break;
		case DataPickerActivity.kemu:
			tvSubject.setText(data.getStringExtra("name"));
			branchId = data.getStringExtra("id");
			break;
		case DataPickerActivity.pici:
			tvPici.setText(data.getStringExtra("name"));
			admitBatchId = data.getStringExtra("id");
			break;
		}
	}
}
