/*
 * Contract for an image view that stores and returns a default bitmap.
 */
package com.syritec.kaonaer.base;

import android.graphics.Bitmap;

/**
 * 图片显示接口
 */
public interface XsImageLoadViewImp {
	public void setDefaultBitmap(Bitmap defaultBitmap);

	public Bitmap getDefaultBitmap();
}
