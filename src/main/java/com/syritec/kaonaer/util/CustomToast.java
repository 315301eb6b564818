package com.syritec.kaonaer.util;

import android.content.Context;
import android.widget.Toast;

/**
 * Like ToastUtil, but the caller passes the Toast duration (Toast.LENGTH_SHORT / LENGTH_LONG).
 */
public class CustomToast {

	public static void showToast(Context context, String text, int duration) {
		Toast.makeText(context, text, duration).show();
	}

	/**
	 * text is a string resource id.
	 */
	public static void showToast(Context context, int text, int duration) {
		Toast.makeText(context, text, duration).show();
	}
}
