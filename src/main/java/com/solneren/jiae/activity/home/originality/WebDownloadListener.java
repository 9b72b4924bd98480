/*
 * Handles WebView download requests by starting an ACTION_VIEW intent for the URL from the given
 * activity, so whichever app handles the link deals with the file. Null URLs and any scheme other
 * than http or https are ignored.
 */
package com.solneren.jiae.activity.home.originality;

import android.content.Intent;
import android.net.Uri;
import android.webkit.DownloadListener;

final class WebDownloadListener implements DownloadListener {
    final OriginalityWebActivity activity;

    WebDownloadListener(OriginalityWebActivity activity){
        this.activity = activity;
    }
	@Override
	public final void onDownloadStart(final String url, final String userAgent,
			final String contentDisposition, final String mimetype, final long contentLength) {
		if (url != null && (url.startsWith("http://") || url.startsWith("https://"))) {
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			activity.startActivity(intent);
		}
	}
}
