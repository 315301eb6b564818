/*
 * Wraps android.util.Log and passes the text "null" in place of a null message.
 */
package com.syritec.kaonaer.util;

import android.util.Log;

public class LogUtil {

	public static void i(String tag, String msg) {
		Log.i(tag, msg == null ? "null" : msg);
	}

	public static void e(String tag, String msg, Throwable tr) {
		Log.e(tag, msg == null ? "null" : msg, tr);
	}
}
