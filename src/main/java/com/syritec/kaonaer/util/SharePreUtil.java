/*
 * Typed get and set overloads over one private SharedPreferences file. Each setter opens its own
 * editor and commits a single key.
 */
package com.syritec.kaonaer.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences 读写（文件 com.syritec.kaonaer.sp）。getValue 返回 key 的值，没有时返回 def；setValue 立即写入。
 */
public class SharePreUtil {

	public static final String SP_NAME = "com.syritec.kaonaer.sp";

	private SharedPreferences sp;

	public SharePreUtil(Context context) {
		sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
	}

	public String getValue(String key, String def) {
		// SharedPreferences throws ClassCastException when a key was stored under a different
		// type, so each key has to stay with one type across these overloads.
		return sp.getString(key, def);
	}

	public boolean getValue(String key, boolean def) {
		return sp.getBoolean(key, def);
	}

	public int getValue(String key, int def) {
		return sp.getInt(key, def);
	}

	public long getValue(String key, long def) {
		return sp.getLong(key, def);
	}

	public void setValue(String key, String value) {
		// commit writes to disk before it returns, so a setter called on the main thread waits for
		// that write.
		sp.edit().putString(key, value).commit();
	}

	public void setValue(String key, boolean value) {
		sp.edit().putBoolean(key, value).commit();
	}

	public void setValue(String key, int value) {
		sp.edit().putInt(key, value).commit();
	}

	public void setValue(String key, long value) {
		sp.edit().putLong(key, value).commit();
	}
}
