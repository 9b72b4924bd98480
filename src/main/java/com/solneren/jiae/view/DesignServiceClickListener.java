/*
 * All behaviour comes from DialogButtonClickListener; this class binds it to a DesignServiceDialog
 * with BUTTON_POSITIVE as the id.
 */
package com.solneren.jiae.view;

import android.content.DialogInterface;

/**
 * 点击设计服务提示文字：通知监听器后关闭对话框
 */
final class DesignServiceClickListener extends DialogButtonClickListener {

    DesignServiceClickListener(DesignServiceDialog dialog, DialogInterface.OnClickListener listener) {
        super(dialog, listener, DialogInterface.BUTTON_POSITIVE);
    }
}
