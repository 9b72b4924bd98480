package com.solneren.jiae.view;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import com.solneren.jiae.R;

/**
 * Bottom dialog with camera, album and cancel buttons, and every button dismisses it.
 */
public class PickPhotoDialog extends Dialog implements View.OnClickListener {

    private Button cameraButton;
    private Button albumButton;
    private Button cancelButton;
    private PhotoPickListener listener;

    /**
     * Views are bound here so the static show can relabel buttons before showing.
     */
    public PickPhotoDialog(Context context) {
        super(context, R.style.pickphotoDialogStyle);
        setContentView(R.layout.dialog_pickphoto);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        getWindow().setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams layoutparams = getWindow().getAttributes();
        // The window spans the full screen width.
        layoutparams.width = context.getResources().getDisplayMetrics().widthPixels;
        getWindow().setAttributes(layoutparams);

        cameraButton = (Button) findViewById(R.id.btn_pickphoto_camera);
        albumButton = (Button) findViewById(R.id.btn_pickphoto_album);
        cancelButton = (Button) findViewById(R.id.btn_pickphoto_cancel);

        albumButton.setOnClickListener(this);
        cameraButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
    }

    public static void show(Context context, PhotoPickListener picklistener) {
        show(context, null, null, null, picklistener);
    }

    /**
     * Null or empty labels keep the layout's text. The listener may be null, and the buttons then
     * only dismiss.
     */
    public static void show(Context context, String s, String s1, String s2, PhotoPickListener pickphotodialoglistener) {
        PickPhotoDialog pickPhotoDialog = new PickPhotoDialog(context);
        if (!TextUtils.isEmpty(s))
            pickPhotoDialog.cameraButton.setText(s);
        if (!TextUtils.isEmpty(s1))
            pickPhotoDialog.albumButton.setText(s1);
        if (!TextUtils.isEmpty(s2))
            pickPhotoDialog.cancelButton.setText(s2);
        pickPhotoDialog.listener = pickphotodialoglistener;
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
        case R.id.btn_pickphoto_cancel:
            // Cancel only dismisses, because the listener has no cancel callback.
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
