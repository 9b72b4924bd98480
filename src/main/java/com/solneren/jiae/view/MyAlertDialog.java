/*
 * An alert dialog built from the dialog_alert layout, with a title, a divider line, a message and
 * two buttons. Title and message may be set before the views exist: they are kept as pending
 * values and applied in onCreate. The button setters write to the views directly, so they need the
 * dialog to be created first.
 */
package com.solneren.jiae.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.solneren.jiae.R;

/**
 * 自定义使用的AlertDialog（特殊样式）
 */
public final class MyAlertDialog extends Dialog {
    private TextView titleView;
    private View titleLine;
    private TextView messageView;
    private Button positiveButton;
    private Button negativeButton;

    private CharSequence pendingMessage;
    private CharSequence pendingTitle;

    public MyAlertDialog(Context context) {
        super(context, R.style.Theme_AppCompat_Light_Dialog_Alert);
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View v = LayoutInflater.from(getContext()).inflate(R.layout.dialog_alert, null);
        titleView = (TextView) v.findViewById(android.R.id.title);
        titleLine = v.findViewById(R.id.line_dialog_title);
        messageView = (TextView) v.findViewById(android.R.id.message);
        positiveButton = (Button) v.findViewById(R.id.btn_dialog_sure);
        negativeButton = (Button) v.findViewById(R.id.btn_dialog_cancel);
        setContentView(v);

        // Replays values set before creation. The view fields are non-null by now, so setMessage
        // and setTitle take their direct branch.
        if (pendingMessage != null)
            setMessage(pendingMessage);

        if (pendingTitle != null)
            setTitle(pendingTitle);
    }

    @Override
    public final void setTitle(CharSequence title) {
        if (titleView != null) {
            titleView.setText(title);
            // The divider is shown together with the title, so without a setTitle call both keep
            // the visibility the layout gives them.
            titleView.setVisibility(View.VISIBLE);
            titleLine.setVisibility(View.VISIBLE);
        } else {
            pendingTitle = title;
        }
    }

    public final void setMessage(CharSequence message) {
        if (messageView != null)
            messageView.setText(message);
        else
            pendingMessage = message;
    }

    /**
     * positiveButton is null until onCreate runs, for example through show(). The click is handed
     * to an AlertPositiveClickListener built from this dialog and the given listener.
     */
    public final void setPositiveButton(String text, final DialogInterface.OnClickListener listener) {
        positiveButton.setText(text);
        positiveButton.setOnClickListener(new AlertPositiveClickListener(MyAlertDialog.this, listener));
    }

    public final void setNegativeButton(String text, final DialogInterface.OnClickListener listener) {
        negativeButton.setText(text);
        negativeButton.setOnClickListener(new AlertNegativeClickListener(MyAlertDialog.this, listener));
    }

}
