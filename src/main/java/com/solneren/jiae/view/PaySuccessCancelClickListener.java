/*
 * Button handler for a PaySuccessDialog close button; the listener receives BUTTON_NEGATIVE before
 * the dialog is dismissed.
 */
package com.solneren.jiae.view;

import android.content.DialogInterface;

/**
 * 关闭按钮：通知监听器后关闭对话框
 */
final class PaySuccessCancelClickListener extends DialogButtonClickListener {

    PaySuccessCancelClickListener(PaySuccessDialog dialog, DialogInterface.OnClickListener listener) {
        super(dialog, listener, DialogInterface.BUTTON_NEGATIVE);
    }
}
