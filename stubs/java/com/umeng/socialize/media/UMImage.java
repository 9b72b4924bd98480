// Stand-in for the umeng social SDK's image media (com.umeng.socialize.media.UMImage), which no
// public registry serves. Holds the image URL of a share.
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {
    private final String url;

    public UMImage(Context context, String url) {
        this.url = url;
    }
}
