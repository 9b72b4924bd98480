// Stand-in for the umeng social SDK's status codes (com.umeng.socialize.bean.StatusCode), which no
// public registry serves.
package com.umeng.socialize.bean;

public final class StatusCode {
    public static final int ST_CODE_SUCCESSED = 200;
    /** Nothing was sent: the stand-in reaches no platform. */
    public static final int ST_CODE_ERROR = 40002;

    private StatusCode() {
    }
}
