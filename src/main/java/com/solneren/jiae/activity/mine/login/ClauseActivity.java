/*
 * Shows one of three web pages in a WebView, chosen by the integer "tag" extra, which also sets
 * the window title. onCreate configures the WebView, shows a progress indicator and loads the
 * page. PageClient hides that indicator when the page finishes or fails, and keeps every followed
 * link inside the same WebView. The back key and the toolbar up arrow both step back through the
 * WebView history first, and close the activity only when there is no earlier page.
 */
package com.solneren.jiae.activity.mine.login;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.solneren.jiae.BaseActivity;
import com.solneren.jiae.R;
import com.solneren.jiae.http.UrlBuilder;

public class ClauseActivity extends BaseActivity {
    private WebView webView;
    private int clauseTag;


    @Override
    public final boolean onSupportNavigateUp() {
        if (webView.canGoBack()) {
            webView.goBack();
            return true;
        } else {
            finish();
            return super.onSupportNavigateUp();
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clause);

        // Any other value, including the default 0 when the extra is absent, matches no branch
        // below, so neither a title nor a page is set.
        clauseTag = getIntent().getIntExtra("tag", 0);
        if (clauseTag == 10) {
            setTitle("示例服务协议/服务规则");
        } else if (clauseTag == 20) {
            setTitle("我有设计商品卖");
        } else if (clauseTag == 30) {
            setTitle("商学院");
        }
        webView = (WebView) findViewById(R.id.webview);
        if (context instanceof BaseActivity) {
            ((BaseActivity) context).showProgress("正在加载");
        }
        // JavaScript and DOM storage are switched on for the pages, and LOAD_NO_CACHE makes every
        // load go to the network instead of the cache.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setBuiltInZoomControls(false);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.setDownloadListener(new ClauseDownloadListener(this));
        try {
            if (clauseTag == 10) {
                webView.loadUrl(UrlBuilder.resolve("http://d2c.shop.example:8080/CMS/static/zhuanti/protocol/serviceProtocol.html"));
            } else if (clauseTag == 20) {
                webView.loadUrl(UrlBuilder.resolve("http://d2c.shop.example:8080/CMS/static/zhuanti/saleDesign/saleDesign.html"));
            } else if (clauseTag == 30) {
                webView.loadUrl(UrlBuilder.resolve("http://d2c.shop.example:8080/CMS/static/zhuanti/Business_college/bus.html"));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        webView.setWebViewClient(new PageClient());

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        webView.destroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back with history goes back one page and consumes the key. Back without history finishes
        // the activity. Any other key returns false, so it is not treated as handled here.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return false;
    }

    final class PageClient extends WebViewClient {
        @Override
        public final void onPageFinished(WebView view, String url) {
            if (context instanceof BaseActivity) {
                ((BaseActivity) context).hideProgress();
            }
        }

        @Override
        public final void onReceivedError(WebView view, int errorCode,
                                          String description, String failingUrl) {
            if (context instanceof BaseActivity) {
                ((BaseActivity) context).hideProgress();
            }
            showToast("网页加载出错,请稍后再试!");
        }

        @Override
        public final boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Loads every link in this same WebView and returns true to mark the navigation as
            // handled, so links never leave the screen.
            view.loadUrl(url);
            return true;
        }
    }
}
