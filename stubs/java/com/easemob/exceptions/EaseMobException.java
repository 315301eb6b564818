// Plain stand-in for the Easemob (环信) chat SDK that lets the app's code run.
package com.easemob.exceptions;

public class EaseMobException extends Exception {

	public EaseMobException(String message) {
		super(message);
	}
}
