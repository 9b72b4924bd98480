package com.solneren.jiae.activity.home.design;

import android.content.DialogInterface;

/**
 * Any button on this dialog closes the order confirmation screen.
 */
final class ErrorDialogFinishListener implements DialogInterface.OnClickListener {
    final DesignOrderConfirmActivity activity;

    ErrorDialogFinishListener(DesignOrderConfirmActivity confirm) {
        activity = confirm;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}
