// Stand-in for the umeng social SDK's SSO handler (com.umeng.socialize.sso.UMSsoHandler), which no
// public registry serves. No platform client is reached through the stand-in.
package com.umeng.socialize.sso;

import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class UMSsoHandler {
    private final SHARE_MEDIA platform;

    public UMSsoHandler(SHARE_MEDIA platform) {
        this.platform = platform;
    }

    public int getRequestCode() {
        return platform.getReqCode();
    }

    /** Always false: the stand-in has no platform client to hand over to. */
    public boolean isClientInstalled() {
        return false;
    }

    /** The stand-in never opens an authorization screen, so there is no result to take. */
    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
    }
}
