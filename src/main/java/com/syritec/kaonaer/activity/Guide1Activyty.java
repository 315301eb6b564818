/*
 * Collects a new user's nickname, sex, home province and city, identity type and avatar, then
 * saves them to the server and to the cached global user. initCustomData pre-fills the fields from
 * KaowenAppLication.user. The sex, area and identity pickers return through onActivityResult,
 * which sets each visible label and the id fields that updateUserInfo later sends. The avatar goes
 * through showHeadDialog, then gallery or camera via CropImageHelper, then a crop and
 * uploadHeadFile, which posts the image separately from the profile update. After a successful
 * update, the screen logs in again first if the launching intent carried userName and pwd, then
 * opens ExpertPrivilegeActivity for expert identities or Guide2Activyty otherwise.
 */
package com.syritec.kaonaer.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.syritec.kaonaer.KaowenAppLication;
import com.syritec.kaonaer.R;
import com.syritec.kaonaer.base.ConstantUtil;
import com.syritec.kaonaer.base.ShowTitleAndBackActivity;
import com.syritec.kaonaer.bean.SettingValue;
import com.syritec.kaonaer.bean.UserModel;
import com.syritec.kaonaer.service.CommonService;
import com.syritec.kaonaer.service.RequestService;
import com.syritec.kaonaer.service.UserModelService;
import com.syritec.kaonaer.service.UserService;
import com.syritec.kaonaer.util.BitmapUtil;
import com.syritec.kaonaer.util.CropImageHelper;
import com.syritec.kaonaer.util.RequestBuilderUtil;
import com.syritec.kaonaer.util.StringUtil;
import com.syritec.kaonaer.util.ToastUtil;
import com.syritec.kaonaer.view.LodingDialog;
import com.miteto.mba.imageloader.core.ImageLoader;

import java.io.ByteArrayOutputStream;

import org.json.JSONObject;

import xutils.HttpUtils;
import xutils.exception.HttpException;
import xutils.http.RequestParams;
import xutils.http.ResponseInfo;
import xutils.http.callback.RequestCallBack;
import xutils.http.client.HttpRequest;

public class Guide1Activyty extends ShowTitleAndBackActivity implements View.OnClickListener{

	/**
	 * userName and pwd are replaced by the launching intent's extras in initCustomData. When both
	 * are non-empty, a second login runs after the profile update. nickNameStr and area are
	 * captured by validateData.
	 */
	private String userName = "", pwd = "", nickNameStr, area;
	private String province;
	private String shenfenStr;
	private String sexStr;

	/**
	 * Request code for SelectProvinceActivity. It shares the onActivityResult switch with code 1
	 * (identity) and code 2 (sex), so it must stay distinct from them.
	 */
	private static final int requestCodeCITY = 0x8880;

	private CropImageHelper mImageHelper;

	private ImageView ivAvatar = null;

	private EditText etNick = null;
	private RelativeLayout nextRl = null;
	private TextView selectetIdentityTv, et_guide_area, et_guide_sex;
	private String identity;
	/**
	 * sex holds the gender code as a string and defaults to "1". It is later passed to
	 * Integer.parseInt, so it must stay numeric. identity holds the user type id sent to the
	 * server.
	 */
	private String sex = "1", provinceId, cityId, cityName;

	/**
	 * Target uri for the camera shot. It is saved in onSaveInstanceState and restored in
	 * initCustomView, so the REQUEST_CAMERA result can still be cropped after the activity is
	 * recreated.
	 */
	private Uri mCamerUri = null;

	private String mHeadUrl;
	private LodingDialog loadingDialog;

	UserModel userModel;
	
	/**
	 * Starts the screen with no extras, so userName and pwd end up null and no second login is
	 * attempted.
	 */
	public static void lauch(Context context) {
		Intent intent = new Intent(context, Guide1Activyty.class);
		context.startActivity(intent);
	}
	@Override
	protected void settingInfo() {
		super.settingInfo();
		titleName = "完善信息";
	}
	@Override
	protected void initCustomView(Bundle savedInstanceState) {
		setXsContentView(R.layout.act_guide_1);
		if (savedInstanceState != null) {
			mCamerUri = savedInstanceState.getParcelable("camera_uri");
		}
		globalTitleView.setTitle(titleName);
		// The title-bar back arrow behaves like onBackPressed: it drops the global user and
		// returns to login-type selection.
		globalTitleView.getBackView().setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				KaowenAppLication.user=null;
				Intent intent = new Intent(Guide1Activyty.this,SelectLoginTypeActivity.class);
				startActivity(intent);
				finish();
			}
		});
		ivAvatar = (ImageView) findViewById(R.id.iv_headicon);
		ivAvatar.setOnClickListener(this);

		etNick = (EditText) findViewById(R.id.et_guide_nickname);

		nextRl = (RelativeLayout)findViewById(R.id.rll_guide1_next);
		nextRl.setOnClickListener(this);

		selectetIdentityTv = (TextView) findViewById(R.id.et_guide_identity);
		et_guide_area = (TextView) findViewById(R.id.et_guide_area);
		et_guide_sex = (TextView) findViewById(R.id.et_guide_sex);
		
		selectetIdentityTv.setOnClickListener(this);
		et_guide_area.setOnClickListener(this);
		et_guide_sex.setOnClickListener(this);
	}
	@Override
	protected void initCustomData() {
		super.initCustomData();
		// The dialog is only shown while the avatar upload is in flight.
		loadingDialog = LodingDialog.createDialog(this);
		loadingDialog.setMessage("正在上传");
		userName = getIntent().getStringExtra("userName");
		pwd = getIntent().getStringExtra("pwd");
		// Pre-fills from the cached user. Each field is copied only when it is set, so unset
		// fields keep their defaults and empty labels.
		if (KaowenAppLication.user != null) {
			userModel = KaowenAppLication.user;
			if (!TextUtils.isEmpty(userModel.avatar)) {
				mHeadUrl = userModel.avatar;
				ImageLoader.getInstance().displayRoundImage(mHeadUrl, ivAvatar,
						KaowenAppLication.options);
			}
			// Gender 0 counts as unset. sex then keeps its default "1" but the label stays empty,
			// so validateData still asks for a choice.
			if (userModel.gender != 0) {
				sex = userModel.gender+"";
				if(sex.equals("1")){
					et_guide_sex.setText("男");
				}else{
					et_guide_sex.setText("女");
				}
			}
			if (StringUtil.notEmpty(userModel.nickName)) {
				etNick.setText(userModel.nickName);
			}
			// The four location fields are copied together, and only when a display place exists.
			// This keeps the ids and names consistent with the label.
			if (!TextUtils.isEmpty(userModel.getPlace4Display())) {
				et_guide_area.setText(userModel.getPlace4Display());
				provinceId = userModel.provinceId;
				cityId = userModel.cityId;
				province = userModel.province;
				cityName = userModel.cityName;
			}
			if (!TextUtils.isEmpty(userModel.getUserTypeId())) {
				identity = userModel.getUserTypeId();
				selectetIdentityTv.setText(SettingValue.getUserType(userModel.userTypeId));
			}
		}
		// The helper must exist before showHeadDialog's options call selectLocalPicture or
		// selectCamera.
		mImageHelper = new CropImageHelper(mContext);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.iv_headicon:
				showHeadDialog();
				break;
			case R.id.et_guide_sex:
				Intent intent2 = new Intent(this, SelectSexDialog.class);
				// Request code 2 is handled by case 2 in onActivityResult.
				startActivityForResult(intent2, 2);
				break;
			case R.id.et_guide_area:
				Intent intent3 = new Intent(this, SelectProvinceActivity.class);
				startActivityForResult(intent3, requestCodeCITY);
				break;
			case R.id.et_guide_identity:
				Intent intent = new Intent(this, SelectUserTypeDialog.class);
				// Request code 1 is handled by case 1 in onActivityResult.
				startActivityForResult(intent, 1);
				break;
			case R.id.rll_guide1_next:
				// updateUserInfo relies on the fields that validateData captures, so it only runs
				// after validation passes.
				if (validateData()) {
					updateUserInfo();
				}
				break;
			default:
				break;
		}
	}
	/**
	 * Checks the displayed labels, not the ids. A label pre-filled from the cached user passes,
	 * while provinceId and cityId come from the cached user or a selection result. Checks run in order, so
	 * only the first missing field is reported.
	 */
	public boolean validateData() {
		nickNameStr = etNick.getText().toString();
		sexStr = et_guide_sex.getText().toString();
		area = et_guide_area.getText().toString();
		shenfenStr = selectetIdentityTv.getText().toString();
		if(!StringUtil.notEmpty(nickNameStr)) {
			ToastUtil.showToast(mContext, "请设置用户昵称");
			return false;
		}
		if(TextUtils.isEmpty(sexStr)){
			ToastUtil.showToast(mContext, "请选择性别");
			return false;
		}
		if (TextUtils.isEmpty(area)) {
			ToastUtil.showToast(mContext, "请选择家乡");
			return false;
		}
		if (TextUtils.isEmpty(shenfenStr)) {
			ToastUtil.showToast(mContext, "请选择身份信息");
			return false;
		}
		
		return true;
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled results are ignored entirely, so labels and ids keep their previous values.
		if (resultCode == RESULT_OK) {
			 switch (requestCode) {
			 // Both the gallery (REQUEST_IMAGE_CHOICE) and camera (REQUEST_CAMERA) results go to the
			 // same 300x300 crop, whose result returns as REQUEST_ZOOM.
			 case CropImageHelper.REQUEST_IMAGE_CHOICE:// 选择本地图片
					// A missing intent or a missing data uri both end in the same toast and no
					// crop.
					Uri uri = null;
					if (data != null) {
						uri = data.getData();
					}
					if (uri == null) {
						Toast.makeText(mContext, "请选择图片", Toast.LENGTH_SHORT).show();
					} else {

						mImageHelper.goZoomImage(uri, 300, 300);
					}
					break;
				case CropImageHelper.REQUEST_CAMERA:// 相机
					// Crops the file whose uri selectCamera stored, or the uri restored from saved
					// state.
					mImageHelper.goZoomImage(mCamerUri, 300, 300);
					break;

				case CropImageHelper.REQUEST_ZOOM:// 接收裁剪图片
					// The crop result carries the cropped bitmap as the "data" extra.
					Bitmap bitmap = data.getExtras().getParcelable("data");
					uploadHeadFile(bitmap);
					break;
				case 1:
					identity = data.getStringExtra("userType");// 14：高中生 41：高考专家
																// 51：名校学长 61：职场大咖
					if (identity.equals("14")) {
						selectetIdentityTv.setText("高中生");
					} else if (identity.equals("41")) {
						selectetIdentityTv.setText("高考专家");
					} else if (identity.equals("51")) {
						selectetIdentityTv.setText("名校学长");
					} else if (identity.equals("61")) {
						selectetIdentityTv.setText("职场大咖");
					}
					break;
				case 2:
					sex = data.getStringExtra("sex");
					// Any value other than "1" shows the female label.
					if(sex.equals("1")){
						et_guide_sex.setText("男");
					}else{
						et_guide_sex.setText("女");
					}
					break;
				case requestCodeCITY: // 结算当前所选城市的信息
					// Each field is overwritten only when the result carries a non-empty value, so
					// a partial result keeps the earlier values. The label is province + "." +
					// cityName; for example, pname "A" and cname "B" give "A.B".
					if(data != null){
						String pId = data.getStringExtra("pid");
						if(!TextUtils.isEmpty(pId)){
							provinceId = pId;//省份的服务器id
						}
						String pname = data.getStringExtra("pname");
						if(!TextUtils.isEmpty(pname)){
							province = pname;//省份名称
						}
						String cid = data.getStringExtra("cid");
						if(!TextUtils.isEmpty(cid)){
							cityId = cid;
						}
						String cname = data.getStringExtra("cname");
						if(!TextUtils.isEmpty(cname)){
							cityName = cname;
						}
						et_guide_area.setText(province+"."+cityName);
					}
					break;
				default:
					break;
			}
		}
	}

	/**
	 * Sends the cropped avatar as a multipart POST along with the user's sid. The response path
	 * becomes the cached avatar and the image shown.
	 */
	private void uploadHeadFile(Bitmap bitmap) {

		// The PNG compression into baos is used only to get a byte length. The uploaded stream
		// itself comes from BitmapUtil.bitmap2InputStream.
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// 压缩比例：100表示不压缩，0表示压缩到最小
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);

		RequestParams params = new RequestParams();
		// Requires a non-null global user, because its sid identifies whose avatar is replaced.
		params.addBodyParameter("uId", KaowenAppLication.user.sid);
		params.addBodyParameter("headImg", BitmapUtil.bitmap2InputStream(bitmap), baos
				.size(), "headImg.jpg");
		HttpUtils httpUtils = HttpUtils.getInstance();
		httpUtils.configTimeout(10000);
		httpUtils.send(HttpRequest.HttpMethod.POST, ConstantUtil.API_UPLOAD_IMAGE,
					params, new RequestCallBack<String>() {

						@Override
						public void onStart() {
							loadingDialog.show();
						}

						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							loadingDialog.dismiss();
							// The server's operate flag decides success. A false flag dismisses
							// the dialog and shows nothing.
							boolean success = CommonService.getInstance()
									.getOperateResult(responseInfo.result);
							if (success) {
								try {
									JSONObject jsonObjectCheck = new JSONObject(responseInfo.result);
									// The new path is read from data.headImgPath. It is cached and
									// displayed only when non-empty. Any parse error is only
									// printed, leaving the old avatar in place.
									mHeadUrl = jsonObjectCheck.optJSONObject("data")
											.optString("headImgPath");
									if (!TextUtils.isEmpty(mHeadUrl)) {
										KaowenAppLication.user.avatar = mHeadUrl;
										UserModelService.getInstance(mContext).saveCache(
												KaowenAppLication.user);
										ImageLoader.getInstance().displayRoundImage(mHeadUrl,
												ivAvatar, KaowenAppLication.options);

									}
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						}

						@Override
						public void onFailure(HttpException error, String msg) {
							loadingDialog.dismiss();
							// On a transport failure the avatar and cache stay unchanged.
							Toast.makeText(Guide1Activyty.this, "服务器错误", Toast.LENGTH_SHORT)
									.show();
						}
					});

	}

	/**
	 * Offers gallery, camera or cancel in a full-screen dialog. Each choice dismisses the dialog,
	 * and the chosen picker's result arrives in onActivityResult.
	 */
	protected void showHeadDialog() {
		final Dialog dialog = new Dialog(mContext, R.style.Dialog_Fullscreen);
		View view = LayoutInflater.from(mContext).inflate(
				R.layout.layout_modify_head, null);
		TextView localPhotoTv = (TextView) view
				.findViewById(R.id.head_local_photo_tv);
		TextView cameraTv = (TextView) view.findViewById(R.id.head_cam_tv);
		TextView cancelTv = (TextView) view.findViewById(R.id.head_cancel_tv);
		localPhotoTv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				selectLocalPicture();
				dialog.dismiss();
			}
		});

		cameraTv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				selectCamera();
				dialog.dismiss();
			}
		});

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
	 * 选择本地图片
	 */
	public void selectLocalPicture() {
		mImageHelper.goImageChoice();
	}

	/**
	 * 通过相机拍照
	 */
	public void selectCamera() {
		// The returned uri is kept for the REQUEST_CAMERA case, which does not read it from the
		// result intent.
		mCamerUri = mImageHelper.goCamera();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putParcelable("camera_uri", mCamerUri);
	}

	/**
	 * Sends the nickname from validateData plus the sex, province, city and identity ids. Nothing
	 * is cached locally until the server reports success.
	 */
	public void updateUserInfo() {
		RequestService.Request request = RequestBuilderUtil.getUpdateUserReq(
				KaowenAppLication.user.sid, nickNameStr,sex, provinceId,cityId,identity);
		RequestService.getInstance(mContext).requestData(request, new RequestService.XsCallBackListener() {
			@Override
			public void onCacheLoaded(String content) {

			}

			@Override
			public void onSuccess(String content) {
				boolean result = CommonService.getInstance().getOperateResult(content);
				if (result) {
					KaowenAppLication.user.nickName = nickNameStr;
					// The global user is updated field by field and then saved, so the cache
					// matches what the server accepted.
					KaowenAppLication.user.gender=Integer.parseInt(sex);
					KaowenAppLication.user.provinceId=provinceId;
					KaowenAppLication.user.cityId=cityId;
					KaowenAppLication.user.userTypeId=identity;
					KaowenAppLication.user.cityName=cityName;
					KaowenAppLication.user.province=province;
					UserModelService.getInstance(mContext).saveCache(KaowenAppLication.user);
					// When the screen was reached with credentials, the login runs again, and
					// initSuccessReuslt does the routing instead of this method.
					if(StringUtil.notEmpty(userName) && StringUtil.notEmpty(pwd)){
						commonLogin(userName, pwd, "", "1", "", "", "", "","");
						return;
					}
					// Expert identities go to ExpertPrivilegeActivity with isRegister set; all
					// others go to Guide2Activyty.
					if (StringUtil.isExpert(identity)){
						Intent intent = new Intent(Guide1Activyty.this,ExpertPrivilegeActivity.class);
						intent.putExtra("isRegister", true);
						startActivity(intent);
						finish();
					}else {
						startActivity(new Intent(Guide1Activyty.this, Guide2Activyty.class));
						finish();
					}
			 		 
				} else {
					showToast(CommonService.getInstance().getMsg());
				}
			}

			@Override
			public void onFailure(Throwable error,String errMsg) {
				ToastUtil.showToast(mContext, CommonService.getInstance().getMsg());
			}
		}, RequestService.CACHE_TYPE_NOCACHE);
	}
		/**
		 * Here it is called only with type "1", the stored credentials and blank strings for the
		 * other profile fields.
		 */
		private void commonLogin(String loginId, final String pwd, String tyUid, final String type, final String nickName, final String gendor,final String province,final String city,final String headImg){
			RequestService.Request request = RequestBuilderUtil.getLoginRequest(loginId, pwd, tyUid, type, nickName, gendor, province, city, headImg);
			RequestService.getInstance(mContext).requestData(request, new RequestService.XsCallBackListener() {

				@Override
				public void onSuccess(String content) {
					initSuccessReuslt(content, headImg, gendor, nickName, type);
				}
				@Override
				public void onCacheLoaded(String content) {
				}
				
				@Override
				public void onFailure(Throwable error,String errMsg) {
					ToastUtil.showToast(mContext,R.string.network_error);
				}
			}, RequestService.CACHE_TYPE_NOCACHE);
		}
		/**
		 * Parses the login response. On success it overwrites the returned user's location and
		 * gender with this screen's values. It copies headImg into avatar only when the server
		 * left avatar empty.
		 */
		public void initSuccessReuslt(String content,final String headImg,String gendor,String nickName,String type){
			UserModel mUser = UserService.getInstance().getLoginInfoJson(content);
			if (UserService.getInstance().isSucc() && mUser != null) {
				mUser.cityId = cityId;
				mUser.provinceId = provinceId;
				mUser.gender = Integer.parseInt(sex);
				mUser.province = province;
				mUser.cityName = cityName;
				if(TextUtils.isEmpty(mUser.avatar)){
					mUser.avatar = headImg;
				}
				
				// Maps type to a platform tag: "1" gives GAOKAO, "2" gives WEIXIN, anything else
				// gives QQ. Since commonLogin passes "1", this screen always records GAOKAO.
				if(type.equals("1")){
					mUser.loginplatform  = "GAOKAO";
				}else if(type.equals("2")){
					mUser.loginplatform = "WEIXIN";
				}else{
					mUser.loginplatform  = "QQ";
				}
				// The new user is cached and made global before loginToHuanXin and routing, so the
				// next screen sees the fresh login.
				UserModelService.getInstance(mContext).saveCache(mUser);
				KaowenAppLication.user=mUser;
				loginToHuanXin(mUser.sid, mUser.passWd);
				if (StringUtil.isExpert(identity)){
					Intent intent = new Intent(Guide1Activyty.this,ExpertPrivilegeActivity.class);
					intent.putExtra("isRegister", true);
					startActivity(intent);
					finish();
				}else {
					startActivity(new Intent(Guide1Activyty.this, Guide2Activyty.class));
					finish();
				}
			} else {
				showToast(UserService.getInstance().getMsg());
			}
		}  
		
	@Override
	public void onBackPressed() {
		// Leaving clears the global user, so the partly completed profile is not treated as logged
		// in.
		KaowenAppLication.user=null;
	Intent intent = new Intent(Guide1Activyty.this,SelectLoginTypeActivity.class);
	startActivity(intent);
	finish();
	}
}
