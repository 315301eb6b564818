// Plain stand-in for the Easemob (环信) chat SDK that lets the app's code run: the chat demo's
// helper, holding the contact list in memory.
package com.easemob.chatuidemo;

import android.app.Activity;
import android.content.Context;

import com.easemob.applib.controller.HXSDKHelper;
import com.easemob.applib.model.HXSDKModel;
import com.easemob.chatuidemo.domain.User;

import java.util.HashMap;
import java.util.Map;

public class DemoHXSDKHelper extends HXSDKHelper {

	private final DemoHXSDKModel model = new DemoHXSDKModel();
	private Map<String, User> contactList = new HashMap<String, User>();

	public void onInit(Context context) {
	}

	@Override
	public HXSDKModel getModel() {
		return model;
	}

	public Map<String, User> getContactList() {
		return contactList;
	}

	public void setContactList(Map<String, User> contactList) {
		this.contactList = contactList;
	}

	public void pushActivity(Activity activity) {
	}

	public void popActivity(Activity activity) {
	}
}
