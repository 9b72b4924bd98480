/*
 * Keeps page navigation inside the WebView and hides the hosting activity's progress view once a
 * page has finished loading.
 */
package com.solneren.jiae.activity.home.design;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

final class AboutDesignWebViewClient extends WebViewClient {
    final AboutDesignActivity activity;

    AboutDesignWebViewClient(AboutDesignActivity about) {
        activity = about;
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Returning false lets this WebView load every requested URL itself instead of handing it
        // elsewhere.
        return false;
    }

    @Override
    public final void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        activity.findViewById(android.R.id.progress).setVisibility(View.GONE);
    }
}
