/*
 * Lets a signed-in user compose a post made of text, a topic picked from a popup list and an
 * optional cropped image, then sends it as a form POST and opens the new post's detail screen. For
 * the image, showHeadDialog starts the gallery or the camera through CropImageHelper.
 * onActivityResult sends the picked or captured image to a 300x300 crop, then previews the cropped
 * bitmap and appends it to imgs. For the topic, showGroupPopup opens a reusable PopupWindow over
 * mGroupData, and onItemClick stores the chosen sid in groupId. sendPost validates the form, locks
 * the ask button and shows a loading dialog before uploadPost sends; both callbacks unlock the
 * button and dismiss the dialog.
 */
package com.syritec.kaonaer.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.syritec.kaonaer.KaowenAppLication;
import com.syritec.kaonaer.R;
import com.syritec.kaonaer.activity.BbsDetailActivity;
import com.syritec.kaonaer.adapter.GroupListAdapter;
import com.syritec.kaonaer.base.ConstantUtil;
import com.syritec.kaonaer.bean.DlgDataPicker;
import com.syritec.kaonaer.bean.PublishBbsModel;
import com.syritec.kaonaer.bean.SettingValue;
import com.syritec.kaonaer.dialog.BaseDialog;
import com.syritec.kaonaer.service.CommonService;
import com.syritec.kaonaer.util.BitmapUtil;
import com.syritec.kaonaer.util.CommonUtil;
import com.syritec.kaonaer.util.CropImageHelper;
import com.syritec.kaonaer.util.SharePreferenceUtil;
import com.syritec.kaonaer.util.StringUtil;
import com.syritec.kaonaer.util.localphoto.SelectLocalPhotoActivity;
import com.syritec.kaonaer.view.LodingDialog;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import xutils.HttpUtils;
import xutils.exception.HttpException;
import xutils.http.RequestParams;
import xutils.http.ResponseInfo;
import xutils.http.callback.RequestCallBack;
import xutils.http.client.HttpRequest;

public class AskFragment extends BaseFragment implements View.OnClickListener,
		AdapterView.OnItemClickListener {
	private View view = null;
	private EditText contentEt = null;

	private ImageView imageIv = null;
	/**
	 * Cropped bitmaps in the order they were picked; sendPost uploads only the last one, and
	 * clearData empties the list after a successful post.
	 */
	private ArrayList<Bitmap> imgs = new ArrayList<Bitmap>();

	/**
	 * Stays empty until a topic is picked in onItemClick; sendPost refuses to send while it is
	 * empty.
	 */
	private String groupId = "";
	private ArrayList<DlgDataPicker> mGroupData = null;

	private LodingDialog loadingDialog;
	private PublishBbsModel pm;
	private TextView askTv;

	// 相机拍摄时图片正在SD卡中的存放路径
	private Uri mCamerUri = null;

	String cutTempPath = "";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		view = inflater.inflate(R.layout.ask_frag_layout, container, false);
		spUtil = new SharePreferenceUtil(getActivity());
		mGroupData = new ArrayList<DlgDataPicker>();

		// Rebuilt each time the view is created; its positions are the ones onItemClick indexes.
		for (DlgDataPicker bean : SettingValue.bbsGroup) {
			mGroupData.add(bean.copy(bean));
		}

		select_iv = (ImageView) view.findViewById(R.id.select_iv);
		select_iv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showGroupPopup();
			}
		});
		uploadIv = (ImageView) view.findViewById(R.id.upload_iv);
		// Hidden until a crop result arrives in onActivityResult.
		uploadIv.setVisibility(View.GONE);
		askTv = (TextView) view.findViewById(R.id.ask_tv);
		askTv.setOnClickListener(this);
		contentEt = (EditText) view.findViewById(R.id.contentEt);
		imageIv = (ImageView) view.findViewById(R.id.imageIv);
		imageIv.setOnClickListener(this);
		spinner = (TextView) view.findViewById(R.id.spinnerb_sp);
		spinner.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showGroupPopup();
			}
		});

		mImageHelper = new CropImageHelper(this, getActivity(), true);
		// Restores the camera target saved in onSaveInstanceState, so a REQUEST_CAMERA result that
		// arrives after recreation can still crop that file.
		if (savedInstanceState != null) {
			mCamerUri = savedInstanceState.getParcelable("camera_uri");
		}

		// The popup content is inflated once per instance and reused by every showGroupPopup.
		if (groupWindow == null) {
			groupWindow = getActivity().getLayoutInflater().inflate(
					R.layout.group_select_listview, null);
		}

		return view;
	}

	/**
	 * 显示选择帖子图片的对话框
	 */
	protected void showHeadDialog() {
		// Each option dismisses the dialog after starting its action.
		final Dialog dialog = new Dialog(getActivity(),
				R.style.Dialog_Fullscreen);
		View view = LayoutInflater.from(getActivity()).inflate(
				R.layout.layout_modify_bbsimage, null);

		TextView localPhotoTv = (TextView) view
				.findViewById(R.id.head_local_photo_tv);
		TextView cameraTv = (TextView) view.findViewById(R.id.head_cam_tv);
		TextView cancelTv = (TextView) view.findViewById(R.id.head_cancel_tv);

		// 选取本地照片
		localPhotoTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				selectLocalPicture();
				dialog.dismiss();
			}
		});

		// 拍照
		cameraTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				selectCamera();
				dialog.dismiss();
			}
		});

		// 取消
		cancelTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		dialog.setContentView(view);
		dialog.show();
	}

	/**
	 * Not used by onActivityResult, which matches CropImageHelper's request codes.
	 */
	public static final int SELECT_PIC_BY_TACK_PHOTO = 2001;

	public static final int SELECT_PIC_BY_PICK_PHOTO = 2002;

	public static final int CUP_PIC_CODE = 2003;

	private PopupWindow pw;

	public static final String KEY_PHOTO_PATH = "photo_path";

	/**
	 * 打开图片选择器
	 */
	private void pickPhoto() {
		Intent intent = new Intent();
		intent.setClass(getActivity(), SelectLocalPhotoActivity.class);
		startActivityForResult(intent, SELECT_PIC_BY_PICK_PHOTO);
	}

	public void selectLocalPicture() {
		mImageHelper.goImageChoice();
	}

	public void selectCamera() {
		// Keeps the URI the camera writes to; the REQUEST_CAMERA branch crops from it.
		mCamerUri = mImageHelper.goCamera();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saved so the restore in onCreateView can find the captured photo.
		outState.putParcelable("camera_uri", mCamerUri);
	}

	/**
	 * 设置对话框大小
	 * 
	 * @param dialog
	 */
	protected void setDialogSize(BaseDialog dialog) {
		// Widens the dialog to the full screen width and leaves its height as it was.
		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
		lp.width = getResources().getDisplayMetrics().widthPixels;
		dialog.getWindow().setAttributes(lp);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imageIv:
			showHeadDialog();
			break;
		case R.id.ask_tv:
			// With no signed-in user only the login prompt is shown; sendPost and uploadPost read
			// user.sid, so they must not run while user is null.
			if (KaowenAppLication.user == null)
				CommonUtil.showLoginddl(getActivity());
			else
				sendPost();
			break;
		default:
			break;
		}
	}

	/**
	 * 发表帖子
	 */
	private void sendPost() {
		String content = contentEt.getEditableText().toString();
		// trim makes whitespace-only text count as empty.
		if (TextUtils.isEmpty(content.trim())) {
			showToast("请输入文字");
		} else if (!StringUtil.notEmpty(groupId)) {
			showToast("请选择话题");
		} else {
			// The button stays disabled until a callback runs, so repeated taps cannot send
			// duplicate posts.
			askTv.setClickable(false);
			loadingDialog = LodingDialog.createDialog(getActivity());
			loadingDialog.setMessage("正在提交...");
			loadingDialog.show();
			pm = new PublishBbsModel();
			// Assigns the same list object, so clearing imgs also empties pm.paths.
			pm.paths = imgs;
			pm.userid = KaowenAppLication.user.sid;
			pm.twitterContent = content;
			pm.topicId = groupId;
			// Only the latest cropped image is uploaded, even if several were added.
			if (pm.paths.size() > 0) {
				uploadPost(pm.paths.get(pm.paths.size() - 1));
			} else {
				uploadPost(null);
			}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled results are ignored.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			// 将相册中选择的照片设置到图片上
			case CropImageHelper.REQUEST_IMAGE_CHOICE:
				Uri uri = null;
				if (data != null) {
					uri = data.getData();
				}

				if (uri == null) {
					Toast.makeText(getActivity(), "请选择图片", Toast.LENGTH_SHORT)
							.show();
					break;
				}

				// Asks for a 300x300 crop. The cropped result comes back under CropImageHelper.REQUEST_ZOOM.
				mImageHelper.goZoomImage(uri, 300, 300);
				break;

			// 将拍照的图片设置显示到图片上
			case CropImageHelper.REQUEST_CAMERA:
				// Uses mCamerUri from selectCamera or from restored state.
				mImageHelper.goZoomImage(mCamerUri, 300, 300);
				break;

			// 裁剪图片成功
			case CropImageHelper.REQUEST_ZOOM:
				uploadIv.setVisibility(View.VISIBLE);
				// The crop result carries the bitmap itself in the "data" extra.
				Bitmap bm = (Bitmap) data.getExtras().getParcelable("data");
				uploadIv.setImageBitmap(bm);
				imgs.add(bm);
				break;
			}
		}
	}

	public boolean checkSDCard() {
		// True only when the state is exactly MEDIA_MOUNTED.
		return Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);
	}

	/**
	 * 提交帖子内容和图片
	 * 
	 * @param bitmap
	 */
	private void uploadPost(Bitmap bitmap) {
		RequestParams params = new RequestParams();
		params.addBodyParameter("uId", KaowenAppLication.user.sid);
		params.addBodyParameter("postDetail", pm.twitterContent);
		params.addBodyParameter("topicId", pm.topicId);
		// channelId comes from the app-wide createPostType, which both callbacks reset to "".
		params.addBodyParameter("channelId", KaowenAppLication.createPostType);

		if (bitmap != null) {
			// baos is used only to get a byte count, passed as the part length; the part content
			// comes from BitmapUtil.bitmap2InputStream.
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
			params.addBodyParameter("postImg",
					BitmapUtil.bitmap2InputStream(bitmap), baos.size(),
					"bbsIcon.jpg");
		}
		HttpUtils httpUtils = HttpUtils.getInstance();
		// Timeout of 10,000 ms, i.e. 10 seconds.
		httpUtils.configTimeout(1000 * 10);
		httpUtils.send(HttpRequest.HttpMethod.POST, ConstantUtil.API_BBS_CREATENEW, // 上传地址
				params, new RequestCallBack<String>() {

					@Override
					public void onStart() {

					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						KaowenAppLication.createPostType = "";
						loadingDialog.dismiss();
						boolean reRsult = CommonService.getInstance()
								.getOperateResult(responseInfo.result);
						askTv.setClickable(true);
						// getOperateResult judges the response body. On success the postId is read
						// from the "data" object and its detail screen opened; if that JSON parse
						// fails, the success toast is still shown.
						if (reRsult) {
							try {
								clearData();
								JSONObject jsonObj = new JSONObject(
										responseInfo.result);
								String dataStr = jsonObj.getJSONObject("data")
										.getString("postId");
								BbsDetailActivity.lauchSelf(getActivity(),
										dataStr);
							} catch (JSONException e) {
								e.printStackTrace();
							}
							Toast.makeText(getActivity(), "上传成功",
									Toast.LENGTH_SHORT).show();
							// pm is cleared only on success; a failed send leaves the form and its
							// image in place.
							pm = null;
						} else {
							showToast("发送失败！");
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						KaowenAppLication.createPostType = "";
						askTv.setClickable(true);
						loadingDialog.dismiss();

						Toast.makeText(getActivity(), "服务器错误",
								Toast.LENGTH_SHORT).show();
					}
				});
	}

	private View groupWindow;
	private TextView spinner;
	private ImageView uploadIv;
	private ImageView select_iv;
	private CropImageHelper mImageHelper;
	protected SharePreferenceUtil spUtil;

	/**
	 * 清空已填写的内容和图片
	 */
	private void clearData() {
		uploadIv.setVisibility(View.GONE);
		imgs.clear();
		contentEt.setText("");
		groupId = "";
		spinner.setText("话题:选择你感兴趣的话");
	}

	@SuppressLint("NewApi")
	private void showGroupPopup() {
		ListView listView = (ListView) groupWindow.findViewById(R.id.list);
		ListView mListView = initListView(listView);
		if (mListView != null) {
			mListView.setSelector(new ColorDrawable(Color.TRANSPARENT));
			mListView.setDivider(null);
			pw.showAsDropDown(spinner, 0, 0);
		}
	}

	private ListView initListView(ListView lv) {
		lv.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.gray_square_bottom_corner_bg));

		lv.setOnItemClickListener(this);
		if (pw == null) {
			// Created once, taking the spinner's width at first open. Focusable and
			// outside-touchable with a background, so a touch outside the popup dismisses it.
			pw = new PopupWindow(groupWindow, spinner.getWidth(),
					ViewGroup.LayoutParams.WRAP_CONTENT);
			pw.setOutsideTouchable(true);
			pw.setBackgroundDrawable(new BitmapDrawable());
			pw.setFocusable(true);
		}
		// A new adapter on each open, also given pw.
		lv.setAdapter(new GroupListAdapter(mGroupData, getActivity(), pw));
		return lv;
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View v, int position, long arg3) {
		// position indexes mGroupData, the same list the adapter shows.
		spinner.setText(mGroupData.get(position).menuStr);
		groupId = mGroupData.get(position).sid;
		pw.dismiss();
	}

	@Override
	protected View onCreateCustomerView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		return null;
	}
}
