/*
 * Shows either a web page or a block of HTML in a WebView, chosen by the "isUrl" extra, with
 * "content" holding the URL or the HTML. Only URL mode turns on JavaScript, skips the cache, shows
 * a progress dialog and attaches WebPageClient, which hides the dialog when loading ends or fails.
 * The back key walks back through the WebView's history before closing the screen.
 */
package com.solneren.jiae.activity.home.originality;

import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.solneren.jiae.BaseActivity;
import com.solneren.jiae.R;

/**
 * 加意新品webview
 */

public class OriginalityWebActivity extends BaseActivity {
	private WebView webView;
	boolean isUrlMode;
	String content;

	@Override protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_webview);
		isUrlMode = getIntent().getBooleanExtra("isUrl", false);
		content = getIntent().getStringExtra("content");

		webView = (WebView) findViewById(R.id.wv_show);

		if (isUrlMode) {
			setTitle("加意新品");
			if (context instanceof BaseActivity) {
				final BaseActivity activity = (BaseActivity) context;
				activity.showProgress("正在加载");
			}
			webView.getSettings().setJavaScriptEnabled(true);
			webView.getSettings().setBuiltInZoomControls(false);
			webView.getSettings().setDomStorageEnabled(true);
			webView.getSettings().setSupportZoom(true);
			webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
			webView.setDownloadListener(new WebDownloadListener(this));
			try {
				webView.loadUrl(content);
			} catch (Exception e) {
				e.printStackTrace();
			}
			webView.setWebViewClient(new WebPageClient());
		} else {
			setTitle("商品详情");
			webView.getSettings().setBuiltInZoomControls(false);
			webView.getSettings().setDomStorageEnabled(true);
			// The HTML is loaded with about:blank as its base, so relative links in it have no
			// site to resolve against.
			webView.loadDataWithBaseURL("about:blank", content, "text/html", "utf-8", null);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The WebView is destroyed with the activity to release its resources.
		webView.destroy();
	}

	@Override
	public boolean onKeyDown(final int keyCode, final KeyEvent event) {
		boolean consume = false;
		if ((keyCode == KeyEvent.KEYCODE_BACK)) {
			// Back first steps through the page history; only when there is none does it close the
			// screen.
			if (webView.canGoBack()) {
				webView.goBack();
				consume = true;
			} else {
				finish();
				consume = false;
			}
		}
		return consume;
	}

	final class WebPageClient extends WebViewClient {
		@Override
		public final void onPageFinished(final WebView view, final String url) {
			if (context instanceof BaseActivity) {
				final BaseActivity activity = (BaseActivity) context;
				activity.hideProgress();
			}
		}

		@Override
		public final void onReceivedError(final WebView view, final int errorCode, final String description, final String failingUrl) {
			if (context instanceof BaseActivity) {
				final BaseActivity activity = (BaseActivity) context;
				activity.hideProgress();
			}
			showToast("网页加载出错,请稍后再试!");
		}

		@Override
		public final boolean shouldOverrideUrlLoading(final WebView view, final String url) {
			// Every link is loaded in this same WebView and returning true stops the system from
			// opening it elsewhere.
			view.loadUrl(url);
			return true;
		}
	}
}
