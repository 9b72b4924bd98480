// Stand-in for the umeng social SDK's per-platform share content
// (com.umeng.socialize.media.BaseShareContent), which no public registry serves.
package com.umeng.socialize.media;

import com.umeng.socialize.bean.SHARE_MEDIA;

public abstract class BaseShareContent {
    private String text;
    private String title;
    private String targetUrl;
    private UMImage image;

    /** The platform this content is meant for. */
    public abstract SHARE_MEDIA getTargetPlatform();

    public void setShareContent(String text) {
        this.text = text;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
    }

    public void setShareImage(UMImage image) {
        this.image = image;
    }
}
