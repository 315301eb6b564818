package com.syritec.kaonaer.activity;

import android.os.Bundle;

import com.syritec.kaonaer.KaowenAppLication;
import com.syritec.kaonaer.R;
import com.syritec.kaonaer.base.ConstantUtil;
import com.syritec.kaonaer.base.ShowTitleAndBackActivity;
import com.syritec.kaonaer.view.MyWebView;

/**
 * 金币提取记录（网页）
 */
public class GoldDrawWebActivity extends ShowTitleAndBackActivity {

	/**
	 * The withdrawal page of the logged-in user; the user id is appended.
	 */
	public static final String GOLD_DRAW_URL = ConstantUtil.BASE_URL + "h5/goldDraw.html?uId=";

	private MyWebView mWebWv;

	@Override
	protected void settingInfo() {
		super.settingInfo();
		titleName = "提取记录";
		globalTitleView.setTitle("提取记录");
	}

	@Override
	protected void initCustomView(Bundle savedInstanceState) {
		setXsContentView(R.layout.act_webview);
		mWebWv = (MyWebView) contentLayout.findViewById(R.id.webWv);
		mWebWv.setAttr();
	}

	@Override
	protected void initCustomData() {
		// MyPurseActivity opens this screen only for a logged-in user.
		mWebWv.loadUrl(GOLD_DRAW_URL + KaowenAppLication.user.sid);
	}
}
