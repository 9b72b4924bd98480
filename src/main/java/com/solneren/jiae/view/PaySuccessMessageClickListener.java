/*
 * Button handler for a PaySuccessDialog message button; the listener receives BUTTON_NEUTRAL
 * before the dialog is dismissed.
 */
package com.solneren.jiae.view;

import android.content.DialogInterface;

/**
 * 消息按钮：通知监听器后关闭对话框
 */
final class PaySuccessMessageClickListener extends DialogButtonClickListener {

    PaySuccessMessageClickListener(PaySuccessDialog dialog, DialogInterface.OnClickListener listener) {
        super(dialog, listener, DialogInterface.BUTTON_NEUTRAL);
    }
}
