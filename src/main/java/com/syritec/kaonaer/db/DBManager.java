/*
 * Keeps one process-wide DataBaseHelper for the database file and hands out its writable or
 * readable handle; create builds the instance once and ignores the context on later calls.
 */
package com.syritec.kaonaer.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/**
 * 本地数据库 kaonaer.db（表结构见 DataBaseHelper），交给 SQLiteTemplate 使用
 */
public class DBManager {

	public static final String DB_NAME = "kaonaer.db";
	public static final int DB_VERSION = 1;

	private static DBManager instance;

	private DataBaseHelper helper;

	private DBManager(Context context) {
		// The application context is kept instead of the caller's, so the shared instance does not
		// hold on to an activity.
		helper = new DataBaseHelper(context.getApplicationContext(), DB_NAME, null, DB_VERSION);
	}

	/**
	 * 返回共用的实例，第一次调用时创建
	 */
	public static synchronized DBManager create(Context context) {
		if (instance == null) {
			instance = new DBManager(context);
		}
		return instance;
	}

	public SQLiteDatabase getWritableDatabase() {
		return helper.getWritableDatabase();
	}

	public SQLiteDatabase getReadableDatabase() {
		return helper.getReadableDatabase();
	}
}
