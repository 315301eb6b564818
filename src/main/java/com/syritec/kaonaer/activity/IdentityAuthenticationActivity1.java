/*
 * Collects and submits a tutor's identity profile: avatar, nickname, company or school, job or
 * major, gender, hometown and current location. initCustomData fills the form from the cached user
 * model. Pickers opened with startActivityForResult report back through onActivityResult into the
 * id fields and tempModel. On submit, checkContent validates the form and copies the edits into
 * tempModel. If a new cropped bitmap exists, the avatar is uploaded first and its success calls
 * updateInfo; otherwise updateInfo runs directly, and its success caches tempModel and opens the
 * second step screen.
 */
package com.syritec.kaonaer.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.syritec.kaonaer.KaowenAppLication;
import com.syritec.kaonaer.R;
import com.syritec.kaonaer.base.ConstantUtil;
import com.syritec.kaonaer.base.ShowTitleAndBackActivity;
import com.syritec.kaonaer.bean.UserModel;
import com.syritec.kaonaer.service.CommonService;
import com.syritec.kaonaer.service.UserModelService;
import com.syritec.kaonaer.util.BitmapUtil;
import com.syritec.kaonaer.util.CircleImageView;
import com.syritec.kaonaer.util.CropImageHelper;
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

/**
 *
 * 导师认证
 *
 */
public class IdentityAuthenticationActivity1 extends ShowTitleAndBackActivity implements View.OnClickListener {

	/**
	 * Camera output Uri from goCamera. It is saved in onSaveInstanceState and restored in
	 * initCustomView, so the crop after REQUEST_CAMERA still finds the file if the activity was
	 * recreated while the camera ran.
	 */
	private Uri mCamerUri = null;
	private CircleImageView headImg;
	private TextView nextImg;
	private TextView identityTv;
	private TextView sexTv;
	private TextView locationTv;
	private TextView areaTv;
	private EditText nickNameEt;
	private CropImageHelper mImageHelper;

	/**
	 * Cropped avatar from the REQUEST_ZOOM result. When non-null, it meets the avatar requirement
	 * in checkContent and makes submit upload it before updateInfo.
	 */
	private Bitmap bitmap;

	private LodingDialog loadingDialog;

	private String nickNameStr;

	/**
	 * "1" is shown as 男 and any other value as 女. checkContent passes it to Integer.parseInt, so
	 * it must hold a numeric string.
	 */
	private String sex = "1";

	private String area;
	/**
	 * provinceId and cityId belong to the hometown picker (flag 2), curProvinceId and curCityId to
	 * the current-location picker (flag 3). They stay outside tempModel until checkContent copies
	 * them in.
	 */
	private String curProvinceId;
	private String curCityId;
	private String provinceId;
	private String cityId;

	private	EditText schoolEt;
	private	EditText subjectEt;

	/**
	 * Model being edited, first loaded from the cache. checkContent, setBackPrivenceCity and the
	 * avatar upload change it, and it is written back to the cache on success.
	 */
	private UserModel tempModel;

	/**
	 * Set in initCustomView to the most recently created instance.
	 */
	public static IdentityAuthenticationActivity1 instance = null;

	@Override
	protected void initCustomView(Bundle savedInstanceState) {
		setXsContentView(R.layout.identity_authentication_activity1);
		globalTitleView.setTitle("导师身份认证");
		globalTitleView.setBackVisible(true);
		instance = this;
		// Restores the camera Uri saved by onSaveInstanceState, so a crop after recreation still
		// has its source.
		if (savedInstanceState != null) {
			mCamerUri = savedInstanceState.getParcelable("camera_uri");
		}

		initViews();
	}

	private void initViews(){
		headImg = (CircleImageView) findViewById(R.id.head_img);
		nickNameEt = (EditText) findViewById(R.id.nickName_et);
		schoolEt = (EditText) findViewById(R.id.school_et);
		subjectEt = (EditText) findViewById(R.id.subject_et);
		nextImg = (TextView) findViewById(R.id.next_img);

		nextImg.setOnClickListener(this);
		headImg.setOnClickListener(this);

		mImageHelper = new CropImageHelper(this);

		identityTv = (TextView) findViewById(R.id.identity_tv);
		sexTv = (TextView) findViewById(R.id.sex_tv);
		locationTv = (TextView) findViewById(R.id.location_tv);
		areaTv = (TextView) findViewById(R.id.area_tv);

		identityTv.setOnClickListener(this);
		sexTv.setOnClickListener(this);
		areaTv.setOnClickListener(this);
		locationTv.setOnClickListener(this);
	}

	@Override
	protected void initCustomData() {
		tempModel = KaowenAppLication.user;
		// The cached model replaces the application user assigned on the line above, so the cache
		// is what gets edited. The cache must return a model, because the next line reads its
		// fields.
		tempModel = UserModelService.getInstance(mContext).getCache();


		nickNameEt.setText(tempModel.nickName);
		provinceId = tempModel.provinceId;
		cityId = tempModel.cityId;
		curProvinceId = tempModel.curProvinceId;
		curCityId = tempModel.curCityId;

		if(StringUtil.notEmpty(tempModel.getCompany())){
			schoolEt.setText(tempModel.getCompany());
		}
		if(StringUtil.notEmpty(tempModel.getJob())){
			subjectEt.setText(tempModel.getJob());
		}

		// The int gender becomes a string, for example 1 becomes "1", which shows 男; any other
		// number shows 女.
		sex = String.valueOf(tempModel.gender);
		if(sex.equals("1")){
			sexTv.setText("男");
		}else{
			sexTv.setText("女");
		}

		areaTv.setText(tempModel.getPlace4Display());
		identityTv.setText(tempModel.getUserTypeName());
		locationTv.setText(tempModel.getCurProvinceCityName());

		// Created once here and shown on submit. Every success, failure and exception path of the
		// two requests dismisses it.
		loadingDialog = LodingDialog.createDialog(this);
		loadingDialog.setMessage("正在上传");

		ImageLoader.getInstance().displayRoundImage(tempModel.avatar, headImg,KaowenAppLication.options);
	}

	@Override
	protected void settingInfo() {

	}


	@Override
	public void onClick(View v) {
		// Request codes 4 (sex), 2 (hometown) and 3 (current location) share one switch in
		// onActivityResult with the CropImageHelper request codes.
		switch (v.getId()) {
			case R.id.head_img:
				showHeadDialog();
				break;
			case R.id.sex_tv:
				Intent i = new Intent(this,SelectSexDialog.class);
				startActivityForResult(i, 4);
				break;
			case R.id.area_tv:
				Intent intent = new Intent(this,SelectProvinceActivity.class);
				startActivityForResult(intent, 2);
				break;
			case R.id.location_tv:
				Intent intent2 = new Intent(this,SelectProvinceActivity.class);
				startActivityForResult(intent2, 3);
				break;
			case R.id.next_img:
				// With a new bitmap, the avatar is uploaded and updateInfo is chained from its
				// success; otherwise only the profile update is sent.
				if(checkContent()){
					loadingDialog.show();
					if(bitmap != null){
						uploadHeadFile();
					}else{
						updateInfo();
					}
				}
				break;
		}
	}

	/**
	 * 验证昵称等必填项
	 * @return
	 */
	private boolean checkContent(){
		// Checks run in order and the first failure shows its toast and returns false. The avatar
		// requirement is met by either a new bitmap or an existing avatar URL.
		if(bitmap == null&&!StringUtil.notEmpty(tempModel.avatar)){
			showToast("请设置头像！");
		}else if(!StringUtil.notEmpty(nickNameEt.getText().toString().trim())){
			showToast("昵称为必填项！");
		}else if(!StringUtil.notEmpty(schoolEt.getText().toString().trim())){
			showToast("公司(学校)为必填项！");
		}else if(!StringUtil.notEmpty(subjectEt.getText().toString().trim())){
			showToast("职位(专业)为必填项！");
		}else if(TextUtils.isEmpty(sexTv.getText().toString().trim())){
			ToastUtil.showToast(mContext, "请选择性别");
		}else if(TextUtils.isEmpty(areaTv.getText().toString().trim())){
			ToastUtil.showToast(mContext, "请选择家乡");
		}else if(TextUtils.isEmpty(locationTv.getText().toString().trim())){
			ToastUtil.showToast(mContext, "请填写所在地");
		}else{
			// Edits reach tempModel only after every check passes. Place names, however, are
			// already written to tempModel by setBackPrivenceCity as each picker returns.
			tempModel.company = schoolEt.getText().toString().trim();
			tempModel.job = subjectEt.getText().toString().trim();
			tempModel.nickName = nickNameEt.getText().toString().trim();
			tempModel.provinceId = provinceId;
			tempModel.cityId = cityId;
			tempModel.curProvinceId = curProvinceId;
			tempModel.curCityId = curCityId;
			// sex must be numeric here, for example "1" gives gender 1.
			tempModel.gender = Integer.parseInt(sex);

			return true;
		}
		return false;
	}

	/**
	 * 更新个人信息
	 */
	private void updateInfo() {
		// All values go as query-string parameters on a POST, with company as roleTag1 and job as
		// roleTag2. The location ids come from tempModel, just filled by checkContent, and empty
		// ids are left out.
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("roleTag1", schoolEt.getText().toString().trim());
		params.addQueryStringParameter("roleTag2", subjectEt.getText().toString().trim());
		params.addQueryStringParameter("uId", tempModel.sid);
		if(StringUtil.notEmpty(tempModel.curProvinceId)){
			params.addQueryStringParameter("curProvinceId", tempModel.curProvinceId);
		}
		if(StringUtil.notEmpty(tempModel.curCityId)){
			params.addQueryStringParameter("curCityId", tempModel.curCityId);
		}
		if(StringUtil.notEmpty(tempModel.provinceId)){
			params.addQueryStringParameter("provinceId", tempModel.provinceId);
		}
		if(StringUtil.notEmpty(tempModel.cityId)){
			params.addQueryStringParameter("cityId", tempModel.cityId);
		}
		params.addQueryStringParameter("nickName", nickNameEt.getText().toString().trim());
		params.addQueryStringParameter("gendor", sex);

		HttpUtils.getInstance().send(HttpRequest.HttpMethod.POST, ConstantUtil.API_UPDATE_EXPERT_INFO, params, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				loadingDialog.dismiss();
				// getOperateResult decides success from the response body. Only then is tempModel
				// cached and the second step opened, so a rejected update leaves the cache as the
				// avatar step left it.
				boolean result  = CommonService.getInstance().getOperateResult(responseInfo.result);
				if(result){
					UserModelService.getInstance(mContext).saveCache(tempModel);
					KaowenAppLication.user = UserModelService.getInstance(mContext).getCache();

					startActivity(new Intent(IdentityAuthenticationActivity1.this,IdentityAuthenticationActivity2.class));
				}else{
					loadingDialog.dismiss();
					ToastUtil.showToast(mContext, "提交失败");
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				loadingDialog.dismiss();
				ToastUtil.showToast(mContext, "提交失败"+msg);
			}
		});
	}

	/**
	 * 上传头像
	 */
	private void uploadHeadFile() {
		// The PNG bytes go to baos only so that baos.size() can be passed as the length of the
		// stream from bitmap2InputStream.
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
		RequestParams params = new RequestParams();
		// The uploader id comes from the application user's sid, while updateInfo sends
		// tempModel.sid.
		params.addBodyParameter("uId", KaowenAppLication.user.sid);
		params.addBodyParameter("headImg", BitmapUtil.bitmap2InputStream(bitmap), baos.size(), "headImg.jpg");

		HttpUtils httpUtils = HttpUtils.getInstance();
		// The 10 second timeout is set on the object returned by HttpUtils.getInstance, which
		// updateInfo also calls.
		httpUtils.configTimeout(10 * 1000);

		httpUtils.send(HttpRequest.HttpMethod.POST, ConstantUtil.API_UPLOAD_IMAGE, params, new RequestCallBack<String>() {
			@Override
			public void onStart() {

			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				boolean success = CommonService.getInstance().getOperateResult(responseInfo.result);
				if (success) {
					try {
						JSONObject jsonObject = new JSONObject(responseInfo.result);
						// The URL is expected at data.headImgPath. If "data" is absent,
						// optJSONObject returns null and the chained call throws, which the catch
						// below turns into a dismiss and a 提交失败 toast.
						String url = jsonObject.optJSONObject("data").optString("headImgPath");
						if (!TextUtils.isEmpty(url)) {
							// The new URL is stored and cached before the info update. The avatar
							// change therefore persists even if updateInfo later reports failure.
							tempModel.avatar = url;

							UserModelService.getInstance(mContext).saveCache(tempModel);
							KaowenAppLication.user = UserModelService.getInstance(mContext).getCache();
							ImageLoader.getInstance().displayRoundImage(url, headImg, KaowenAppLication.options);

							// updateInfo dismisses the dialog when it finishes, so it stays open
							// across both requests.
							updateInfo();
						} else {
							loadingDialog.dismiss();
							ToastUtil.showToast(mContext, "提交失败");
						}
					} catch (Exception e) {
						e.printStackTrace();
						loadingDialog.dismiss();
						ToastUtil.showToast(mContext, "提交失败");
					}
				}else{
					loadingDialog.dismiss();
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				loadingDialog.dismiss();
				Toast.makeText(IdentityAuthenticationActivity1.this,"服务器错误",Toast.LENGTH_SHORT).show();
			}
		});

	}

	/**
	 * 头像选择弹出框
	 */
	protected void showHeadDialog() {
		final Dialog dialog = new Dialog(this, R.style.Dialog_Fullscreen);
		View view1 = LayoutInflater.from(this).inflate(R.layout.layout_modify_head, null);
		TextView bigIv = (TextView) view1.findViewById(R.id.b_head_local_photo_tv);
		TextView localPhotoTv = (TextView) view1.findViewById(R.id.head_local_photo_tv);
		TextView cameraTv = (TextView) view1.findViewById(R.id.head_cam_tv);
		TextView cancelTv = (TextView) view1.findViewById(R.id.head_cancel_tv);

		bigIv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The big-photo option only closes the dialog when the application user already
				// has an avatar; otherwise it shows a toast and stays open.
				if (TextUtils.isEmpty(KaowenAppLication.user.avatar)) {
					showToast("还未有头像");
				} else {
					dialog.dismiss();
				}
			}
		});

		localPhotoTv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				selectLocalPicture();
				dialog.dismiss();
			}
		});

		cameraTv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				selectCamera();
				dialog.dismiss();
			}
		});

		cancelTv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
			}
		});

		dialog.setContentView(view1);
		dialog.show();
	}

	/**
	 * 选择本地图片
	 */
	public void selectLocalPicture() {
		mImageHelper.goImageChoice();
	}

	/**
	 * 选择相机
	 */
	public void selectCamera() {
		// Kept for the crop step that follows REQUEST_CAMERA.
		mCamerUri = mImageHelper.goCamera();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putParcelable("camera_uri", mCamerUri);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
									Intent data) {
		// Only RESULT_OK is handled, so a cancelled picker leaves all state unchanged.
		if (Activity.RESULT_OK == resultCode) {
			switch (requestCode) {
				case CropImageHelper.REQUEST_CAMERA:
					// Both the camera and gallery paths crop to 300 by 300, and the cropped result
					// returns here as REQUEST_ZOOM.
					mImageHelper.goZoomImage(mCamerUri, 300, 300);
					break;
				case CropImageHelper.REQUEST_IMAGE_CHOICE:
					Uri uri = null;
					if (data != null) {
						uri = data.getData();
					}
					if (uri == null) {
						Toast.makeText(IdentityAuthenticationActivity1.this, "请选择图片", Toast.LENGTH_SHORT).show();
					} else {
						mImageHelper.goZoomImage(uri, 300, 300);
					}

					break;
				case CropImageHelper.REQUEST_ZOOM:
					// The cropped image arrives as a Bitmap in the "data" extra and becomes the
					// image uploaded on submit.
					bitmap = data.getExtras().getParcelable("data");
					headImg.setImageBitmap(bitmap);
					break;
				case 2:
					if(data != null){
						setBackPrivenceCity(data,areaTv,2);
					}
					break;
				case 3:
					if(data != null){
						setBackPrivenceCity(data,locationTv,3);
					}
					break;
				case 4:
					// The "sex" extra uses the same mapping as initCustomData, with "1" as 男.
					sex = data.getStringExtra("sex");
					if(sex.equals("1")){
						sexTv.setText("男");
					}else{
						sexTv.setText("女");
					}
					break;
			}
		}
	}

	/**
	 * flag 2 is the hometown picker (areaTv) and flag 3 is the current-location picker
	 * (locationTv). Each non-empty extra is kept: the ids in the fields that checkContent copies into
	 * tempModel, the names in tempModel.
	 */
	private void setBackPrivenceCity(Intent data,TextView tv,int flag){
		// Each extra that is empty or absent leaves the earlier id or name in place.
		String pId = data.getStringExtra("pid");
		if(!TextUtils.isEmpty(pId)){
			if(flag == 2){
				provinceId = pId;
			}else{
				curProvinceId = pId;
			}
		}

		String pname = data.getStringExtra("pname");
		if(!TextUtils.isEmpty(pname)){
			if(flag == 2){
				tempModel.province = pname;
			}else{
				tempModel.curProvinceName = pname;
			}
		}

		String cid = data.getStringExtra("cid");
		if(!TextUtils.isEmpty(cid)){
			if(flag == 2){
				cityId = cid;
			}else{
				curCityId = cid;
			}
		}

		String cname = data.getStringExtra("cname");
		if(!TextUtils.isEmpty(cname)){
			if(flag == 2){
				tempModel.cityName = cname;
			}else{
				tempModel.curCityName = cname;
			}
		}

		// Names are joined with a dot, for example pname "A" and cname "B" give "A.B". A missing
		// extra is a null that string concatenation shows as "null".
		tv.setText(pname+"."+cname);
	}
}
