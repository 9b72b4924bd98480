package com.solneren.jiae.view;

import android.content.DialogInterface;
import android.view.View;

/**
 * 取消按钮：通知监听器后关闭对话框
 */
final class AlertNegativeClickListener implements View.OnClickListener {
    final MyAlertDialog dialog;
    final DialogInterface.OnClickListener listener;

    AlertNegativeClickListener(MyAlertDialog dialog, DialogInterface.OnClickListener listener) {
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
