// Plain stand-in for the Easemob (环信) chat SDK that lets the app's code run: chat settings,
// of which the app reads none.
package com.easemob.chat;

public class EMChatOptions {
}
