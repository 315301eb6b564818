/*
 * Keeps two separate image loaders, each created on first use from the application context, so
 * each kind of image has its own loader and the static fields hold no activity.
 */
package com.syritec.kaonaer.util;

import android.content.Context;

import xutils.BitmapUtils;

/**
 * 共用的图片加载器：头像和帖子图片各一个
 */
public class BitmapHelp {

	private static BitmapUtils headPortraitUtils;
	private static BitmapUtils photoUtils;

	/**
	 * 头像加载器
	 */
	public static BitmapUtils getHeadPortrait(Context context) {
		if (headPortraitUtils == null) {
			headPortraitUtils = new BitmapUtils(context.getApplicationContext());
		}
		return headPortraitUtils;
	}

	/**
	 * 帖子图片加载器
	 */
	public static BitmapUtils getPhotoBitmap(Context context) {
		if (photoUtils == null) {
			photoUtils = new BitmapUtils(context.getApplicationContext());
		}
		return photoUtils;
	}
}
