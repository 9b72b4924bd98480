/*
 * Creates, without showing, a Toast of long duration; callers call show() on the result.
 */
package com.solneren.jiae.view;

import android.content.Context;
import android.widget.Toast;

/**
 * 提示信息
 */
public final class ToastMaker {

    public static Toast makeText(Context context, CharSequence text) {
        return Toast.makeText(context, text, Toast.LENGTH_LONG);
    }
}
