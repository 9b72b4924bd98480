// Stand-in for the umeng analytics SDK's MobclickAgent (com.umeng.analytics), which no public
// registry serves. Analytics are not collected: every call the app makes is a no-op.
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

    private MobclickAgent() {
    }

    public static void updateOnlineConfig(Context context) {
    }

    public static void openActivityDurationTrack(boolean enabled) {
    }

    public static void setDebugMode(boolean debug) {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void onPageStart(String page) {
    }

    public static void onPageEnd(String page) {
    }
}
