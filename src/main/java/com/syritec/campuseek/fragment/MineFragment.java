/*
 * Shows the signed-in user's profile (nickname, gender, province, subject, exam year, phone,
 * avatar) and lets the user edit it in place. On view creation it builds the picker lists, takes
 * the global user and asks the server for fresh info; a successful reply replaces the user, the
 * database cache and the global, then fills the screen. Each picker or nickname edit writes into
 * the shared user object, re-renders and sends one modify request with all editable fields. Avatar
 * changes go from picking or taking a photo, through cropping, to upload, all routed through
 * onActivityResult. The canModify flag links the pickers with the update callbacks and decides
 * whether an unchanged pick still gets re-sent.
 */
package com.syritec.campuseek.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.syritec.campuseek.KaowenAppLication;
import com.syritec.campuseek.activity.LoginActivity;
import com.syritec.campuseek.activity.ModifyNickActivity;
import com.syritec.campuseek.activity.SettingActivity;
import com.syritec.campuseek.adapter.MineDlgAdapter;
import com.syritec.campuseek.bean.DlgDataPicker;
import com.syritec.campuseek.bean.SettingValue;
import com.syritec.kaonaer.bean.UserModel;
import com.syritec.campuseek.service.CommonService;
import com.syritec.campuseek.service.RequestService;
import com.syritec.campuseek.service.RequestService.Request;
import com.syritec.campuseek.service.RequestService.XsCallBackListener;
import com.syritec.campuseek.service.UserService;
import com.syritec.campuseek.util.BitmapUtil;
import com.syritec.campuseek.util.CropImageHelper;
import com.syritec.campuseek.util.RequestBuilderUtil;
import com.syritec.campuseek.util.ToastUtil;
import com.syritec.campuseek.view.XSNewDialog;
import com.syritec.campuseek.view.XSNewDialog.BtnOKListener;
import com.syritec.kaonaer.R;
import com.miteto.mba.imageloader.core.ImageLoader;
import com.miteto.mba.io.UserDbDbManager;

import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONObject;

public class MineFragment extends BaseFragment implements OnClickListener {

	/**
	 * Request code for the nickname screen. It is matched in onActivityResult next to 10, 20 and
	 * 2000, so it must stay different from those.
	 */
	private static final int CHNAGED_NICK = 2166;
	private RelativeLayout sexRl, proviceRl, wenliRl, yearRl, phoneRl,
			settingRl;
	private TextView userNameTv, sexTv, proviceTv, wenliTv, yearTv, phoneTv;
	private ImageView userImageBgIv, headIv;
	private CropImageHelper mImageHelper;
	/**
	 * Saved in onSaveInstanceState and restored on creation, so the camera branch of
	 * onActivityResult still has the photo URI after the fragment is recreated.
	 */
	private Uri mCamerUri = null;
	/**
	 * After creation this is the same object as KaowenAppLication.user, so assigning its fields
	 * here also changes the global before the server has confirmed anything.
	 */
	private UserModel user = null;
	/**
	 * Picker sources. ArrayList.clone is shallow, so subjecs and provinces hold the same
	 * DlgDataPicker objects as the SettingValue lists, and setting isSelected here also changes
	 * those shared entries.
	 */
	private ArrayList<DlgDataPicker> years = new ArrayList<DlgDataPicker>(),
			subjecs = new ArrayList<DlgDataPicker>(),
			provinces = new ArrayList<DlgDataPicker>();
	/**
	 * Set to true when a pick differs from the user's value, when the modify request reports a
	 * cache load, or when the server rejects a change. Reset to false only after a successful
	 * update. While it is true, a picker's OK re-sends even an unchanged value.
	 */
	private boolean canModify = false;
	private String mHeadUrl;

	/**
	 * If the current year is Y, the year list becomes Y, Y+1, Y+2, each with the same string as
	 * both sid and label. The list is rebuilt on every call, so no old selection survives.
	 */
	private void initListData() {
		int currentyear = Calendar.getInstance().get(Calendar.YEAR);
		int nextyear = currentyear + 1;
		int afternextyear = nextyear + 1;
		years.clear();
		DlgDataPicker ddp = new DlgDataPicker();
		ddp.sid = currentyear + "";
		ddp.menuStr = currentyear + "";
		years.add(ddp);
		DlgDataPicker ddp2 = new DlgDataPicker();
		ddp2.sid = nextyear + "";
		ddp2.menuStr = nextyear + "";
		years.add(ddp2);
		DlgDataPicker ddp3 = new DlgDataPicker();
		ddp3.sid = afternextyear + "";
		ddp3.menuStr = afternextyear + "";
		years.add(ddp3);
		// Each call replaces the list objects with new clones. An adapter only sees a list if it
		// is built after this, which the show methods do.
		subjecs = (ArrayList<DlgDataPicker>) SettingValue.branches.clone();
		provinces = (ArrayList<DlgDataPicker>) SettingValue.provinces.clone();
	}

	@Override
	protected View onCreateCustomerView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		// With attachToRoot set to true, inflate returns the container itself, so the lookups
		// below search the whole container.
		View v = inflater.inflate(R.layout.fra_mine, container, true);
		initListData();
		if (savedInstanceState != null) {
			mCamerUri = savedInstanceState.getParcelable("camera_uri");
		}
		userNameTv = (TextView) v.findViewById(R.id.userNameTv);
		userNameTv.setOnClickListener(this);
		sexTv = (TextView) v.findViewById(R.id.sexTv);
		proviceTv = (TextView) v.findViewById(R.id.proviceTv);
		wenliTv = (TextView) v.findViewById(R.id.wenliTv);
		yearTv = (TextView) v.findViewById(R.id.yearTv);
		phoneTv = (TextView) v.findViewById(R.id.phoneTv);
		userImageBgIv = (ImageView) v.findViewById(R.id.userImageBgIv);
		headIv = (ImageView) v.findViewById(R.id.headIv);
		headIv.setOnClickListener(this);
		sexRl = (RelativeLayout) v.findViewById(R.id.sexRl);
		sexRl.setOnClickListener(this);
		proviceRl = (RelativeLayout) v.findViewById(R.id.proviceRl);
		proviceRl.setOnClickListener(this);
		wenliRl = (RelativeLayout) v.findViewById(R.id.wenliRl);
		wenliRl.setOnClickListener(this);
		yearRl = (RelativeLayout) v.findViewById(R.id.yearRl);
		yearRl.setOnClickListener(this);
		phoneRl = (RelativeLayout) v.findViewById(R.id.phoneRl);
		phoneRl.setOnClickListener(this);
		settingRl = (RelativeLayout) v.findViewById(R.id.settingRl);
		settingRl.setOnClickListener(this);
		// With no signed-in user the host activity is finished and login is opened. The listeners
		// are already wired, but user stays null and no data is loaded.
		if (KaowenAppLication.user == null) {
			getActivity().finish();
			LoginActivity.lauch(getActivity());
		} else {
			user = KaowenAppLication.user;
			// Only the helper and the picker flags are set up here. The text fields stay empty
			// until getInfo succeeds and calls setUserData.
			initData();
			getInfo();
		}
		return v;
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putParcelable("camera_uri", mCamerUri);
	}

	/**
	 * 设置年份、科目和省份列表的默认选择值
	 */
	private void setSeleted() {
		// Marks the first entry in each list whose sid equals the user's value, for example
		// examYear Y+1 marks the second year. If nothing matches, no entry is marked. The year
		// entries are new objects, but subjects and provinces are shared clones, so their flags
		// are cleared first.
		initListData();
		int i;
		for (i = 0; i < years.size(); i++) {
			if (years.get(i).sid.equals(user.examYear)) {
				years.get(i).isSelected = true;
				break;
			}
		}
		for (DlgDataPicker d : subjecs) {
			d.isSelected = false;
		}
		for (i = 0; i < subjecs.size(); i++) {
			if (subjecs.get(i).sid.equals(user.subject)) {
				subjecs.get(i).isSelected = true;
				break;
			}
		}

		for (DlgDataPicker d : provinces) {
			d.isSelected = false;
		}
		for (i = 0; i < provinces.size(); i++) {
			if (provinces.get(i).sid.equals(user.province)) {
				provinces.get(i).isSelected = true;
				break;
			}
		}
	}

	/**
	 * 初始化数据
	 */
	public void initData() {
		// The fragment is passed to the helper so that results from the activities it starts come
		// back to this fragment's onActivityResult.
		mImageHelper = new CropImageHelper(this, getActivity(), true);
		setSeleted();
	}

	/**
	 * 解析用户信息，成功后保存到缓存并刷新界面
	 */
	public void initSuccessReuslt(String result) {
		// isSucc is read straight after getUserModel, so it reflects this parse. The parsed object
		// replaces user only if one was already set, and it becomes the new shared global, so
		// later edits change it instead.
		UserModel userTemp = UserService.getInstance()
				.getUserModel(result);
		if (UserService.getInstance().isSucc()) {
			if (this.user != null) {
				user = userTemp;
				UserDbDbManager.getInstance().saveCache(user);
				KaowenAppLication.user = user;
				setUserData();
			}
		}
	}

	/**
	 * 从网络上获得信息在缓存中
	 */
	private void getInfo() {
		// Without an sid no request is made and the profile fields are never filled. The cache
		// callback is ignored, so only a network success updates the screen.
		if (!TextUtils.isEmpty(user.sid)) {
			Request request = RequestBuilderUtil
					.getUserInfoRequest(user.sid);
			RequestService.getInstance(getActivity()).requestData(request,
					new XsCallBackListener() {

						@Override
						public void onCacheLoaded(String content) {
						}

						@Override
						public void onSuccess(String content) {
							initSuccessReuslt(content);
						}

						@Override
						public void onFailure(Throwable error, String errMsg) {
							ToastUtil.showToast(getActivity(),
									R.string.network_error);
						}
					}, 502);
		}
	}

	private void setUserData() {
		// The hint is cleared once a nickname exists, so it cannot show behind the text.
		if (TextUtils.isEmpty(user.nickName)) {
			userNameTv.setHint("您还没有昵称");
		} else {
			userNameTv.setHint("");
			userNameTv.setText(user.nickName);
		}
		// Gender codes: 1 shows male and 2 shows female; any other value shows the "unknown"
		// label.
		if (user.gender == 1) {
			sexTv.setText("男");
		} else if (user.gender == 2) {
			sexTv.setText("女");
		} else {
			sexTv.setText("未知");
		}
		proviceTv.setText(SettingValue.getProvinceName(user.province));
		// Concatenating with an empty string turns a null subject into the string "null". Any id
		// that SettingValue cannot map falls back to the "unknown" label.
		DlgDataPicker kemu = SettingValue.getKemuById(user.subject + "");
		if (kemu != null) {
			wenliTv.setText(kemu.menuStr);
		} else {
			wenliTv.setText("未知");
		}
		yearTv.setText(user.examYear);
		phoneTv.setText(user.cellphoneNum);
		mHeadUrl = user.avatar;
		// One URL feeds both images: a round one for the head view and a plain one for the
		// background. An empty URL leaves whatever images are already shown.
		if (!TextUtils.isEmpty(mHeadUrl)) {
			ImageLoader.getInstance().displayRoundImage(mHeadUrl, headIv,
					KaowenAppLication.options);
			ImageLoader.getInstance().displayImage(mHeadUrl, userImageBgIv,
					KaowenAppLication.options);
		}
		// The pickers change user, so the selection flags are synced again after every render. The
		// next dialog then opens with the current value marked.
		setSeleted();
	}

	/**
	 * 更新用户最新信息到服务器
	 */
	private void updateUserToServer() {
		// Sends the whole editable set from the current user, with gender as a string. The phone
		// number and avatar are not part of this request.
		Request request = RequestBuilderUtil.modifyRequest(user.sid,
				user.nickName, user.gender + "", user.province, user.subject,
				user.examYear);
		RequestService.getInstance(getActivity()).requestData(request,
				new XsCallBackListener() {

					@Override
					public void onCacheLoaded(String content) {
						// A cache load marks the data as changeable, so the next picker OK sends
						// again even if the value matches.
						canModify = true;
					}

					@Override
					public void onSuccess(String content) {
						boolean success = CommonService.getInstance()
								.getOperateResult(content);
						if (success) {
							// The fields were already changed on user, so success only persists
							// that object to the database and the global.
							UserDbDbManager.getInstance().saveCache(user);
							KaowenAppLication.user = user;
							canModify = false;
						} else {
							showToast("修改失败");
							canModify = true;
						}
					}

					@Override
					public void onFailure(Throwable error, String errMsg) {
						// A network failure only shows the message. The local user keeps the edit
						// and canModify is left as it was.
						showToast(errMsg);
					}
				}, 502);
	}

	/**
	 * Any gender other than 1 opens with the girl option checked. A radio change writes to user
	 * and re-renders at once; OK only sends what is already set.
	 */
	private void showSex() {
		final XSNewDialog sexDialog = new XSNewDialog(getActivity(), "性别选择",
				0.45f);
		RadioGroup rb = (RadioGroup) LayoutInflater.from(getActivity())
				.inflate(R.layout.dialog_sex, null);
		if (user.gender == 1) {
			rb.check(R.id.boyRb);
		} else {
			rb.check(R.id.girlRb);
		}
		rb.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if (checkedId == R.id.boyRb) {
					user.gender = 1;
				} else {
					user.gender = 2;
				}
				setUserData();
			}
		});
		sexDialog.setView(rb);
		sexDialog.setBtnOklistener(new BtnOKListener() {

			@Override
			public void clickOk() {
				updateUserToServer();
			}
		});
		sexDialog.show();
	}

	/**
	 * getSelectFirst returns the first marked year, which is compared by label. For example, with
	 * examYear Y, picking Y+1 sets canModify, stores "Y+1", re-renders and sends. Picking Y while
	 * canModify is false sends nothing.
	 */
	private void showYear() {
		final XSNewDialog yearDialog = new XSNewDialog(getActivity(), "高考年份",
				0.55f);
		View v = LayoutInflater.from(getActivity()).inflate(
				R.layout.dlg_green_list, null);
		GridView gv = (GridView) v.findViewById(R.id.gv_dlg_data);
		gv.setNumColumns(1);
		MineDlgAdapter adapter = new MineDlgAdapter(getActivity(), years);
		gv.setAdapter(adapter);
		yearDialog.setView(v);
		yearDialog.setBtnOklistener(new BtnOKListener() {

			@Override
			public void clickOk() {
				DlgDataPicker ddp = DlgDataPicker.getSelectFirst(years);
				if (ddp != null) {
					if (!TextUtils.equals(user.examYear, ddp.menuStr)) {
						canModify = true;
					}
					if (canModify) {
						user.examYear = ddp.menuStr;
						setUserData();
						updateUserToServer();
					}
				}
			}
		});
		yearDialog.show();
	}

	private void showSubject() {
		final XSNewDialog yearDialog = new XSNewDialog(getActivity(), "文理分科",
				0.7f);
		View v = LayoutInflater.from(getActivity()).inflate(
				R.layout.dlg_green_list, null);
		GridView gv = (GridView) v.findViewById(R.id.gv_dlg_data);
		gv.setNumColumns(1);
		MineDlgAdapter adapter = new MineDlgAdapter(getActivity(), subjecs);
		gv.setAdapter(adapter);
		yearDialog.setView(v);
		yearDialog.setBtnOklistener(new BtnOKListener() {

			@Override
			public void clickOk() {
				DlgDataPicker ddp = DlgDataPicker.getSelectFirst(subjecs);
				if (ddp != null) {
					// Subjects are compared and stored by sid, because setUserData turns the id
					// back into a label through getKemuById.
					if (!TextUtils.equals(user.subject, ddp.sid)) {
						canModify = true;
					}
					if (canModify) {
						user.subject = ddp.sid;
						setUserData();
						updateUserToServer();
					}
				}
			}
		});
		yearDialog.show();
	}

	private void showProvices() {
		final XSNewDialog yearDialog = new XSNewDialog(getActivity(), "省份",
				0.9f);
		View v = LayoutInflater.from(getActivity()).inflate(
				R.layout.dlg_green_list, null);
		GridView gv = (GridView) v.findViewById(R.id.gv_dlg_data);
		gv.setNumColumns(1);
		MineDlgAdapter adapter = new MineDlgAdapter(getActivity(), provinces);
		gv.setAdapter(adapter);
		yearDialog.setView(v);
		yearDialog.setBtnOklistener(new BtnOKListener() {

			@Override
			public void clickOk() {
				DlgDataPicker ddp = DlgDataPicker.getSelectFirst(provinces);
				if (ddp != null) {
					// Provinces are stored by sid too. setUserData resolves the shown name through
					// SettingValue.getProvinceName.
					if (!TextUtils.equals(user.province, ddp.sid)) {
						canModify = true;
					}
					if (canModify) {
						user.province = ddp.sid;
						setUserData();
						updateUserToServer();
					}
				}
			}
		});
		yearDialog.show();
	}

	@Override
	public void onClick(View v) {
		// The phone row has a listener but no case here, so its clicks fall through to default and
		// do nothing.
		switch (v.getId()) {
		case R.id.headIv: {
			showHeadDialog();
		}
			break;
		case R.id.userNameTv: {
			ModifyNickActivity.lauch4Result(this, getActivity(),
					CHNAGED_NICK, user.nickName);
		}
			break;
		case R.id.sexRl: {
			showSex();
		}
			break;
		case R.id.proviceRl: {
			showProvices();
		}
			break;
		case R.id.wenliRl: {
			showSubject();
		}
			break;
		case R.id.yearRl: {
			showYear();
		}
			break;
		case R.id.settingRl: {
			SettingActivity.lauchSelf(getActivity());
		}
			break;
		default:
			break;
		}
	}

	/**
	 * Full-screen sheet with gallery, camera and cancel. Each choice dismisses the sheet after
	 * starting its action, so it is not on screen when the result arrives.
	 */
	protected void showHeadDialog() {
		final Dialog dialog = new Dialog(getActivity(),
				R.style.Dialog_Fullscreen);
		View view = LayoutInflater.from(getActivity()).inflate(
				R.layout.layout_modify_head, null);
		TextView localPhotoTv = (TextView) view
				.findViewById(R.id.head_local_photo_tv);
		TextView cameraTv = (TextView) view.findViewById(R.id.head_cam_tv);
		TextView cancelTv = (TextView) view.findViewById(R.id.head_cancel_tv);

		localPhotoTv.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				selectLocalPicture();
				dialog.dismiss();
			}
		});

		cameraTv.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				selectCamera();
				dialog.dismiss();
			}
		});

		cancelTv.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		dialog.setContentView(view);
		dialog.show();
	}

	// 从本地图片选择
	public void selectLocalPicture() {
		mImageHelper.goImageChoice();
	}

	// 从相机拍照
	public void selectCamera() {
		// Kept for case 20 of onActivityResult, which crops this URI, because the camera result is
		// taken from here and not from the returned Intent.
		mCamerUri = mImageHelper.goCamera();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results other than RESULT_OK, such as a cancelled pick or crop, are ignored. Gallery
		// (10) and camera (20) both go to cropping at 300 by 300, and the crop result (2000) is
		// uploaded.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case 10:// 本地圖片
				Uri uri = null;
				if (data != null) {
					uri = data.getData();
				}
				if (uri == null) {
					Toast.makeText(getActivity(), "请选择图片", Toast.LENGTH_SHORT)
							.show();
				} else {
					mImageHelper.goZoomImage(uri, 300, 300);
				}
				break;

			case 20: // 本地相机
				mImageHelper.goZoomImage(mCamerUri, 300, 300);
				break;
			case 2000: // 裁剪结果，上传头像

				// Reads the cropped bitmap from the "data" extra and turns it into a stream for
				// upload with the user's sid.
				Bitmap bitmap = (Bitmap) data.getExtras().getParcelable("data");
				Request req = RequestBuilderUtil.getUploadPhotoReq(
						BitmapUtil.bitmap2InputStream(bitmap), this.user.sid);
				RequestService.getInstance(getActivity()).uploadData(req,
						new XsCallBackListener() {

							@Override
							public void onCacheLoaded(String content) {
							}

							@Override
							public void onSuccess(String content) {
								boolean succ = CommonService.getInstance()
										.getOperateResult(content);
								if (succ) {
									try {
										// The new avatar path is read from data.headImgPath. If
										// the data object is missing, optJSONObject returns null
										// and the call that follows throws, which the catch below
										// absorbs. An empty path changes nothing.
										String url = new JSONObject(content)
												.optJSONObject("data")
												.optString("headImgPath");
										if (!TextUtils.isEmpty(url)) {
											user.avatar = url;
											setUserData();
											UserDbDbManager.getInstance()
													.saveCache(user);
											KaowenAppLication.user = user;
										}
									} catch (Exception e) {
										e.printStackTrace();
									}
								}

							}

							@Override
							public void onFailure(Throwable error, String errMsg) {

								ToastUtil.showToast(getActivity(), errMsg);

							}
						}, 502);
				break;
			case CHNAGED_NICK: {
				if (data != null) {
					String nickStr = data.getStringExtra("nick");
					// Only a different nickname is written, shown and sent. A returned nickname
					// equal to the current one makes no request.
					if (!TextUtils.equals(user.nickName, nickStr)) {
						user.nickName = nickStr;
						setUserData();
						updateUserToServer();
					}
				}
			}
				break;
			default:
				break;
			}
		}
	}
}
