package com.solneren.jiae.view;

import android.content.DialogInterface;
import android.view.View;

/**
 * 关闭按钮：通知监听器后关闭对话框
 */
final class PaySuccessCancelClickListener implements View.OnClickListener {
    final PaySuccessDialog dialog;
    final DialogInterface.OnClickListener listener;

    PaySuccessCancelClickListener(PaySuccessDialog dialog, DialogInterface.OnClickListener listener) {
        this.dialog = dialog;
        this.listener = listener;
    }

    @Override
    public final void onClick(View v) {
        if (listener != null) {
            listener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
        }
        dialog.dismiss();
    }
}
