/*
 * Static helpers for four jobs: a network check, the channel name read from manifest meta-data
 * with a fallback, a version comparison against the installed package, and a login prompt that
 * opens SelectLoginTypeActivity.
 */
package com.syritec.kaonaer.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.syritec.kaonaer.activity.SelectLoginTypeActivity;

public class CommonUtil {

	/**
	 * 没有 UMENG_CHANNEL 时使用的渠道（KaowenAppLication.CHANNEL_STR 的默认值）
	 */
	private static final String DEFAULT_CHANNEL = "SYRITEC";

	/**
	 * 是否有可用的网络连接
	 */
	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Without a connectivity service, no network is reported.
		if (cm == null) {
			return false;
		}
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/**
	 * 渠道号：manifest 中 application 的 meta-data UMENG_CHANNEL
	 */
	public static String getChannel(Context context) {
		String channel = StringUtil.getAppMetaData(context, "UMENG_CHANNEL");
		// getAppMetaData gives "" for a missing key, so a missing and an empty UMENG_CHANNEL both
		// end up as DEFAULT_CHANNEL.
		return TextUtils.isEmpty(channel) ? DEFAULT_CHANNEL : channel;
	}

	/**
	 * 服务器版本号 versionCode 是否大于已安装的版本号
	 */
	public static boolean isUpdate(Context context, int versionCode, String versionName) {
		try {
			int current = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
			// The comparison is strictly greater: a server code of 12 against an installed 11
			// gives true, and equal codes give false.
			return versionCode > current;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * 未登录提示框：确定后打开登录方式选择界面（fromAlert=true）
	 */
	public static void showLoginddl(final Context context) {
		// The context needs to be an Activity, because the dialog is shown in its window and the
		// login screen is started from it directly.
		new AlertDialog.Builder(context)
				.setTitle("提示")
				.setMessage("您还没有登录，请先登录")
				.setPositiveButton("去登录", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						Intent intent = new Intent(context, SelectLoginTypeActivity.class);
						intent.putExtra("fromAlert", true);
						context.startActivity(intent);
					}
				})
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				})
				.show();
	}
}
