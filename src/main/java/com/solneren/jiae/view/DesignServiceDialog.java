/*
 * Shows a single clickable message line from the dialog_design_service layout under the light
 * AppCompat alert theme. setActionButton puts the text on that line and hands its clicks to a
 * DesignServiceClickListener built from this dialog and the caller's listener.
 */
package com.solneren.jiae.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.solneren.jiae.R;

/**
 * 设计服务对话框
 */
public final class DesignServiceDialog extends Dialog {
    private TextView messageView;

    public DesignServiceDialog(Context context) {
        super(context, R.style.Theme_AppCompat_Light_Dialog_Alert);
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View v = LayoutInflater.from(getContext()).inflate(R.layout.dialog_design_service, null);
        messageView = (TextView) v.findViewById(android.R.id.message);
        setContentView(v);
    }

    /**
     * messageView is assigned in onCreate, so call this only after the dialog has been created,
     * for example after show().
     */
    public final void setActionButton(String text, final DialogInterface.OnClickListener listener) {
        messageView.setText(text);
        messageView.setOnClickListener(new DesignServiceClickListener(DesignServiceDialog.this, listener));
    }
}
