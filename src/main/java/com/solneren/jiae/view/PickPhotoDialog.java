/*
 * A bottom-aligned, full-width dialog for choosing between camera and photo album. The static show
 * methods build it, optionally replace the three button labels, attach a PhotoPickListener and
 * display it. Button clicks go to onClick, which calls the matching listener method when a
 * listener is set and then always dismisses the dialog.
 */
package com.solneren.jiae.view;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import com.solneren.jiae.R;

public class PickPhotoDialog extends Dialog implements View.OnClickListener {

    private Button cameraButton;
    private Button albumButton;
    private Button cancelButton;
    private PhotoPickListener listener;

    public PickPhotoDialog(Context context) {
        super(context, R.style.pickphotoDialogStyle);
        setContentView(R.layout.dialog_pickphoto);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        // Bottom gravity plus a window width equal to the screen's pixel width makes the dialog
        // span the bottom edge.
        getWindow().setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.width = context.getResources().getDisplayMetrics().widthPixels;
        getWindow().setAttributes(layoutParams);

        cameraButton = (Button) findViewById(R.id.btn_pickphoto_camera);
        albumButton = (Button) findViewById(R.id.btn_pickphoto_album);
        cancelButton = (Button) findViewById(R.id.btn_pickphoto_cancel);

        albumButton.setOnClickListener(this);
        cameraButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
    }

    public static void show(Context context, PhotoPickListener listener) {
        show(context, null, null, null, listener);
    }

    /**
     * Null or empty labels keep the layout's own text; the no-text overload relies on this.
     */
    public static void show(Context context, String cameraText, String albumText, String cancelText, PhotoPickListener listener) {
        PickPhotoDialog pickPhotoDialog = new PickPhotoDialog(context);
        if (!TextUtils.isEmpty(cameraText))
            pickPhotoDialog.cameraButton.setText(cameraText);
        if (!TextUtils.isEmpty(albumText))
            pickPhotoDialog.albumButton.setText(albumText);
        if (!TextUtils.isEmpty(cancelText))
            pickPhotoDialog.cancelButton.setText(cancelText);
        // The listener is set after construction, so it can be null. Every branch of onClick
        // checks for that before calling it.
        pickPhotoDialog.listener = listener;
        pickPhotoDialog.show();
    }

    public void onClick(View view) {
        switch (view.getId()) {
        case R.id.btn_pickphoto_album:
            if(listener != null)
                listener.onAlbumSelected();
            dismiss();
            break;
        case R.id.btn_pickphoto_camera:
            if(listener != null)
                listener.onCameraSelected();
            dismiss();
            break;
        // The cancel button calls no listener method; it only dismisses.
        case R.id.btn_pickphoto_cancel:
            if(listener != null) {
                PhotoPickListener pickListener = listener;
            }
            dismiss();
            break;
        default:
            break;
        }
    }

    public static interface PhotoPickListener {
        public void onCameraSelected();
        public void onAlbumSelected();
    }
}
