/*
 * Runs a login screen that takes a cellphone number and password, or hands off to QQ or WeChat
 * sign-in through ShareSdkUtil. All three routes end in UserModel.commonLogin. Saved accounts from
 * UserConfigManager prefill the fields and also fill a drop-down PopupWindow of at most ten
 * entries, anchored under lineView. A progress dialog is shown before each attempt and dismissed
 * in every callback and on resume. On success the code broadcasts "clear", finishes screens held
 * in static instance fields, and passes the result and login type to UserModel.initSuccessReuslt.
 */
package com.syritec.kaonaer.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.syritec.kaonaer.R;
import com.syritec.kaonaer.adapter.LoginListAdapter;
import com.syritec.kaonaer.base.BaseActivity;
import com.syritec.kaonaer.bean.UserModel;
import com.syritec.kaonaer.manager.UserConfigManager;
import com.syritec.kaonaer.util.CustomToast;
import com.syritec.kaonaer.util.DES;
import com.syritec.kaonaer.util.ShareSdkUtil;
import com.syritec.kaonaer.util.StringUtil;
import com.syritec.kaonaer.view.LodingDialog;

import java.util.ArrayList;
import java.util.List;

public class MPhoneLoginActivity extends BaseActivity implements View.OnClickListener, View.OnFocusChangeListener, AdapterView.OnItemClickListener {
	private EditText etPhone = null;
	private EditText etPsw = null;

	private String phoneStr;
	private String pswStr;

	private ImageView backIv;

	private LodingDialog loadingDialog;

	private UserModel userModel;

	private List<UserModel> userlist1;

	private ImageView ib_down;

	private UserConfigManager dao;

	private View loginwindow;

	private PopupWindow pw;

	private View lineView;

	private String authcodepsw;

	private ImageView qqIv;

	private ImageView weixinIv;

	/**
	 * Only the social callbacks assign this, to 3 for QQ or 2 for WeChat. The callback built in
	 * initCustomData passes a literal 1 instead of reading it.
	 */
	private int type;// 登录类型：1、手机号登录；2、微信登录：3、QQ登录

	/**
	 * Read from the launching intent and only forwarded to initSuccessReuslt.
	 */
	private boolean fromAlert = false;
	private DES des;

	/**
	 * Static, so other classes can read it through getPhoneNum. It is assigned just before the
	 * phone request is sent, so it holds the last number tried even if that login fails.
	 */
	public static String phoneNum;

	public static String getPhoneNum() {
		return phoneNum;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mobile_phone_login_activity);
		initViews();
	}

	@Override
	protected void initCustomData() {

		
		fromAlert = getIntent().getBooleanExtra("fromAlert", false);
		userModel = new UserModel();
		// On success the saved account is updated first, using the trimmed text in etPhone at
		// callback time, not the phoneStr captured by validateData.
		userModel.setCallback(new UserModel.LoginResultCallBack() {
			@Override
			public void onSuccess(String result) {
				if (loadingDialog != null) {
					loadingDialog.dismiss();
				}
				updateorAddUser(etPhone.getText().toString().trim());
				Intent intent = new Intent();
				intent.setAction("clear");
				sendBroadcast(intent);
				if (SettingActivity.instance != null) {
					SettingActivity.instance.finish();
				}
				if (SelectLoginTypeActivity.instance != null) {
					SelectLoginTypeActivity.instance.finish();// 关闭选择登录方式界面
				}
				userModel.initSuccessReuslt(result, 1, fromAlert,MPhoneLoginActivity.this);
			}

			@Override
			public void onFailure(String msg) {
				if (loadingDialog != null) {
					loadingDialog.dismiss();
				}
				CustomToast.showToast(mContext, msg, Toast.LENGTH_SHORT);
			}

		});

	}

	/**
	 * Looks the account up by userId. An existing row has its password rewritten only when the
	 * trimmed field differs. A missing row is added with type 1 and an empty last argument. In
	 * both cases the account is then marked as the current user.
	 */
	public void updateorAddUser(String userId) {

		UserModel user = dao.query(userId);
		if (user != null) { // 已存在
			String enpsw = etPsw.getText().toString().trim();
			if (!enpsw.equals(user.passWd)) { // 密码不一致，修改密码
				dao.updateByField("userId=?", user.cellphoneNum, "password",
						enpsw);
			}
		} else {// 不存在

			dao.add(userId, etPsw.getText().toString().trim(), 1, "");
		}
		dao.alterCurrentUser(userId);
	}

	@Override
	protected void initCustomView(Bundle savedInstanceState) {

	}

	@Override
	protected void settingInfo() {

	}

	private void initViews() {
		etPhone = (EditText) findViewById(R.id.et_lg_cell_num);
		etPsw = (EditText) findViewById(R.id.et_lg_psw);

		backIv = (ImageView) findViewById(R.id.back_iv);

		ib_down = (ImageView) findViewById(R.id.ib_down);
		lineView = findViewById(R.id.line);

		findViewById(R.id.tv_lgfindpswback).setOnClickListener(this);
		findViewById(R.id.login_tv).setOnClickListener(this);
		findViewById(R.id.back_iv).setOnClickListener(this);

		findViewById(R.id.ib_down).setOnClickListener(this);
		findViewById(R.id.ib_down_fl).setOnClickListener(this);

		backIv.setOnClickListener(this);

		loadingDialog = LodingDialog.createDialog(this);
		loadingDialog.setMessage("正在登录");

		if (loginwindow == null) {
			loginwindow = getLayoutInflater().inflate(
					R.layout.login_select_listview, null);
		}
		qqIv = (ImageView) findViewById(R.id.QQ_iv);
		weixinIv = (ImageView) findViewById(R.id.weixin_iv);
		qqIv.setOnClickListener(this);
		weixinIv.setOnClickListener(this);

		initdata();
	}

	/**
	 * Loads saved accounts to fill the form and the drop-down. An empty list hides the arrow. A
	 * null list leaves the arrow as laid out and uses a new empty list, so the popup has nothing
	 * to show.
	 */
	private void initdata() {
		dao = UserConfigManager.getInstance(this);
		List<UserModel> list = dao.findAll();
		if (list != null) {
			if (list.size() == 0) {
				ib_down.setVisibility(View.GONE);
			} else {
				ib_down.setVisibility(View.VISIBLE);
				if (list.size() > 10) {
					// subList returns a view backed by list. With 15 saved accounts, entries 0 to
					// 9 are kept.
					userlist1 = list.subList(0, 10);
				} else {
					userlist1 = list;
				}
				// The first saved account prefills both fields, so the number and stored password
				// are ready to submit.
				etPhone.setText(userlist1.get(0).cellphoneNum);
				authcodepsw = userlist1.get(0).passWd;
				etPsw.setText(authcodepsw);
			}
		} else {
			userlist1 = new ArrayList<UserModel>();
		}

		// This replaces userModel with a second callback. Unlike the one in initCustomData, it
		// does not save the account or close SelectLoginTypeActivity, and it forwards the type
		// field rather than 1.
		userModel = new UserModel();
		userModel.setCallback(new UserModel.LoginResultCallBack() {

			@Override
			public void onSuccess(String result) {
				if (loadingDialog != null) {
					loadingDialog.dismiss();
				}
				Intent intent = new Intent();
				intent.setAction("clear");
				sendBroadcast(intent);
				if (SettingActivity.instance != null) {
					SettingActivity.instance.finish();
				}
				userModel.initSuccessReuslt(result, type, fromAlert,MPhoneLoginActivity.this);
			}

			@Override
			public void onFailure(String msg) {
				if (loadingDialog != null) {
					loadingDialog.dismiss();
				}
				CustomToast.showToast(mContext, msg, Toast.LENGTH_SHORT);
			}

		});

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Hides a dialog left showing when another screen, such as a sign-in page, covered this
		// one and control came back.
		if (loadingDialog != null) {
			loadingDialog.dismiss();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_iv:
			overridePendingTransition(R.anim.activity_close, 0);
			finish();
			break;
		case R.id.ib_down_fl:
			showSelectNumberDialog();
			// The keyboard is hidden after the popup opens, so it does not cover the drop-down.
			forceCloseInput(etPhone);
			break;
		case R.id.login_tv:
			if (validateData()) {
				// Each phone login gets a new dialog. The QQ and WeChat paths reuse the one
				// created in initViews.
				loadingDialog = LodingDialog.createDialog(this);
				loadingDialog.setMessage("正在登录");
				loadingDialog.show();
				phoneNum = phoneStr;
				// The phone route sends type "1" with the social id and profile arguments left
				// empty.
				userModel.commonLogin(MPhoneLoginActivity.this, phoneStr,
						pswStr, "", "1", "","","","","");
			}
			break;
		case R.id.tv_lgfindpswback:
			FindPswBackActivity.lauch(this);
			break;
		case R.id.QQ_iv:
			loadingDialog.show();
			login4QQ();
			break;
		case R.id.weixin_iv:
			loadingDialog.show();
			login4Wx();
			break;
		default:
			break;
		}
	}

	private void login4QQ() {
		ShareSdkUtil.login4QQ(this, new ShareSdkUtil.QQLoginCallBack() {

			@Override
			public void onFinish(String id, String nname, String icon,Object privince, Object gender, Object city) {
				type = 3;
				// Optional profile values become empty strings when null, so all nine arguments
				// are non-null Strings.
				userModel.commonLogin(MPhoneLoginActivity.this, "", "", id, type+"", nname,gender!=null?gender.toString():"",privince!=null?privince.toString():"",city!=null?city.toString():"",icon!=null?icon.toString():"");
			}

			@Override
			public void onError(String errorMsg) {
				showToast("登陆失败!");
				if (loadingDialog != null) {
					loadingDialog.dismiss();
				}
			}

			@Override
			public void onCancel() {
				showToast("登陆被取消!");
				if (loadingDialog != null) {
					loadingDialog.dismiss();
				}
			}
		});
	}

	private void login4Wx() {
		ShareSdkUtil.login4Wx(this, new ShareSdkUtil.WeixinLoginCallBack() {
			@Override
			public void onNoInstall() {
				showToast("您的手机未安装有微信客户端,无法使用该功能!");
				if (loadingDialog != null) {
					loadingDialog.dismiss();
				}
			}

			@Override
			public void onFinish(String id, String nname, String icon,Object privince, Object gender, Object city) {
				type = 2;
				// Same as the QQ path, except the type is 2.
				userModel.commonLogin(MPhoneLoginActivity.this, "", "", id, type+"", nname,gender!=null?gender.toString():"",privince!=null?privince.toString():"",city!=null?city.toString():"",icon!=null?icon.toString():"");
			}

			@Override
			public void onError(String errorMsg) {
				showToast("登陆失败!");
				if (loadingDialog != null) {
					loadingDialog.dismiss();
				}
			}

			@Override
			public void onCancel() {
				showToast("登陆被取消!");
				if (loadingDialog != null) {
					loadingDialog.dismiss();
				}
			}
		});
	}

	@SuppressLint("NewApi")
	private void showSelectNumberDialog() {
		// The list lives in the inflated loginwindow, so its adapter and the popup are rebuilt
		// around the same view on each open.
		ListView lv = (ListView) loginwindow.findViewById(R.id.list);
		ListView lv2 = initListView(lv);
		if (lv2 != null) {
			lv2.setSelector(new ColorDrawable(Color.TRANSPARENT));
			lv2.setDivider(null);
			pw.showAsDropDown(lineView, 0, 0);
		}
	}

	private ListView initListView(ListView lv) {
		lv.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.gray_square_bottom_corner_bg));
		lv.setOnItemClickListener(this);
		// The popup is created lazily on first open. Its width is lineView's width at that moment,
		// and later opens reuse that width.
		if (pw == null) {
			pw = new PopupWindow(loginwindow, lineView.getWidth(),
					LayoutParams.WRAP_CONTENT);
			// 设置PopupWindow外部区域是否可触摸
			pw.setOutsideTouchable(true);
			// 需要设置一下此参数，点击外边可消失
			pw.setBackgroundDrawable(new BitmapDrawable());
			pw.setFocusable(true);
		}
		// A new adapter is set on every open. It gets the popup, the dao and both fields, so it
		// can act on them directly.
		lv.setAdapter(new LoginListAdapter(userlist1, this, pw, dao, etPhone,
				etPsw));

		return lv;
	}

	/**
	 * 强制隐藏输入法键盘
	 * 
	 * @param et
	 */
	public void forceCloseInput(EditText et) {
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

		if (et != null) {
			imm.hideSoftInputFromWindow(et.getWindowToken(), 0); // 强制隐藏键盘
		}
	}

	/**
	 * Checks run in order: empty number, empty password, then number format. Only the first
	 * failure is shown. For example, with both fields blank, only the phone prompt appears. Input
	 * is not trimmed here, unlike updateorAddUser.
	 */
	public boolean validateData() {
		boolean isValid = false;
		phoneStr = etPhone.getText().toString();
		pswStr = etPsw.getText().toString();
		// 验证电话号码格式是否正确
		if (TextUtils.isEmpty(phoneStr)) {
			CustomToast.showToast(mContext, "请输入电话号码",
					Toast.LENGTH_SHORT);
		} else if (TextUtils.isEmpty(pswStr)) {
			CustomToast.showToast(mContext, "请输入密码", Toast.LENGTH_SHORT);
		} else if (!StringUtil.isMobilephone(phoneStr)) {
			CustomToast.showToast(mContext, "请输入电话号码格式不正确",
					Toast.LENGTH_SHORT);
		} else {
			isValid = true;
		}

		return isValid;

	}

	@Override
	public void onBackPressed() {
		// Behaves like the back icon: same close animation and finish, without calling super.
		overridePendingTransition(R.anim.activity_close, 0);
		finish();
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The position indexes userlist1, the list given to the adapter, so each row maps to the
		// same saved account.
		String number = userlist1.get(position).cellphoneNum;
		String psw = userlist1.get(position).passWd;
		etPsw.setText(psw);
		etPhone.setText(number);
		pw.dismiss();
	}
}
