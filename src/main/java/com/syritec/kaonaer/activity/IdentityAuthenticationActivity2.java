/*
 * Lets the user choose an ID photo from local storage or the camera, pass it through the
 * CropperSample screen, preview it, and upload it as a multipart POST. Tapping upload_img opens
 * showHeadDialog, which leads to pickPhoto or takePhoto. onActivityResult sends either result to
 * the cropper under CUP_PIC_CODE, then decodes the cropped file into bitmap and shows it. Tapping
 * next_img needs a non-null bitmap before uploadPic runs. A successful upload marks the cached
 * user as pending (isAuthorized 2). If a photo URL comes back, it opens the result screen and
 * closes this step and step one. cameraTempFile is carried through the saved-state bundle so the
 * camera result can still find its file.
 */
package com.syritec.kaonaer.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.syritec.kaonaer.KaowenAppLication;
import com.syritec.kaonaer.R;
import com.syritec.kaonaer.base.ConstantUtil;
import com.syritec.kaonaer.base.ShowTitleAndBackActivity;
import com.syritec.kaonaer.bean.UserModel;
import com.syritec.kaonaer.service.CommonService;
import com.syritec.kaonaer.service.UserModelService;
import com.syritec.kaonaer.util.BitmapHelp;
import com.syritec.kaonaer.util.BitmapUtil;
import com.syritec.kaonaer.util.CropImageHelper;
import com.syritec.kaonaer.util.CustomToast;
import com.syritec.kaonaer.util.localphoto.SelectLocalPhotoActivity;
import com.syritec.kaonaer.view.LodingDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

import xutils.BitmapUtils;
import xutils.HttpUtils;
import xutils.exception.HttpException;
import xutils.http.RequestParams;
import xutils.http.ResponseInfo;
import xutils.http.callback.RequestCallBack;
import xutils.http.client.HttpRequest;

/***
 * 上传图片
 * */
public class IdentityAuthenticationActivity2 extends ShowTitleAndBackActivity
		implements View.OnClickListener {
	private TextView nextImg;
	private ImageView uploadImg;
	/**
	 * Request codes read by onActivityResult: 2001 for a camera shot, 2002 for the local picker,
	 * 2003 for the cropper's result.
	 */
	public final static int SELECT_PIC_BY_TACK_PHOTO = 2001;
	public final static int SELECT_PIC_BY_PICK_PHOTO = 2002;
	public final static int CUP_PIC_CODE = 2003;
	private ViewGroup.LayoutParams para;
	/**
	 * Natural size of uploadImg, measured once in initViews and written back into its layout
	 * params.
	 */
	private int width, height;

	@Override
	protected void settingInfo() {

	}

	@Override
	protected void initCustomView(Bundle savedInstanceState) {
		setXsContentView(R.layout.identity_authentication_activity2);
		globalTitleView.setTitle("导师身份认证");
		globalTitleView.setBackVisible(true);
		initViews();
		// Restores the camera file path written by onSaveInstanceState, so the
		// SELECT_PIC_BY_TACK_PHOTO branch can still call getAbsolutePath after the activity is
		// recreated.
		if (savedInstanceState != null
				&& savedInstanceState.getString("cameraTempFile") != null) {
			cameraTempFile = new File(savedInstanceState.getString("cameraTempFile"));
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// The path is saved only once takePhoto has created a file; otherwise the bundle key is
		// left out and nothing is restored.
		if (cameraTempFile != null) {
			outState.putString("cameraTempFile", cameraTempFile.getAbsolutePath());
		}
	}

	/**
	 * Copy of the global user that gets the new isAuthorized value, so the global user is replaced
	 * only after saveCache succeeds.
	 */
	private UserModel tempModel;
	/**
	 * takePhoto joins this directly to the file name, so it must end with a path separator for the
	 * photo to land inside the directory.
	 */
	private String cameraTempPathDir = null; // 高清图片的临时目录
	private File cameraTempFile = null;
	private File cutTempFile = null;
	private LodingDialog loadingDialog;
	private BitmapUtils bitmapUtil;

	private void initViews() {
		cameraTempPathDir = spUtil.getCameraTempPath();
		nextImg = (TextView) findViewById(R.id.next_img);
		uploadImg = (ImageView) findViewById(R.id.upload_img);
		uploadImg.setOnClickListener(this);
		nextImg.setOnClickListener(this);
		loadingDialog = LodingDialog.createDialog(this);
		loadingDialog.setMessage("正在提交");
		bitmapUtil = BitmapHelp.getHeadPortrait(getApplicationContext());
		mImageHelper = new CropImageHelper(IdentityAuthenticationActivity2.this);
		// Measuring with UNSPECIFIED gives the view's natural size. Writing that size into the
		// layout params fixes the view's size, so setting a larger cropped bitmap later does not
		// change it.
		int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		uploadImg.measure(w, h);
		width = uploadImg.getMeasuredWidth();
		height = uploadImg.getMeasuredHeight();
		ViewGroup.LayoutParams params = uploadImg.getLayoutParams();
		params.height = height;
		params.width = width;
		uploadImg.setLayoutParams(params);
	}

	@Override
	protected void initCustomData() {
		tempModel = UserModel.copy(KaowenAppLication.user);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.next_img:
			// bitmap is set only by the cropper branch of onActivityResult, and stays null if
			// decoding failed, so this guard also covers an unreadable crop.
			if (bitmap == null) {
				CustomToast.showToast(this, "请添加证件图片！", Toast.LENGTH_LONG);
				return;
			}
			loadingDialog.show();
			uploadPic();
			break;
		case R.id.upload_img:
			showHeadDialog();
			break;
		default:
			break;
		}
	}

	private void uploadPic() {
		// The PNG compression only fills baos so its byte count can be passed as the part length.
		// The part's stream itself comes from bitmap2InputStream.
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
		RequestParams params = new RequestParams();
		params.addBodyParameter("uId", KaowenAppLication.user.sid);
		params.addBodyParameter("idPhoto", BitmapUtil.bitmap2InputStream(bitmap),baos.size(), "idPhoto.jpg");
		HttpUtils httpUtils = HttpUtils.getInstance();
		// 10000 ms, so the request gives up after 10 seconds and onFailure runs.
		httpUtils.configTimeout(10000);
		httpUtils.send(HttpRequest.HttpMethod.POST, ConstantUtil.API_UPLOAD_PIC, params,
				new RequestCallBack<String>() {
					@Override
					public void onStart() {
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						loadingDialog.dismiss();
						// If the server reports failure, the dialog is dismissed and nothing else
						// happens: no message is shown and the screen stays as it is.
						boolean isSuccess = CommonService.getInstance()
								.getOperateResult(responseInfo.result);
						if (isSuccess) {
							try {
								// optJSONObject returns null when "data" is missing; the optString
								// call on it then throws and is caught below, so the user is left
								// unchanged.
								String picUrl = new JSONObject(
										responseInfo.result)
										.optJSONObject("data").optString(
												"idPhotoUrl");
								// Value 2 means pending. IdentityAuthenticationResultActivity
								// shows the waiting image for any value other than 1.
								tempModel.isAuthorized = 2;
								UserModelService.getInstance(mContext)
										.saveCache(tempModel);
								// Reloads the global user from the cache, so the app and the cache
								// hold the same state.
								KaowenAppLication.user = UserModelService
										.getInstance(mContext).getCache();
								// An empty idPhotoUrl keeps the user on this screen, although the
								// pending state has already been saved.
								if (!TextUtils.isEmpty(picUrl)) {
									Intent intent = new Intent(
											IdentityAuthenticationActivity2.this,
											IdentityAuthenticationResultActivity.class);
									intent.putExtra("isRegister", true);
									startActivity(intent);
									// Static reference to the step-one activity; finishing it here
									// keeps it out of the back stack together with this screen.
									IdentityAuthenticationActivity1.instance
											.finish();
									finish();
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						loadingDialog.dismiss();
						Toast.makeText(IdentityAuthenticationActivity2.this,
								"服务器错误", Toast.LENGTH_SHORT).show();

					}
				});
	}

	private Uri mCamerUri = null;
	private Bitmap bitmap;
	private CropImageHelper mImageHelper;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled or failed results from the camera, picker or cropper are ignored, so the
		// previous preview and bitmap stay in place.
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == CUP_PIC_CODE) {
				// 获取裁剪后图片
				cutTempPath = data.getStringExtra("CutTempPath");
				// The crop file exists, so the temp photo path that takePhoto stored in
				// preferences is cleared.
				File cutTempFile = new File(cutTempPath);
				if (cutTempFile.exists()) {
					spUtil.setTempQuizImg(null);
				}
				// 将图片显示到页面上
				bitmap = BitmapFactory.decodeFile(cutTempPath);
				// BitmapFactory.decodeFile returns null for a missing or undecodable file, which
				// leaves bitmap null and blocks the upload.
				uploadImg.setImageBitmap(bitmap);
			} else if (requestCode == SELECT_PIC_BY_PICK_PHOTO) {
				// Path of the photo returned by SelectLocalPhotoActivity, handed on to the cropper
				// as its input.
				String selePicPath = data.getStringExtra("LocalPhoto");
				Intent intent = new Intent();
				intent.setClass(this, CropperSample.class);
				// PHOTO_TYPE marks a local photo, and CAMERA_TYPE below marks a camera shot.
				intent.putExtra("PhotoType", CropperSample.PHOTO_TYPE);
				intent.putExtra("CropperTempPath", selePicPath);
				startActivityForResult(intent, CUP_PIC_CODE);
			} else if (requestCode == SELECT_PIC_BY_TACK_PHOTO) {
				Intent intent = new Intent();
				intent.setClass(this, CropperSample.class);
				// cameraTempFile is set in takePhoto and restored from the saved instance state
				// when the activity is recreated.
				intent.putExtra("CropperTempPath", cameraTempFile.getAbsolutePath());
				// The photo type tells CropperSample which source the input path came from.
				intent.putExtra("PhotoType", CropperSample.CAMERA_TYPE);
				startActivityForResult(intent, CUP_PIC_CODE);
			}
		}
	}

	/**
	 * 选择图片来源弹出框
	 */
	protected void showHeadDialog() {
		// Full-screen chooser. The b_head entry is hidden; the local and camera entries each check
		// external storage first and close the dialog in both outcomes.
		final Dialog dialog = new Dialog(this, R.style.Dialog_Fullscreen);
		LayoutInflater inflater = LayoutInflater.from(this);
		View dialogView = inflater.inflate(R.layout.layout_modify_head, null);
		TextView bigIv = (TextView) dialogView
				.findViewById(R.id.b_head_local_photo_tv);
		TextView localPhotoTv = (TextView) dialogView
				.findViewById(R.id.head_local_photo_tv);
		TextView cameraTv = (TextView) dialogView
				.findViewById(R.id.head_cam_tv);
		TextView cancelTv = (TextView) dialogView
				.findViewById(R.id.head_cancel_tv);
		bigIv.setVisibility(View.GONE);
		localPhotoTv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (checkSDCard())
					pickPhoto();
				else {
					Toast.makeText(IdentityAuthenticationActivity2.this,
							"请检查有无可用存储卡", Toast.LENGTH_LONG).show();
				}
				dialog.dismiss();
			}
		});
		cameraTv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (checkSDCard())
					takePhoto();
				else {
					Toast.makeText(IdentityAuthenticationActivity2.this,
							"请检查有无可用存储卡", Toast.LENGTH_LONG).show();
				}
				dialog.dismiss();
			}
		});
		cancelTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.setContentView(dialogView);
		dialog.show();
	}

	public void selectLocalPicture() {
		mImageHelper.goImageChoice();
	}

	/**
	 * Keeps the Uri returned by CropImageHelper.goCamera in mCamerUri.
	 */
	public void selectCamera() {
		mCamerUri = mImageHelper.goCamera();
	}

	/**
	 * Path of the last cropped image; it is set only in the CUP_PIC_CODE branch.
	 */
	String cutTempPath = "";

	/**
	 * 拍照
	 */
	private void takePhoto() {
		// File names have second resolution, so two shots taken within the same second get the
		// same name, and the exists check below then reuses that file.
		SimpleDateFormat timeStampFormat = new SimpleDateFormat(
				"yyyyMMddHHmmss");
		File directory = new File(cameraTempPathDir);
		if (!directory.exists()) {
			directory.mkdirs();
		}
		String fileName = timeStampFormat.format(new Date());
		cameraTempFile = new File(cameraTempPathDir + fileName + ".jpg");

		if (!cameraTempFile.exists()) {
			try {
				cameraTempFile.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		// EXTRA_OUTPUT asks the camera app to write the full-size image into cameraTempFile rather
		// than returning a thumbnail in the result intent.
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		Uri uri = Uri.fromFile(cameraTempFile);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
		intent.putExtra("orientation", 0);
		// Records the pending photo path in preferences; the crop branch of onActivityResult
		// clears it once the crop file exists.
		spUtil.setTempQuizImg(cameraTempFile.getAbsolutePath());
		startActivityForResult(intent, SELECT_PIC_BY_TACK_PHOTO);
	}

	/**
	 * 选择照片
	 */
	private void pickPhoto() {
		Intent intent = new Intent();
		intent.setClass(this, SelectLocalPhotoActivity.class);
		startActivityForResult(intent, SELECT_PIC_BY_PICK_PHOTO);
	}

	/**
	 * True only when external storage is mounted; the chooser uses this before both the picker and
	 * the camera.
	 */
	public boolean checkSDCard() {
		return Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);
	}
}
