/*
 * Shows one URL from the intent in a MyWebView. Both launch helpers put the URL under
 * ConstantUtil.Main.URL, and only the four-argument one adds a "title" extra. settingInfo reads
 * the title for the bar, and initCustomData reads the URL and loads it.
 */
package com.syritec.kaonaer.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.syritec.kaonaer.R;
import com.syritec.kaonaer.base.ConstantUtil;
import com.syritec.kaonaer.base.ShowTitleAndBackActivity;
import com.syritec.kaonaer.view.MyWebView;

/**
 * 网页（广告、热门文章、推送的链接）
 */
public class WebViewActivity extends ShowTitleAndBackActivity {

	private MyWebView mWebWv;
	private String url;
	private String title;

	/**
	 * No title extra is set here, so the bar falls back to "详情".
	 */
	public static void lauchSelf(Context context, String url) {
		Intent intent = new Intent(context, WebViewActivity.class);
		intent.putExtra(ConstantUtil.Main.URL, url);
		context.startActivity(intent);
	}

	/**
	 * title is shown in the title bar. The summary is not shown on this screen.
	 */
	public static void lauchSelf(Context context, String url, String title, String brief) {
		Intent intent = new Intent(context, WebViewActivity.class);
		intent.putExtra(ConstantUtil.Main.URL, url);
		intent.putExtra("title", title);
		context.startActivity(intent);
	}

	@Override
	protected void settingInfo() {
		super.settingInfo();
		titleName = "网页";
		// getStringExtra gives null when the extra is absent, and TextUtils.isEmpty treats null
		// the same as "".
		title = getIntent().getStringExtra("title");
		// Without a title (the two-argument launch and the push) the bar shows "详情".
		globalTitleView.setTitle(TextUtils.isEmpty(title) ? "详情" : title);
	}

	@Override
	protected void initCustomView(Bundle savedInstanceState) {
		setXsContentView(R.layout.act_webview);
		mWebWv = (MyWebView) contentLayout.findViewById(R.id.webWv);
		mWebWv.setAttr();
	}

	@Override
	protected void initCustomData() {
		url = getIntent().getStringExtra(ConstantUtil.Main.URL);
		// A null or empty URL shows the empty state and loads nothing.
		if (TextUtils.isEmpty(url)) {
			setEmpty();
			return;
		}
		mWebWv.loadUrl(url);
	}
}
