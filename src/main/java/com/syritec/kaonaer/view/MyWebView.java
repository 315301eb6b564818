package com.syritec.kaonaer.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 显示资讯正文(HTML片段)的WebView
 */
public class MyWebView extends WebView {

	public MyWebView(Context context) {
		super(context);
	}

	public MyWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyWebView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * 设置属性: 必须在 setContentData 之前调用
	 */
	@SuppressLint("SetJavaScriptEnabled")
	public void setAttr() {
		WebSettings settings = getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setDefaultTextEncodingName("utf-8");
		settings.setSupportZoom(false);
		// Wide content is wrapped to the screen width instead of scrolling sideways.
		settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		// Links in the article open inside this view rather than in a browser app.
		setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}
		});
	}

	/**
	 * 显示服务器返回的正文, content 是HTML片段
	 */
	public void setContentData(String content) {
		loadDataWithBaseURL(null, content, "text/html", "utf-8", null);
	}
}
