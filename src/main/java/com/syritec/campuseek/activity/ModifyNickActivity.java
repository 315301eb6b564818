/*
 * Lets the user edit a nickname and returns it to the calling fragment as an activity result. The
 * input is pre-filled with the current nickname, and a delete icon follows whether there is text.
 * Confirming with an empty or whitespace-only value shows a toast and keeps the screen open.
 */
package com.syritec.campuseek.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.syritec.campuseek.base.ShowTitleAndBackActivity;
import com.syritec.kaonaer.R;

public class ModifyNickActivity extends ShowTitleAndBackActivity {
	private EditText etNick = null;
	private ImageView ivNickDel = null;
	private int requestCode = 0;
	private String currentNick = "";

	/**
	 * Starts the activity through the fragment, so the result comes back to that fragment's
	 * onActivityResult. The activity argument is only used to build the intent.
	 */
	public static void lauch4Result(Fragment fragment, Activity context, int requestCode, String currentNick) {
		Intent intent = new Intent();
		intent.setClass(context, ModifyNickActivity.class);
		intent.putExtra("requestCode", requestCode);
		intent.putExtra("currentNick", currentNick);
		fragment.startActivityForResult(intent, requestCode);
	}

	@Override
	protected void settingInfo() {
		super.settingInfo();
		titleName = "修改昵称";
	}

	@Override
	protected void initCustomView(Bundle savedInstanceState) {
		setXsContentView(R.layout.act_modify_nick);
		globalTitleView.setTitle("修改昵称");
		requestCode = getIntent().getIntExtra("requestCode", 0);
		currentNick = getIntent().getStringExtra("currentNick");

		ivNickDel = (ImageView) findViewById(R.id.iv_reg_code_num_del);
		ivNickDel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				etNick.setText("");
			}
		});
		// Hidden at first, and then shown or hidden by the text watcher as the input changes.
		setControlVisible(ivNickDel, false);

		// 昵称输入框
		etNick = (EditText) findViewById(R.id.et_reg_code_num);
		etNick.addTextChangedListener(new MyTextWatcher(new DelIvListener() {
			@Override
			public void showDelIv(boolean show) {
				setControlVisible(ivNickDel, show);
			}
		}));
		findViewById(R.id.rll_next).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The trim means whitespace-only input counts as empty and is rejected.
				String nick = etNick.getText().toString().trim();
				if (TextUtils.isEmpty(nick)) {
					showToast("您还没有输入昵称");
				} else {
					Intent intent = new Intent();
					intent.putExtra("nick", nick);
					// The trimmed nickname goes back under the "nick" extra with RESULT_OK.
					setResult(Activity.RESULT_OK, intent);
					finish();
				}
			}
		});
		// Set after the watcher is added, so pre-filling the nickname also runs the watcher and
		// can show the delete icon.
		etNick.setText(currentNick);
	}

	@Override
	protected void initCustomData() {
	}
}
