/*
 * Loads the url extra into a WebView with JavaScript and file access on, and uses the title extra
 * as the screen title. A progress dialog opens before loading, and the WebViewClient closes it in
 * onPageFinished.
 */
package com.zalverix.sport.android.activity.hudong;

import android.annotation.SuppressLint;
import android.os.Message;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zalverix.sport.android.R;
import com.zalverix.sport.android.activity.BaseActivityWithBack;

/**
 * 显示网页
 */
public class ActivityShowUrl extends BaseActivityWithBack {

	WebView wbContent;

	@Override
	public void undateUI(Message msg) {

	}

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public void initUI() {
		setContentView(R.layout.activity_show_url);
		wbContent = (WebView) findViewById(R.id.wb_content);
		WebSettings webSettings = wbContent.getSettings();
		webSettings.setJavaScriptEnabled(true);// 设置WebView是否支持使用JavaScript
		webSettings.setAllowFileAccess(true);
		webSettings.setBuiltInZoomControls(false);
		setTitle(getIntent().getStringExtra("title"));
		String url = getIntent().getStringExtra("url");

		showProgressDialog("加载数据，请稍后...", true);

		// Only a non-null, non-blank url is loaded; e.g. "  " trims to empty and is skipped.
		if (url != null && !url.trim().equals("")) {
			wbContent.loadUrl(url);
		}

		wbContent.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				dimissProgressDialog();
			}
		});
	}

	@Override
	public void regUIEvent() {
	}

	/**
	 * Takes a View so it can serve as a click handler, and closes the page.
	 */
	public void Back(View v) {
		finish();
	}

}
