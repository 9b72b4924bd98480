package com.solneren.jiae.view;

import android.content.DialogInterface;
import android.view.View;

/**
 * 确定按钮：通知监听器后关闭对话框
 */
final class AlertPositiveClickListener implements View.OnClickListener {
    final MyAlertDialog dialog;
    final DialogInterface.OnClickListener listener;

    AlertPositiveClickListener(MyAlertDialog dialog, DialogInterface.OnClickListener listener) {
        this.dialog = dialog;
        this.listener = listener;
    }

    @Override
    public final void onClick(View v) {
        if (listener != null) {
            listener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
        }
        dialog.dismiss();
    }
}
