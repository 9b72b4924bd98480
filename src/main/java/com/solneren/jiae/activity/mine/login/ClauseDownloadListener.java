package com.solneren.jiae.activity.mine.login;

import android.content.Intent;
import android.net.Uri;
import android.webkit.DownloadListener;

final class ClauseDownloadListener implements DownloadListener {
    final ClauseActivity activity;

    ClauseDownloadListener(ClauseActivity clauseActivity) {
        this.activity = clauseActivity;
    }

    @Override
    public final void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType, long contentLength) {
        if (url != null && (url.startsWith("http://") || url.startsWith("https://"))) {
            this.activity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(url)));
        }
    }
}
