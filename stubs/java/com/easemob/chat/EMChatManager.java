// Plain stand-in for the Easemob (环信) chat SDK that lets the app's code run: a chat service
// that is there but holds nothing. Login succeeds, reported on the main thread; there are no
// conversations, no unread messages and no events.
package com.easemob.chat;

import android.os.Handler;
import android.os.Looper;

import com.easemob.EMCallBack;
import com.easemob.EMEventListener;
import com.easemob.EMNotifierEvent;

import java.util.HashMap;
import java.util.Map;

public class EMChatManager {

	private static EMChatManager instance;

	private final EMChatOptions chatOptions = new EMChatOptions();

	public static synchronized EMChatManager getInstance() {
		if (instance == null) {
			instance = new EMChatManager();
		}
		return instance;
	}

	public void login(String username, String password, final EMCallBack callback) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				callback.onSuccess();
			}
		});
	}

	public void loadAllConversations() {
	}

	public boolean updateCurrentUserNick(String nick) {
		return true;
	}

	public int getUnreadMsgsCount() {
		return 0;
	}

	public Map<String, EMConversation> getAllConversations() {
		return new HashMap<String, EMConversation>();
	}

	public void activityResumed() {
	}

	public void registerEventListener(EMEventListener listener, EMNotifierEvent.Event[] events) {
	}

	public void unregisterEventListener(EMEventListener listener) {
	}

	public EMChatOptions getChatOptions() {
		return chatOptions;
	}
}
