/*
 * Starts the gallery picker, the camera and the system crop screen for a result. Each request is
 * sent from a support Fragment or from an Activity, so the result reaches that caller's
 * onActivityResult. The camera file goes under the directory that SharePreferenceUtil provides,
 * and the caller has to keep the returned Uri because the camera writes the photo there.
 */
package com.syritec.kaonaer.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 选图、拍照、裁剪。结果回到调用者的 onActivityResult：相册 REQUEST_IMAGE_CHOICE(10)，data.getData() 为图片 Uri；
 * 拍照 REQUEST_CAMERA(20)，图片在 goCamera 返回的 Uri；裁剪 REQUEST_ZOOM(2000)，裁剪后的 Bitmap 在 extras 的 "data"。
 */
public class CropImageHelper {

	public static final int REQUEST_IMAGE_CHOICE = 10;
	public static final int REQUEST_CAMERA = 20;
	public static final int REQUEST_ZOOM = 2000;

	private Context mContext;
	private Fragment mFragment;
	/**
	 * true 时由 mFragment 启动，结果回到 Fragment.onActivityResult
	 */
	private boolean isFragment;

	/**
	 * context 为发起的 Activity，结果回到它的 onActivityResult
	 */
	public CropImageHelper(Context context) {
		mContext = context;
	}

	public CropImageHelper(Fragment fragment, Context context, boolean isFragment) {
		mFragment = fragment;
		mContext = context;
		this.isFragment = isFragment;
	}

	/**
	 * 从相册选择图片
	 */
	public void goImageChoice() {
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
		startForResult(intent, REQUEST_IMAGE_CHOICE);
	}

	/**
	 * 拍照，照片保存在返回的 Uri（SharePreferenceUtil.getCameraTempPath 目录下）
	 */
	public Uri goCamera() {
		// The name has one-second resolution, so two photos taken in the same second get the same
		// file name.
		String name = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + ".jpg";
		File file = new File(new SharePreferenceUtil(mContext).getCameraTempPath(), name);
		Uri uri = Uri.fromFile(file);
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
		startForResult(intent, REQUEST_CAMERA);
		return uri;
	}

	/**
	 * 系统裁剪，输出 outputX x outputY 的 Bitmap（extras 的 "data"）
	 */
	public void goZoomImage(Uri uri, int outputX, int outputY) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		// aspectX and aspectY fix a square frame, whatever outputX and outputY are.
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", outputX);
		intent.putExtra("outputY", outputY);
		intent.putExtra("scale", true);
		// return-data asks the crop screen to put the cropped Bitmap in the result extras rather
		// than in a file.
		intent.putExtra("return-data", true);
		startForResult(intent, REQUEST_ZOOM);
	}

	private void startForResult(Intent intent, int requestCode) {
		// The request goes through the Fragment only when the flag is set and the fragment is
		// non-null. Otherwise mContext must be an Activity, since it is cast to one.
		if (isFragment && mFragment != null) {
			mFragment.startActivityForResult(intent, requestCode);
		} else {
			((Activity) mContext).startActivityForResult(intent, requestCode);
		}
	}
}
