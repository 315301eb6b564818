/*
 * Named accessors over SharePreUtil for the storage root, the first-launch flag, the sign-in day
 * count and a temporary image path. getCameraTempPath builds on getBasePath, so the camera folder
 * moves when setStoragePath stores a new root.
 */
package com.syritec.kaonaer.util;

import android.content.Context;

import java.io.File;

/**
 * 应用的路径和标记，保存在 SharePreUtil 的文件中
 */
public class SharePreferenceUtil {

	private static final String KEY_STORAGE_PATH = "storage_path";
	private static final String KEY_IS_FIRST = "is_first";
	private static final String KEY_SIGNIN_DAY = "signin_day";
	private static final String KEY_TEMP_QUIZ_IMG = "temp_quiz_img";

	private Context context;
	private SharePreUtil sp;

	public SharePreferenceUtil(Context context) {
		this.context = context;
		sp = new SharePreUtil(context);
	}

	/**
	 * 存储根目录（BaseActivity 检测到的存储卡或应用 files 目录）
	 */
	public void setStoragePath(String path) {
		sp.setValue(KEY_STORAGE_PATH, path);
	}

	/**
	 * setStoragePath 保存的目录，未保存时为应用的 files 目录
	 */
	public String getBasePath() {
		String path = sp.getValue(KEY_STORAGE_PATH, "");
		// An unset key comes back as "", which falls back to the app's files directory.
		if (path == null || path.length() == 0) {
			path = context.getFilesDir().getAbsolutePath();
		}
		return path;
	}

	/**
	 * 拍照、裁剪的临时目录（以 / 结尾，调用者直接拼接文件名），不存在时创建
	 */
	public String getCameraTempPath() {
		// For example, a base of /mnt/a gives /mnt/a/kaonaer/camera/.
		String path = getBasePath() + "/kaonaer/camera/";
		File dir = new File(path);
		if (!dir.exists()) {
			// mkdirs also creates any missing parent folders.
			dir.mkdirs();
		}
		return path;
	}

	/**
	 * 是否第一次启动（显示引导页），未设置时为 true
	 */
	public boolean getisFirst() {
		return sp.getValue(KEY_IS_FIRST, true);
	}

	/**
	 * 引导页看完后设为 false
	 */
	public void setisFirst(boolean isFirst) {
		sp.setValue(KEY_IS_FIRST, isFirst);
	}

	/**
	 * 连续签到天数
	 */
	public String getSigninDay() {
		// When nothing is stored this returns "", not a number.
		return sp.getValue(KEY_SIGNIN_DAY, "");
	}

	public void setSigninDay(String day) {
		sp.setValue(KEY_SIGNIN_DAY, day);
	}

	/**
	 * 拍照时保存的临时图片路径，null 表示清除
	 */
	public void setTempQuizImg(String path) {
		sp.setValue(KEY_TEMP_QUIZ_IMG, path);
	}
}
