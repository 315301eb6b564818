/*
 * Lets the user edit a nickname and returns it to the caller. lauch4Result starts the screen for a
 * result from a fragment and passes the current nickname. initCustomView prefills the field and
 * keeps a clear icon in step with the text through MyTextWatcher. On confirm the trimmed text is
 * returned under "nick" with RESULT_OK and the screen finishes.
 */
package com.syritec.kaonaer.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.syritec.kaonaer.R;
import com.syritec.kaonaer.base.ShowTitleAndBackActivity;

/**
 * 修改昵称
 */
public class ModifyNickActivity extends ShowTitleAndBackActivity {

	private EditText etNick = null;
	private ImageView ivNickDel = null;
	private int requestCode = 0 ;
	private String currentNick = "";

	/**
	 * The fragment starts the activity, so the result comes back to the fragment's
	 * onActivityResult. The context is only used to build the intent's target class.
	 */
	public static void lauch4Result(Fragment fragment, Activity context,int requestCode,String currentNick) {
		Intent intent = new Intent();
		intent.setClass(context, ModifyNickActivity.class);
		intent.putExtra("requestCode",requestCode);
		intent.putExtra("currentNick",currentNick);
		fragment.startActivityForResult(intent,requestCode);
	}

	protected void settingInfo() {
		super.settingInfo();
		this.titleName = "修改昵称";
	}

	protected void initCustomView(Bundle savedInstanceState) {
		this.setXsContentView(R.layout.act_modify_nick);
		globalTitleView.setTitle("修改昵称");
		requestCode = getIntent().getIntExtra("requestCode",0);
		currentNick = getIntent().getStringExtra("currentNick");
		ivNickDel = (ImageView) findViewById(R.id.iv_reg_code_num_del);
		ivNickDel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// etNick is assigned further down, but this click can only fire after
				// initCustomView has finished.
				etNick.setText("");
			}
		});
		// The clear icon starts hidden; after that, only the watcher callback shows or hides it.
		setControlVisible(ivNickDel, false);
		etNick = (EditText) findViewById(R.id.et_reg_code_num);
		etNick.addTextChangedListener(new MyTextWatcher(
				new DelIvListener() {

					@Override
					public void showDelIv(boolean show) {
						setControlVisible(ivNickDel, show);
					}
				}));
		findViewById(R.id.rll_next).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String nick = etNick.getText().toString().trim();

				// Blank input, including spaces only, keeps the screen open with a toast and
				// returns nothing.
				if (TextUtils.isEmpty(nick)) {
					showToast("您还没有输入昵称");
				} else {
					Intent intent = new Intent();
					// Emptiness is checked on the trimmed text, and the trimmed text is
					// returned; "  a " comes back without its spaces.
					intent.putExtra("nick", nick);
					setResult(RESULT_OK, intent);
					finish();
				}

			}
		});
		
		// The prefill runs after the watcher is attached, so the watcher sees the current nickname
		// the same way as typed text.
		etNick.setText(currentNick);
	}

	@Override
	protected void initCustomData() {
	}

}
