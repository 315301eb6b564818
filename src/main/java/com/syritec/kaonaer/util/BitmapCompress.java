/*
 * Shrinks a photo file in three steps: it decodes only the size to choose a power-of-two sample
 * size, decodes the reduced image and compresses it to JPEG in memory while lowering the quality,
 * then writes the bytes to the target file.
 */
package com.syritec.kaonaer.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片压缩
 */
public class BitmapCompress {

	private static final int MAX_WIDTH = 480;
	private static final int MAX_HEIGHT = 800;

	/**
	 * 把 filePath 的图片缩小到不超过 480x800 附近（按2的倍数采样），以 JPEG 质量 quality 保存到 savePath；大于 maxSizeKb
	 * 时每次把质量降低10重新压缩（最低10）。返回 savePath，图片无法读取或保存失败时返回 null。
	 */
	public static String getSmallBitmapAndSave(String filePath, String savePath, int maxSizeKb, int quality) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(filePath, options);
		options.inSampleSize = calculateInSampleSize(options, MAX_WIDTH, MAX_HEIGHT);
		options.inJustDecodeBounds = false;
		Bitmap bitmap = BitmapFactory.decodeFile(filePath, options);
		if (bitmap == null) {
			return null;
		}

		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
		// Integer division counts 308,000 bytes as 300 KB; with a starting quality of 80 and a 100
		// KB limit, the loop tries 70, 60 and so on down to 10, and stops there even if the result
		// is still too large.
		while (baos.size() / 1024 > maxSizeKb && quality > 10) {
			quality -= 10;
			baos.reset();
			bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
		}
		bitmap.recycle();

		FileOutputStream fos = null;
		try {
			File file = new File(savePath);
			File dir = file.getParentFile();
			if (dir != null && !dir.exists()) {
				dir.mkdirs();
			}
			fos = new FileOutputStream(file);
			baos.writeTo(fos);
			fos.flush();
			return savePath;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
		int height = options.outHeight;
		int width = options.outWidth;
		int inSampleSize = 1;
		// Doubles while both halved sides stay at or above the limits; a 3000x4000 image gets 2
		// (1500x2000), then 4 (750x1000), and stops because 4000/8 is 500, below 800.
		while (height / (inSampleSize * 2) >= reqHeight && width / (inSampleSize * 2) >= reqWidth) {
			inSampleSize *= 2;
		}
		return inSampleSize;
	}
}
