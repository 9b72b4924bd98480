/*
 * All behaviour comes from DialogButtonClickListener; this class only fixes the button id to
 * BUTTON_POSITIVE for a MyAlertDialog.
 */
package com.solneren.jiae.view;

import android.content.DialogInterface;

/**
 * 确定按钮：通知监听器后关闭对话框
 */
final class AlertPositiveClickListener extends DialogButtonClickListener {

    AlertPositiveClickListener(MyAlertDialog dialog, DialogInterface.OnClickListener listener) {
        super(dialog, listener, DialogInterface.BUTTON_POSITIVE);
    }
}
