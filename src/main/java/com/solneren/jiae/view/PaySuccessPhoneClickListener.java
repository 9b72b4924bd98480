/*
 * Button handler for a PaySuccessDialog phone button; the listener receives BUTTON_POSITIVE before
 * the dialog is dismissed.
 */
package com.solneren.jiae.view;

import android.content.DialogInterface;

/**
 * 电话按钮：通知监听器后关闭对话框
 */
final class PaySuccessPhoneClickListener extends DialogButtonClickListener {

    PaySuccessPhoneClickListener(PaySuccessDialog dialog, DialogInterface.OnClickListener listener) {
        super(dialog, listener, DialogInterface.BUTTON_POSITIVE);
    }
}
