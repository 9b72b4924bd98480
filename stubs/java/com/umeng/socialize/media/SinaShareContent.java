// Stand-in for the umeng social SDK's Sina Weibo share content
// (com.umeng.socialize.media.SinaShareContent), which no public registry serves.
package com.umeng.socialize.media;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class SinaShareContent extends BaseShareContent {
    @Override
    public SHARE_MEDIA getTargetPlatform() {
        return SHARE_MEDIA.SINA;
    }
}
