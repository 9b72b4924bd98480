/*
 * An AlertDialog that shows a progress layout with a message line. A message given before creation
 * is kept and applied once onCreate has inflated the layout.
 */
package com.solneren.jiae.view;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.solneren.jiae.R;

public class ProgressDialog extends AlertDialog {

    private TextView messageView;
    private CharSequence pendingMessage;

    public ProgressDialog(Context context) {
        super(context);
    }

    @Override
    public final void setMessage(CharSequence message) {
        if(messageView != null) {
            messageView.setText(message);
        } else {
            pendingMessage = message;
        }
    }

    /**
     * setView runs before super.onCreate because AlertDialog builds its layout there from the view
     * it was given.
     */
    protected void onCreate(Bundle bundle) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_progress, null);
        messageView = (TextView) view.findViewById(android.R.id.message);
        setView(view);
        if(pendingMessage != null)
            setMessage(pendingMessage);
        super.onCreate(bundle);
    }
}
