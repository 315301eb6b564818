// Plain stand-in for the Easemob (环信) chat SDK that lets the app's code run: the chat demo's
// helper. The one created last is the instance getInstance returns. It keeps the chat id and
// password in memory; logged in means both are set.
package com.easemob.applib.controller;

import android.os.Handler;
import android.os.Looper;

import com.easemob.EMCallBack;
import com.easemob.applib.model.HXNotifier;
import com.easemob.applib.model.HXSDKModel;

public abstract class HXSDKHelper {

	private static HXSDKHelper me;

	private final HXNotifier notifier = new HXNotifier();
	private String hxId;
	private String password;

	protected HXSDKHelper() {
		me = this;
	}

	public static HXSDKHelper getInstance() {
		return me;
	}

	public abstract HXSDKModel getModel();

	public HXNotifier getNotifier() {
		return notifier;
	}

	public String getHXId() {
		return hxId;
	}

	public void setHXId(String hxId) {
		this.hxId = hxId;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public boolean isLogined() {
		return hxId != null && password != null;
	}

	/**
	 * Forgets the chat id and password; callback, when not null, gets onSuccess on the main thread.
	 */
	public void logout(final EMCallBack callback) {
		hxId = null;
		password = null;
		if (callback != null) {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					callback.onSuccess();
				}
			});
		}
	}
}
