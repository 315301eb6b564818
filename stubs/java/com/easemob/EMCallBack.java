// Plain stand-in for the Easemob (环信) chat SDK that lets the app's code run: the outcome of
// an asynchronous chat call.
package com.easemob;

public interface EMCallBack {

	void onSuccess();

	void onError(int code, String message);

	void onProgress(int progress, String status);
}
