/*
 * Dialog button listener that keeps the DesignServiceActivity passed to it; DesignServiceActivity
 * hands one to DesignServiceDialog.setActionButton.
 */
package com.solneren.jiae.activity.mine.designer;

import android.content.DialogInterface;

final class ServiceDialogClickListener implements DialogInterface.OnClickListener {
    final DesignServiceActivity activity;

    ServiceDialogClickListener(DesignServiceActivity activity){
        this.activity = activity;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
    }
}
