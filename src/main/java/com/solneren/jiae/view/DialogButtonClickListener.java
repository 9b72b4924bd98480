/*
 * Click handler for a dialog's button views: it tells an optional DialogInterface listener which
 * button was pressed, then dismisses the dialog.
 */
package com.solneren.jiae.view;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;

/**
 * 对话框按钮：通知监听器（可为空）是哪个按钮，然后关闭对话框
 */
class DialogButtonClickListener implements View.OnClickListener {
    final Dialog dialog;
    final DialogInterface.OnClickListener listener;
    final int which;

    DialogButtonClickListener(Dialog dialog, DialogInterface.OnClickListener listener, int which) {
        this.dialog = dialog;
        this.listener = listener;
        this.which = which;
    }

    @Override
    public final void onClick(View v) {
        if (listener != null) {
            listener.onClick(dialog, which);
        }
        // The dialog is dismissed after the callback, and also when no listener is set.
        dialog.dismiss();
    }
}
