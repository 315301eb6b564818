/*
 * Edits a single profile attribute, chosen by the request code passed to lauch4Result.
 * initCustomView reads the extras, builds tempModel from the app-wide user, shows the old value or
 * else the hint, and switches to a numeric keyboard for REQ_SCORE. The title-bar save button
 * rejects blank or whitespace-only input with a toast. Otherwise it writes the trimmed text into
 * the matching tempModel field and hands that model to updateInfo together with type.
 */
package com.syritec.kaonaer.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.syritec.kaonaer.KaowenAppLication;
import com.syritec.kaonaer.R;
import com.syritec.kaonaer.base.ShowTitleAndBackActivity;
import com.syritec.kaonaer.bean.UserModel;

/**
 * 资料编辑
 */
public class ReviseUserInfoEditorActivity extends ShowTitleAndBackActivity {

	private EditText mEditorInfoEt;
	private String title = "修改资料";
	private String oldValue = "";
	private String hintValue = "";
	/**
	 * Selects which field a save writes; a code outside the six REQ_ constants makes the save
	 * button do nothing, since the switch has no default.
	 */
	private int requestCode = 0;
	private UserModel tempModel;
	private int type;

	/** 签名 */
	public static final int REQ_SINGA = 32;
	/** 修改昵称 */
	public static final int REQ_NAME = 25;
	/** 说明 */
	public static final int REQ_INFO = 33;
	/** 学校/公司 */
	public static final int REQ_SCH = 34;
	/** 分数 */
	public static final int REQ_SCORE = 35;
	/** 专业/职称 */
	public static final int REQ_SCIENCE = 36;

	/**
	 * requestCode serves both as an extra for the save switch and as the startActivityForResult
	 * code, so the caller's onActivityResult receives the same value.
	 */
	public static void lauch4Result(Activity context, int requestCode, String title, String oldValue, String hintValue, int type) {
		Intent intent = new Intent(context, ReviseUserInfoEditorActivity.class);
		intent.putExtra("title", title);
		intent.putExtra("oldValue", oldValue);
		intent.putExtra("hintValue", hintValue);
		intent.putExtra("requestCode", requestCode);
		intent.putExtra("type", type);
		context.startActivityForResult(intent, requestCode);
	}

	@Override
	protected void settingInfo() {
		super.settingInfo();
		// initCustomView sets the title again after reading the extras.
		globalTitleView.setTitle(title);
	}

	@Override
	protected void initCustomView(Bundle savedInstanceState) {

		setXsContentView(R.layout.activity_reviseinfoeditor);
		mEditorInfoEt = (EditText) contentLayout.findViewById(R.id.editorInfoEt);
		Bundle b = getIntent().getExtras();
		// Without extras the defaults remain: the default title, an empty old value and hint, and
		// request code 0, which matches no case.
		if (b != null) {
			title = b.getString("title");
			oldValue = b.getString("oldValue");
			hintValue = b.getString("hintValue");
			requestCode = b.getInt("requestCode");
			type = b.getInt("type");
		}

		// Each save changes tempModel, built by UserModel.copy from KaowenAppLication.user, and
		// passes it to updateInfo.
		tempModel = UserModel.copy(KaowenAppLication.user);
		
		globalTitleView.setTitle(title);
		if (TextUtils.isEmpty(oldValue)) {
			mEditorInfoEt.setHint(hintValue);
		} else {
			mEditorInfoEt.setText(oldValue);
		}
		// 分数
		if (REQ_SCORE == requestCode) {
			mEditorInfoEt.setInputType(InputType.TYPE_CLASS_NUMBER);
		}
		globalTitleView.setRightDiyBtnText("保存");
		globalTitleView.setRightDiyBtnOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				switch (requestCode) {
				// 姓名
				case REQ_NAME:
					if (!checkContent()) {
						showToast("名字内容不能为空");
						// Breaking out after the toast leaves the screen open so the user can
						// correct the text.
						break;
					}
					tempModel.nickName = mEditorInfoEt.getText().toString().trim();
					updateInfo(tempModel, type);
					break;
				// 签名
				case REQ_SINGA:
					if (!checkContent()) {
						showToast("签名内容不能为空");
						break;
					}
					tempModel.oneLineIntroduction = mEditorInfoEt.getText().toString().trim();
					updateInfo(tempModel, type);
					break;
				// 说明
				case REQ_INFO:

					if (!checkContent()) {
						showToast("说明内容不能为空");
						break;
					}
					tempModel.fullIntroduction = mEditorInfoEt.getText().toString().trim();
					updateInfo(tempModel, type);
					break;
				// 学校/公司
				case REQ_SCH:

					if (!checkContent()) {
						showToast(title + "不能为空");
						break;
					}

					// Type 1 stores the text as the school name; any other type stores it as the
					// company.
					if (type == 1) {
						tempModel.schoolName = mEditorInfoEt.getText().toString().trim();
					} else {
						tempModel.company = mEditorInfoEt.getText().toString().trim();
					}
					updateInfo(tempModel, type);

					break;
				// 分数
				case REQ_SCORE:

					if (!checkContent()) {
						showToast("分数不能为空");
						break;
					}

					tempModel.score = mEditorInfoEt.getText().toString().trim();
					updateInfo(tempModel, type);

					break;
				// 专业
				case REQ_SCIENCE:
					// 专业/职称
					if (!checkContent()) {
						showToast(title + "不能为空");
						break;
					}
					tempModel.job = mEditorInfoEt.getText().toString().trim();
					updateInfo(tempModel, type);
					break;
				}

			}
		});
	}

	/**
	 * Trims before checking, so for example "  " becomes "" and returns false.
	 */
	private boolean checkContent() {
		return !TextUtils.isEmpty(mEditorInfoEt.getText().toString().trim());
	}

	@Override
	protected void initCustomData() {

	}

}
