/*
 * Shows a web page in a WebView, taking its address from the "url" intent extra that start puts
 * there. onCreate sets the WebView to skip the cache, use a single-column layout, run JavaScript
 * and refuse zoom, and gives navigation to AboutDesignWebViewClient. Without the extra the screen
 * closes at once.
 */
package com.solneren.jiae.activity.home.design;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.solneren.jiae.BaseActivity;
import com.solneren.jiae.R;

public class AboutDesignActivity extends BaseActivity {
	private WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about_design);
		toolbarTitle.setText("关于设计师");

		webView = (WebView) this.findViewById(R.id.webView);
		webView.setVerticalScrollBarEnabled(false);
		webView.setHorizontalScrollBarEnabled(false);
		WebSettings settings = webView.getSettings();
		settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		settings.setJavaScriptEnabled(true);
		settings.setSupportZoom(false);
		webView.setWebViewClient(new AboutDesignWebViewClient(this));

		if (getIntent().hasExtra("url")) {
			String url = getIntent().getStringExtra("url");
			if (!url.startsWith("http"))
				url = "http://" + url;
			webView.loadUrl(url);
		} else {
			finish();
		}
	}

	public static void start(Context context, String url) {
		Intent intent = new Intent(context, AboutDesignActivity.class);
		intent.putExtra("url", url);
		context.startActivity(intent);
	}

}
