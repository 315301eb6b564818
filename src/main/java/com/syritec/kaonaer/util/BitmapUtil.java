/*
 * Encodes a bitmap to PNG entirely in memory and wraps the bytes in a stream, so the stream length
 * equals the encoded size.
 */
package com.syritec.kaonaer.util;

import android.graphics.Bitmap;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;

public class BitmapUtil {

	/**
	 * 图片的 PNG 数据流，用于上传。与调用者计算上传长度时的编码（PNG，100）相同，所以长度一致。
	 */
	public static InputStream bitmap2InputStream(Bitmap bm) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bm.compress(Bitmap.CompressFormat.PNG, 100, baos);
		return new ByteArrayInputStream(baos.toByteArray());
	}
}
