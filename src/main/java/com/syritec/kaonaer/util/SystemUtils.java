/*
 * Checks phone numbers more strictly than StringUtil.isMobilephone: after trimming, the number
 * must be 1, then a digit from 3 to 9, then nine more digits.
 */
package com.syritec.kaonaer.util;

import java.util.regex.Pattern;

public class SystemUtils {

	private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

	/**
	 * 是否为11位手机号（1开头，第二位3-9）
	 */
	public static boolean isMobileNO(String mobiles) {
		return mobiles != null && MOBILE.matcher(mobiles.trim()).matches();
	}
}
