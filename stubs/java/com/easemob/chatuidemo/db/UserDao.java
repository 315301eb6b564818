// Plain stand-in for the Easemob (环信) chat SDK that lets the app's code run: the chat demo's
// contact store, which holds nothing: saving keeps nothing and there are no stored partners.
package com.easemob.chatuidemo.db;

import android.content.Context;

import com.easemob.chatuidemo.domain.RobotUser;
import com.easemob.chatuidemo.domain.User;

import java.util.List;
import java.util.Map;

public class UserDao {

	public UserDao(Context context) {
	}

	public void saveContactList(List<User> contactList) {
	}

	/**
	 * Null when no partner is stored, which is always.
	 */
	public Map<String, RobotUser> getRobotUser() {
		return null;
	}

	public void saveRobotUser(List<RobotUser> robotList) {
	}
}
