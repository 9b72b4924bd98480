// Stand-in for the umeng social SDK's service (com.umeng.socialize.controller.UMSocialService),
// which no public registry serves. It reaches no platform: a sign-in is always reported to the
// app's listener as cancelled (nobody is signed in), and a share is handed back to the app's
// listener as not sent. Callbacks arrive on the main thread after the call returns, as from a
// platform screen.
package com.umeng.socialize.controller;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.bean.StatusCode;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.BaseShareContent;

import java.util.EnumMap;
import java.util.Map;

public class UMSocialService {
    private final SocializeConfig config = new SocializeConfig();
    private final Map<SHARE_MEDIA, BaseShareContent> contents =
            new EnumMap<SHARE_MEDIA, BaseShareContent>(SHARE_MEDIA.class);
    private final Handler handler = new Handler(Looper.getMainLooper());

    UMSocialService() {
    }

    public SocializeConfig getConfig() {
        return config;
    }

    /** Sign-in with a platform: reported as cancelled, never as signed in. */
    public void doOauthVerify(Context context, final SHARE_MEDIA platform,
                              final SocializeListeners.UMAuthListener listener) {
        listener.onStart(platform);
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onCancel(platform);
            }
        });
    }

    /** Profile of the signed-in user: there is none, so the status is an error and no info. */
    public void getPlatformInfo(Context context, SHARE_MEDIA platform,
                                final SocializeListeners.UMDataListener listener) {
        listener.onStart();
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(StatusCode.ST_CODE_ERROR, null);
            }
        });
    }

    /** Keeps the content for the platform it names. */
    public void setShareMedia(BaseShareContent content) {
        contents.put(content.getTargetPlatform(), content);
    }

    /** Hands the share back to the listener: nothing is sent anywhere. */
    public void postShare(Context context, final SHARE_MEDIA platform,
                          final SocializeListeners.SnsPostListener listener) {
        listener.onStart();
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(platform, StatusCode.ST_CODE_ERROR);
            }
        });
    }
}
