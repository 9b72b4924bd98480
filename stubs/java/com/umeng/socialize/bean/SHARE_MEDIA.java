// Stand-in for the umeng social SDK's platform enum (com.umeng.socialize.bean.SHARE_MEDIA), which
// no public registry serves. Only the platforms the app names.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN(10086),
    WEIXIN_CIRCLE(10085),
    SINA(5650),
    QQ(5658);

    private final int requestCode;

    SHARE_MEDIA(int requestCode) {
        this.requestCode = requestCode;
    }

    /** Request code of the platform's authorization screen (onActivityResult). */
    public int getReqCode() {
        return requestCode;
    }
}
