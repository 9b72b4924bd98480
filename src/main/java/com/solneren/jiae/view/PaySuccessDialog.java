/*
 * A payment-success dialog with a title, a message, and phone, message and cancel image buttons.
 * Its views exist only after onCreate, so setTitle and setMessage keep earlier values and onCreate
 * applies them. The click-listener setters use the buttons directly and need the dialog to have
 * been created first.
 */
package com.solneren.jiae.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.solneren.jiae.R;

public class PaySuccessDialog extends Dialog {

    private TextView titleView;
    private View titleDivider;
    private TextView messageView;
    private ImageView phoneButton;
    private ImageView messageButton;
    private ImageView cancelButton;

    private CharSequence pendingMessage;
    private CharSequence pendingTitle;

    public PaySuccessDialog(Context context) {
        super(context, R.style.TransDialogTheme);
    }

    public final void setPhoneClickListener(DialogInterface.OnClickListener listener) {
        // phoneButton is assigned only in onCreate; before that this line has no view to use. The
        // same holds for the message and cancel setters.
        phoneButton.setOnClickListener(new PaySuccessPhoneClickListener(this, listener));
    }

    public final void setMessage(CharSequence message) {
        if(messageView != null) {
            messageView.setText(message);
        } else
            pendingMessage = message;
    }

    public final void setMessageClickListener(DialogInterface.OnClickListener listener) {
        messageButton.setOnClickListener(new PaySuccessMessageClickListener(this, listener));
    }

    public final void setCancelClickListener(DialogInterface.OnClickListener listener) {
        cancelButton.setOnClickListener(new PaySuccessCancelClickListener(this, listener));
    }

    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        // The content is laid out at the full screen width, with height fitted to its contents.
        int width = getContext().getResources().getDisplayMetrics().widthPixels;
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_service_pay_success, null);
        titleView = (TextView) view.findViewById(android.R.id.title);
        titleDivider = view.findViewById(R.id.line_dialog_title);
        messageView = (TextView) view.findViewById(android.R.id.message);
        phoneButton = (ImageView) view.findViewById(R.id.iv_dialog_phone);
        messageButton = (ImageView) view.findViewById(R.id.iv_dialog_message);
        cancelButton = (ImageView) view.findViewById(R.id.iv_dialog_cancel);

        setContentView(view, new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));

        // Applies text given before creation, now that the views exist.
        if (pendingMessage != null)
            setMessage(pendingMessage);
        if (pendingTitle != null)
            setTitle(pendingTitle);
    }

    /**
     * Setting a title also makes the title and its divider line visible, so a dialog with no title
     * shows neither.
     */
    public void setTitle(CharSequence title) {
        if (titleView != null) {
            titleView.setText(title);
            titleView.setVisibility(View.VISIBLE);
            titleDivider.setVisibility(View.VISIBLE);
        } else {
            pendingTitle = title;
        }
    }
}
