// Plain stand-in for the Easemob (环信) chat SDK that lets the app's code run: the chat demo's
// new-message notifier. No message arrives, so it shows nothing.
package com.easemob.applib.model;

import com.easemob.chat.EMMessage;

public class HXNotifier {

	public void onNewMsg(EMMessage message) {
	}
}
