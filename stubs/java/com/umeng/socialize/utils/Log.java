// Stand-in for the umeng social SDK's log helper (com.umeng.socialize.utils.Log), which no public
// registry serves. Writes to android.util.Log.
package com.umeng.socialize.utils;

public class Log {

    private Log() {
    }

    public static void i(String tag, String msg) {
        android.util.Log.i(tag, msg);
    }
}
