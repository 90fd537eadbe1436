/*
 * Shows a web page whose title and address arrive as intent extras, and keeps every followed link
 * inside the same WebView. onCreate reads the extras, configures the view, shows a loading toast,
 * loads the address and installs the client, which hides the toast when a page finishes. The back
 * key walks the WebView history before closing, while the title-bar back button closes the screen
 * directly.
 */
package com.software.yangshengmall.activity;

import android.net.http.SslError;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.software.yangshengmall.AymActivity;
import com.software.yangshengmall.R;
import com.software.yangshengmall.util.ExtraKeys;

import net.tsz.afinal.annotation.view.ViewInject;

public class WebActivity extends AymActivity {

	@ViewInject(id = R.id.mywebview)
	private WebView webView;
	private String title, url;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_web);
		title = getIntent().getStringExtra(ExtraKeys.Key_Msg1);
		url = getIntent().getStringExtra(ExtraKeys.Key_Msg2);
		initActivityTitle(title, true);
		initWebView();
		loadingToast.show();
		// setUrl strips every "amp;", so "a=1&amp;b=2" becomes "a=1&b=2"; loadUrl then uses the
		// cleaned field. A missing "msg2" extra makes replace throw.
		setUrl(url);
		webView.loadUrl(url);
		initPageViewListener();
		
		webView.setOnLongClickListener(new View.OnLongClickListener() {

			// return true不会弹出复制弹框，为false会弹出复制弹框
			@Override
			public boolean onLongClick(View arg0) {
				return true;
			}
		});
	}

	private void initWebView() {
		// JavaScript runs, file access is off, and LOAD_NO_CACHE makes each load come from the
		// network rather than from the cache.
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setAllowFileAccess(false);
		webView.getSettings().setBuiltInZoomControls(false);
		webView.getSettings().setUseWideViewPort(false);
		webView.getSettings().setLoadWithOverviewMode(true);
		webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
	}

	protected void initPageViewListener() {
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				// Called for each finished page, while the toast is shown only once, in onCreate.
				loadingToast.dismiss();
			}

			@Override
			public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
				super.onReceivedSslError(view, handler, error);
			}

			// 链接在当前WebView中打开
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				Log.e("wwwwwwwwwwww", url);
				view.loadUrl(url);
				// Returning true after loading the link tells the WebView the navigation was
				// handled here.
				return true;
			}
		});
		findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				WebActivity.this.finish();
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 返回键
		if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
			webView.goBack();// 后退
			return true;// 已处理
		}
		return super.onKeyDown(keyCode, event);
	}

	public void setUrl(String url) {
		this.url = url.replace("amp;", "");
		Log.e("网页是=====", this.url);
	}

}
