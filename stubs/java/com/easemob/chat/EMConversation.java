// Plain stand-in for the Easemob (环信) chat SDK that lets the app's code run: a conversation.
// The chat service holds none, so none is ever handed out.
package com.easemob.chat;

public class EMConversation {

	public enum EMConversationType {
		Chat, ChatRoom
	}

	public EMConversationType getType() {
		return EMConversationType.Chat;
	}

	public int getUnreadMsgCount() {
		return 0;
	}
}
