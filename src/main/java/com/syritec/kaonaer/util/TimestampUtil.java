/*
 * Gives today's date in the device's default time zone, formatted as yyyy-MM-dd.
 */
package com.syritec.kaonaer.util;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TimestampUtil {

	/**
	 * 当前日期 yyyy-MM-dd
	 */
	public static String getCurrentDate() {
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
	}
}
