/*
 * Runs the first onboarding step, where the user picks an avatar, a nickname and a sex. Any values
 * already on KaowenAppLication.user are shown first. The avatar goes from a choice dialog through
 * CropImageHelper (gallery or camera, then crop) into onActivityResult, which uploads the cropped
 * bitmap and shows it once the server accepts it. Pressing Next runs validateData, which stores
 * the nickname, and then updateUserInfo sends nickname and sex and opens Guide2Activyty on
 * success. The upload and update both read KaowenAppLication.user.sid, so a logged-in user must
 * exist.
 */
package com.syritec.campuseek.activity;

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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.syritec.campuseek.KaowenAppLication;
import com.syritec.campuseek.base.ShowTitleAndBackActivity;
import com.syritec.campuseek.service.CommonService;
import com.syritec.campuseek.service.RequestService;
import com.syritec.campuseek.util.BitmapUtil;
import com.syritec.campuseek.util.CropImageHelper;
import com.syritec.campuseek.util.RequestBuilderUtil;
import com.syritec.campuseek.util.ToastUtil;
import com.syritec.kaonaer.R;
import com.miteto.mba.imageloader.core.ImageLoader;

import org.json.JSONException;
import org.json.JSONObject;

public class Guide1Activyty extends ShowTitleAndBackActivity implements View.OnClickListener{

	private ImageView ivNickDel = null;
	private ImageView ivAvatar = null;
	private EditText etNick = null;
	private RelativeLayout nextRl = null;
	private LinearLayout maleLl = null;
	private LinearLayout femaleLl = null;
	private ImageView maleIv = null;
	private ImageView femaleIv = null;
	private TextView maleTv = null;
	private TextView femaleTv = null;
	/**
	 * "1" marks male and "2" marks female, as set by the two sex buttons; male is the default.
	 */
	private String sex = "1";
	
    /**
     * 相机图片本地uri
     */
    private Uri mCamerUri = null;
	private CropImageHelper mImageHelper;
	private String mHeadUrl;
	
	public static void lauch(Context context) {
		Intent intent = new Intent(context,Guide1Activyty.class);
		context.startActivity(intent);
	}
	
	@Override
	protected void settingInfo() {
		super.settingInfo();
		this.titleName = "新手引导-昵称性别页";
	}
	
	@Override
	protected void initCustomView(Bundle savedInstanceState) {
		setXsContentView(R.layout.act_guide_1);
		ivAvatar = (ImageView) findViewById(R.id.iv_headicon);
		ivAvatar.setOnClickListener(this);
		ivNickDel = (ImageView) findViewById(R.id.iv_guide_nickname_del);
		ivNickDel.setOnClickListener(this);
		ivNickDel.setVisibility(View.INVISIBLE);
		
		etNick = (EditText) findViewById(R.id.et_guide_nickname);
		// The watcher's flag is passed to setControlVisible, which shows or hides the
		// clear-nickname icon as the text changes.
		etNick.addTextChangedListener(new MyTextWatcher(new DelIvListener() {
			
			@Override
			public void showDelIv(boolean show) {
				setControlVisible(ivNickDel, show);
			}
		}));
		nextRl = (RelativeLayout) findViewById(R.id.rll_guide1_next);
		nextRl.setOnClickListener(this);
		maleLl = (LinearLayout) findViewById(R.id.ll_guide_sex_male);
		maleLl.setOnClickListener(this);
		femaleLl = (LinearLayout) findViewById(R.id.ll_guide_sex_female);
		femaleLl.setOnClickListener(this);
		maleIv = (ImageView) findViewById(R.id.iv_guide_sex_male);
		femaleIv = (ImageView) findViewById(R.id.iv_guide_sex_female);
		maleTv = (TextView) findViewById(R.id.tv_guide_sex_male);
		femaleTv = (TextView) findViewById(R.id.tv_guide_sex_female);
	}
	@Override
	protected void initCustomData() {
		super.initCustomData();
		if(KaowenAppLication.user != null){
			
			if(!TextUtils.isEmpty(KaowenAppLication.user.avatar)){
				mHeadUrl = KaowenAppLication.user.avatar;
				ImageLoader.getInstance().displayRoundImage(mHeadUrl, ivAvatar, KaowenAppLication.options);
			}
			
			// A gender of 0 keeps the default sex "1". Only "1" gets the male styling; any other
			// nonzero value gets the female styling, and sex keeps that number as text, e.g. 2
			// becomes "2".
			if(KaowenAppLication.user.gender != 0){
				sex = new StringBuilder(String.valueOf(KaowenAppLication.user.gender)).toString();
				if(sex.equals("1")){
					maleLl.setBackgroundColor(mResources.getColor(R.color.gd_male_bg_selected));
					femaleLl.setBackgroundColor(mResources.getColor(R.color.gd_bg_normal));
					maleIv.setImageResource(R.drawable.guide_male_selected);
					femaleIv.setImageResource(R.drawable.guide_female);
					maleTv.setTextColor(mResources.getColor(R.color.gd_txt_selected));
					femaleTv.setTextColor(mResources.getColor(R.color.gd_txt_normal));
				}else{
					maleLl.setBackgroundColor(mResources.getColor(R.color.gd_bg_normal));
					femaleLl.setBackgroundColor(mResources.getColor(R.color.gd_female_bg_selected));
					maleIv.setImageResource(R.drawable.guide_male);
					femaleIv.setImageResource(R.drawable.guide_female_selected);
					maleTv.setTextColor(mResources.getColor(R.color.gd_txt_normal));
					femaleTv.setTextColor(mResources.getColor(R.color.gd_txt_selected));
				}
			}
			
			if(!TextUtils.isEmpty(KaowenAppLication.user.nickName)){
				etNick.setText(KaowenAppLication.user.nickName);
			}
		}
		
		// Created here, so the avatar options in showHeadDialog and the results in
		// onActivityResult depend on initCustomData having run.
		mImageHelper = new CropImageHelper(mContext);
		
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_headicon:
			showHeadDialog();
			break;
			
		case R.id.iv_guide_nickname_del:
			etNick.setText("");
			break;
			
		// Same styling as the prefill in initCustomData; the two places must be kept in step.
		case R.id.ll_guide_sex_male:
			maleLl.setBackgroundColor(mResources.getColor(R.color.gd_male_bg_selected));
			femaleLl.setBackgroundColor(mResources.getColor(R.color.gd_bg_normal));
			maleIv.setImageResource(R.drawable.guide_male_selected);
			femaleIv.setImageResource(R.drawable.guide_female);
			maleTv.setTextColor(mResources.getColor(R.color.gd_txt_selected));
			femaleTv.setTextColor(mResources.getColor(R.color.gd_txt_normal));
			sex = "1";
			break;

		case R.id.ll_guide_sex_female:
			maleLl.setBackgroundColor(mResources.getColor(R.color.gd_bg_normal));
			femaleLl.setBackgroundColor(mResources.getColor(R.color.gd_female_bg_selected));
			maleIv.setImageResource(R.drawable.guide_male);
			femaleIv.setImageResource(R.drawable.guide_female_selected);
			maleTv.setTextColor(mResources.getColor(R.color.gd_txt_normal));
			femaleTv.setTextColor(mResources.getColor(R.color.gd_txt_selected));
			sex = "2";
			break;
			
		case R.id.rll_guide1_next:
			if(validateData()){
				updateUserInfo();	//更新个人信息
			}
			break;
			
		default:
			break;
		}
	}
	
	/**
	 * Besides the check, it stores the nickname in nickNameStr, which updateUserInfo reads, so it
	 * must run first. TextUtils.isEmpty only tests for null or zero length, so a name made only of
	 * spaces passes.
	 */
	public boolean validateData(){
		boolean valid = true;
		nickNameStr = etNick.getText().toString();
		if(TextUtils.isEmpty(nickNameStr)){
			ToastUtil.showToast(mContext, "请设置用户昵称");
			valid = false;
		}
		return valid;
	}
	
	private String nickNameStr;
	
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored here.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // 本地图片
                case 10:
                    Uri selectedImage = null;
                    if (data != null) {
                        selectedImage = data.getData();
                    }
                    if (selectedImage == null) {
                        Toast.makeText(mContext, "请选择图片", Toast.LENGTH_SHORT).show();
                    }else{
                    	// Both the gallery path and the camera path ask for a 300 by 300 crop; the
                    	// cropped bitmap comes back under request code 2000.
                    	mImageHelper.goZoomImage(selectedImage, 300, 300);
                    }
                    break;
                // 相机拍摄图片
                case 20:
                	mImageHelper.goZoomImage(mCamerUri, 300, 300);
                    break;
                case 2000: // 得到裁剪的图片
                    Bundle extra = data.getExtras();
                    final Bitmap bitmap = extra.getParcelable("data");
                    // The bitmap is sent as a stream together with the user's sid; the avatar
                    // shown on screen only changes after the server accepts it.
                    RequestService.Request req = RequestBuilderUtil.getUploadPhotoReq(BitmapUtil.bitmap2InputStream(bitmap), KaowenAppLication.user.sid);
                    // The progress dialog is not shown if the activity is already finishing.
                    if(!mContext.isFinishing()){
                    	getProgressDialog().show();
                    }
    				RequestService.getInstance(mContext).uploadData(req, new RequestService.XsCallBackListener() {
    					
    					@Override
    					public void onSuccess(String result) {
    						dismissDialog();
    						try {
								// Parsing first sends a malformed response to the catch block and
								// its network_error toast, before getOperateResult is used.
								new JSONObject(result);
								if (CommonService.getInstance().getOperateResult(result)) {
									// Shows the local bitmap rather than a server URL; mHeadUrl is
									// not updated.
									ivAvatar.setImageBitmap(bitmap);
								} else {
									showToast(CommonService.getInstance().getMsg());
								}
							} catch (JSONException e) {
								e.printStackTrace();
								ToastUtil.showToast(mContext, R.string.network_error);
							}
    					}
    					@Override
    					public void onFailure(Throwable error, String msg) {
    						dismissDialog();
    						ToastUtil.showToast(mContext, msg);
    					}
    					@Override
    					public void onCacheLoaded(String result) {
    					}
    				}, 502);
                    break;
                default:
                    break;
            }
        }
    }
	
	/**
	 * Each option closes the dialog after handing off to CropImageHelper; cancel only closes it.
	 */
	protected void showHeadDialog() {
		
		final Dialog dialog = new Dialog(mContext,R.style.Dialog_Fullscreen);
		View localView = LayoutInflater.from(mContext).inflate(R.layout.layout_modify_head, null);
		TextView localPhotoTv = (TextView) localView.findViewById(R.id.head_local_photo_tv);
		TextView cameraTv = (TextView) localView.findViewById(R.id.head_cam_tv);
		TextView cancelTv = (TextView) localView.findViewById(R.id.head_cancel_tv);
		
		localPhotoTv.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				
				selectLocalPicture();
				dialog.dismiss();
			}
		});
		
		cameraTv.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				
				selectCamera();
				dialog.dismiss();
			}
		});
		
		cancelTv.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
			}
		});
		
		dialog.setContentView(localView);
		dialog.show();
	
	}
	
	public void selectLocalPicture(){
		mImageHelper.goImageChoice();
	}
	
	public void selectCamera() {
		mCamerUri = mImageHelper.goCamera();
	}
	
	/**
	 * Only nickname and sex are sent; the other three fields are null. After success this screen
	 * stays on the stack under Guide2Activyty. On failure the server's message is replaced by a
	 * generic network_error toast.
	 */
	public void updateUserInfo(){
		RequestService.Request request = RequestBuilderUtil.getUpdateUserReq(KaowenAppLication.user.sid, nickNameStr, sex,
				null, null, null);
		RequestService.getInstance(mContext).requestData(request, new RequestService.XsCallBackListener() {
			
			@Override
			public void onSuccess(String result) {
				boolean succ = CommonService.getInstance().getOperateResult(result);
				if (succ) {
					Guide2Activyty.lauch(mContext);
				} else {
					showToast(CommonService.getInstance().getMsg());
				}
			}
			
			@Override
			public void onCacheLoaded(String result) {
			}

			@Override
			public void onFailure(Throwable error, String msg) {
				ToastUtil.showToast(mContext, R.string.network_error);
			}
		}, 502);
	}
	
}
