package com.solneren.jiae.view;

import android.content.DialogInterface;
import android.view.View;

/**
 * 点击设计服务提示文字：通知监听器后关闭对话框
 */
final class DesignServiceClickListener implements View.OnClickListener {
    final DesignServiceDialog dialog;
    final DialogInterface.OnClickListener listener;

    DesignServiceClickListener(DesignServiceDialog dialog, DialogInterface.OnClickListener listener) {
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
