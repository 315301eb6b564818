/*
 * Shows whether tutor authentication is approved or pending, with the user's avatar and a VIP
 * badge. The intent's isRequest flag decides the source of the status. If set, getExpertInfo
 * fetches it from the network, writes it into the cached and global user, and then renders. If
 * not, initData renders straight from a copy of the global user. The isRegister flag, set by the
 * upload step, makes the confirm button open MainActivity instead of just closing this screen.
 */
package com.syritec.kaonaer.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syritec.kaonaer.KaowenAppLication;
import com.syritec.kaonaer.R;
import com.syritec.kaonaer.base.ShowTitleAndBackActivity;
import com.syritec.kaonaer.bean.ExperBean;
import com.syritec.kaonaer.bean.UserModel;
import com.syritec.kaonaer.service.ExperService;
import com.syritec.kaonaer.service.RequestService;
import com.syritec.kaonaer.service.UserModelService;
import com.syritec.kaonaer.util.BitmapHelp;
import com.syritec.kaonaer.util.CircleImageView;
import com.syritec.kaonaer.util.RequestBuilderUtil;
import com.syritec.kaonaer.util.StringUtil;
import com.syritec.kaonaer.util.ToastUtil;
import com.syritec.kaonaer.view.LodingDialog;

import xutils.BitmapUtils;

/***
 * 认证结果
 * */
public class IdentityAuthenticationResultActivity extends
		ShowTitleAndBackActivity implements View.OnClickListener {
	private TextView confirmImg;
	private ImageView waitAuditImg;
	private TextView textTv1;
	private CircleImageView headImg;
	private RelativeLayout auditSuccessRl;
	private BitmapUtils bitmapUtil;
	private UserModel tempModel;
	private ImageView vip_img;

	@Override
	protected void settingInfo() {

	}

	@Override
	protected void initCustomView(Bundle savedInstanceState) {
		setXsContentView(R.layout.identity_authentication_result);
		globalTitleView.setTitle("导师身份认证");
		initViews();
	}

	private LodingDialog loadingDialog;

	private void initViews() {
		confirmImg = (TextView) findViewById(R.id.confirm_img);
		waitAuditImg = (ImageView) findViewById(R.id.wait_audit_img);
		confirmImg.setOnClickListener(this);
		loadingDialog = LodingDialog.createDialog(this);
		loadingDialog.setMessage("");
		textTv1 = (TextView) findViewById(R.id.text_tv1);
		headImg = (CircleImageView) findViewById(R.id.head_img);
		auditSuccessRl = (RelativeLayout) findViewById(R.id.audit_success_rl);
		bitmapUtil = BitmapHelp.getHeadPortrait(getApplicationContext());
		vip_img = (ImageView) findViewById(R.id.vip_img);

	}

	/**
	 * Both flags come from intent extras and default to false when absent.
	 */
	private boolean isRegister = false;
	private boolean isRequest = false;

	@Override
	protected void initCustomData() {
		isRegister = getIntent().getBooleanExtra("isRegister", false);
		isRequest = getIntent().getBooleanExtra("isRequest", false);
		tempModel = UserModel.copy(KaowenAppLication.user);
		// Shown before either branch and dismissed in initData or in the request's onFailure, so
		// every path hides it.
		loadingDialog.show();
		if (isRequest) {
			getExpertInfo();
		} else {
			initData();
		}
	}

	private ExperBean experBean;

	private void initData() {
		loadingDialog.dismiss();
		// Only 1 counts as approved; any other value, such as the 2 written after an upload, shows
		// the waiting image.
		if (tempModel.isAuthorized == 1) {
			auditSuccessRl.setVisibility(View.VISIBLE);
			waitAuditImg.setVisibility(View.GONE);
		} else {
			auditSuccessRl.setVisibility(View.GONE);
			waitAuditImg.setVisibility(View.VISIBLE);
		}
		if (StringUtil.notEmpty(tempModel.avatar)) {
			bitmapUtil.display(headImg, tempModel.avatar);
		}
		// Only type ids "41", "51" and "61" set a badge; any other id keeps whatever image the
		// layout gives vip_img.
		if ("41".equals(tempModel.userTypeId)) {
			vip_img.setImageResource(R.drawable.gkzj_vip_icon);
		} else if ("51".equals(tempModel.userTypeId)) {
			vip_img.setImageResource(R.drawable.mxxz_vip_icon);
		} else if ("61".equals(tempModel.userTypeId)) {
			vip_img.setImageResource(R.drawable.zcdk_vip_icon);
		}
	}

	private void getExpertInfo() {
		RequestService.Request request = RequestBuilderUtil.getExpertInfo("",
				KaowenAppLication.user.sid);
		RequestService.getInstance(mContext).requestData(request,
				new RequestService.XsCallBackListener() {

					@Override
					public void onSuccess(String content) {
						experBean = ExperService.getInstance().getExpertInfo2(
								content);
						// The server's isAuthorized value replaces the local one and is saved to
						// the cache before rendering.
						tempModel.isAuthorized = experBean.isAuthorized;
						UserModelService.getInstance(mContext).saveCache(
								tempModel);
						KaowenAppLication.user = UserModelService
								.getInstance(mContext).getCache();
						// After this, tempModel refers to the global user object rather than to a
						// copy.
						tempModel = KaowenAppLication.user;
						initData();
					}

					@Override
					public void onFailure(Throwable error, String errMsg) {
						loadingDialog.dismiss();
						ToastUtil.showToast(mContext, "获取失败请重试。");
					}

					@Override
					public void onCacheLoaded(String cacheStr) {

					}
				}, RequestService.CACHE_TYPE_NETWORK_FIRST);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.confirm_img:
			// INTENT TO HOMEPAGE
			if (isRegister) {
				MainActivity.lauchSelf(mContext);
				finish();

			} else {
				finish();
			}
			break;

		default:
			break;
		}

	}

}
