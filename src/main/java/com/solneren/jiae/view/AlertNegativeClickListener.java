/*
 * All behaviour comes from DialogButtonClickListener; this class only fixes the button id to
 * BUTTON_NEGATIVE for a MyAlertDialog.
 */
package com.solneren.jiae.view;

import android.content.DialogInterface;

/**
 * 取消按钮：通知监听器后关闭对话框
 */
final class AlertNegativeClickListener extends DialogButtonClickListener {

    AlertNegativeClickListener(MyAlertDialog dialog, DialogInterface.OnClickListener listener) {
        super(dialog, listener, DialogInterface.BUTTON_NEGATIVE);
    }
}
