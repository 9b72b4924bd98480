// Stand-in for the umeng social SDK's config (com.umeng.socialize.bean.SocializeConfig), which no
// public registry serves. Keeps the SSO handlers the app registers, by request code.
package com.umeng.socialize.bean;

import android.util.SparseArray;

import com.umeng.socialize.sso.UMSsoHandler;

public class SocializeConfig {
    private final SparseArray<UMSsoHandler> handlers = new SparseArray<UMSsoHandler>();

    public void setSsoHandler(UMSsoHandler handler) {
        handlers.put(handler.getRequestCode(), handler);
    }

    /** The handler registered for this request code, or null. */
    public UMSsoHandler getSsoHandler(int requestCode) {
        return handlers.get(requestCode);
    }
}
