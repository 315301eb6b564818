/*
 * Text helpers for several jobs: emptiness and phone checks, user type lookups, Chinese-to-pinyin
 * conversion, manifest meta-data reading, and the role-tag lines shown for experts and students.
 * The role-tag methods read an ExperBean or, when it is null, the logged-in
 * KaowenAppLication.user. The other two both end in the two-argument showExpertRoleTagMsg, which
 * joins the available parts with " | ".
 */
package com.syritec.kaonaer.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.syritec.kaonaer.KaowenAppLication;
import com.syritec.kaonaer.bean.ExperBean;
import com.syritec.kaonaer.bean.SettingValue;
import com.syritec.kaonaer.bean.UserModel;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

import java.util.regex.Pattern;

public class StringUtil {

	private static final Pattern MOBILE = Pattern.compile("^1\\d{10}$");

	/**
	 * 非null、去掉空白后非空、且不是文字 "null"
	 */
	public static boolean notEmpty(String str) {
		// The text is trimmed first, so "   " and " null " both count as empty.
		return str != null && str.trim().length() > 0 && !"null".equals(str.trim());
	}

	/**
	 * 非null（String 按 notEmpty(String) 判断）
	 */
	public static boolean notEmpty(Object obj) {
		if (obj instanceof String) {
			return notEmpty((String) obj);
		}
		// Any non-String object counts as present once it is non-null; an empty list, for example,
		// returns true.
		return obj != null;
	}

	public static boolean isNullOrEmpty(String str) {
		return !notEmpty(str);
	}

	/**
	 * 11位手机号（1开头）
	 */
	public static boolean isMobilephone(String phone) {
		// The input is trimmed first. The pattern needs exactly 11 digits starting with 1 and does
		// not check the second digit; SystemUtils.isMobileNO is stricter.
		return phone != null && MOBILE.matcher(phone.trim()).matches();
	}

	/**
	 * 专家用户类型：userTypeId 41 高考专家、51 名校学长、61 职场大咖；以及个人主页页签使用的对应类型 "1"、"2"、"3"
	 * （UserDetailsActvity5.userType）
	 */
	public static boolean isExpert(String userTypeId) {
		return "41".equals(userTypeId) || "51".equals(userTypeId) || "61".equals(userTypeId)
				|| "1".equals(userTypeId) || "2".equals(userTypeId) || "3".equals(userTypeId);
	}

	/**
	 * 用户类型名称（配置项 user_types），未知时返回""
	 */
	public static String getUserTypeName(String userTypeId) {
		return SettingValue.getUserTypeByValue(userTypeId);
	}

	/**
	 * 汉字转拼音（小写、无空格），如 "黑龙江" → "heilongjiang"
	 */
	public static String converterToSpell(String chines) {
		if (chines == null) {
			return "";
		}
		HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
		format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
		format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
		StringBuilder spell = new StringBuilder();
		for (char c : chines.toCharArray()) {
			String[] readings = null;
			try {
				// pinyin4j returns null for a character that has no Chinese reading, and the code
				// below handles that case.
				readings = PinyinHelper.toHanyuPinyinStringArray(c, format);
			} catch (BadHanyuPinyinOutputFormatCombination e) {
				e.printStackTrace();
			}
			// A character with no reading (not Chinese) is kept as it is; blanks are dropped.
			if (readings != null && readings.length > 0) {
				// A character with several readings uses only its first one.
				spell.append(readings[0]);
			} else if (!Character.isWhitespace(c)) {
				// For example, "A 1" becomes "a1".
				spell.append(Character.toLowerCase(c));
			}
		}
		return spell.toString();
	}

	/**
	 * 读取 application 的 meta-data，没有时返回""
	 */
	public static String getAppMetaData(Context context, String key) {
		try {
			ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA);
			Bundle metaData = ai.metaData;
			// String.valueOf also turns non-string values into text, so an integer meta-data value
			// comes back as its digits.
			if (metaData != null && metaData.get(key) != null) {
				return String.valueOf(metaData.get(key));
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return "";
	}

	/**
	 * 专家的身份标签 "roleTag1 | roleTag2"（只有一个时显示该项）；bean 为null时显示当前登录用户的（company、job）
	 */
	public static String showExpertRoleTagMsg(ExperBean bean) {
		if (bean != null) {
			return showExpertRoleTagMsg(bean.getRoleTag1(), bean.getRoleTag2());
		}
		UserModel user = KaowenAppLication.user;
		if (user == null) {
			return "";
		}
		return showExpertRoleTagMsg(user.getCompany(), user.getJob());
	}

	public static String showExpertRoleTagMsg(String roleTag1, String roleTag2) {
		// For example, ("A", "B") gives "A | B", and (null, "B") gives "B". The text "null" counts
		// as missing.
		if (notEmpty(roleTag1)) {
			if (notEmpty(roleTag2)) {
				return roleTag1 + " | " + roleTag2;
			}
			return roleTag1;
		} else if (notEmpty(roleTag2)) {
			return roleTag2;
		}
		return "";
	}

	/**
	 * 学生的身份标签：用户类型名称和省份，如 "高考生 | 北京"；bean 为null时显示当前登录用户的
	 */
	public static String showStudentRoleTagMsg(Context context, ExperBean bean) {
		String typeName;
		String province;
		if (bean != null) {
			typeName = getUserTypeName(bean.getUserTypeId());
			province = notEmpty(bean.getProvinceId()) ? SettingValue.getProvinceName(bean.getProvinceId()) : "";
		} else {
			UserModel user = KaowenAppLication.user;
			if (user == null) {
				return "";
			}
			typeName = getUserTypeName(user.userTypeId);
			// For the current user a stored province name is used first. provinceId is looked up
			// only when there is no name.
			province = notEmpty(user.province) ? user.province
					: (notEmpty(user.provinceId) ? SettingValue.getProvinceName(user.provinceId) : "");
		}
		// This reuses the expert join, so when the type name or the province is missing only the
		// other part is shown, without the separator.
		return showExpertRoleTagMsg(typeName, province);
	}
}
