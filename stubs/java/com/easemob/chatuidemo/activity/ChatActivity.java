// Plain stand-in for the Easemob (环信) chat SDK that lets the app's code run: the chat screen,
// which only shows whom the chat is with (extra "toUserName", or "userId" when that is empty).
package com.easemob.chatuidemo.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.TextView;

public class ChatActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String name = getIntent().getStringExtra("toUserName");
		if (TextUtils.isEmpty(name)) {
			name = getIntent().getStringExtra("userId");
		}
		TextView textView = new TextView(this);
		textView.setGravity(Gravity.CENTER);
		textView.setText("与" + name + "聊天");
		setContentView(textView);
	}
}
