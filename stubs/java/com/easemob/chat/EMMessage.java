// Plain stand-in for the Easemob (环信) chat SDK that lets the app's code run: a chat message.
// No message ever arrives from this stand-in, so one has no sender and no attributes.
package com.easemob.chat;

import com.easemob.exceptions.EaseMobException;

public class EMMessage {

	public String getFrom() {
		return null;
	}

	public String getStringAttribute(String attribute) throws EaseMobException {
		throw new EaseMobException("attribute " + attribute + " not found");
	}
}
