/*
 * Starts a camera capture or an album pick for the avatar chosen in PersonalActivity's photo
 * dialog. Each choice first creates a new image file and stores it in the activity's avatarFile
 * field. It then passes that file's Uri to CropUtils, so the activity and the launched request
 * point at the same file.
 */
package com.solneren.jiae.activity.mine.personal;

import android.net.Uri;

import com.solneren.jiae.utils.CropUtils;
import com.solneren.jiae.utils.PhotoFileManager;
import com.solneren.jiae.view.PickPhotoDialog;

final class PhotoPickListener implements PickPhotoDialog.PhotoPickListener {
    final PersonalActivity activity;

    PhotoPickListener(PersonalActivity personalActivity) {
        this.activity = personalActivity;
    }

    @Override
    public final void onCameraSelected() {
        // The file is assigned before the launch, so avatarFile already names the target by the
        // time the camera or album returns.
        this.activity.avatarFile = PhotoFileManager.getInstance().createImageFile();
        CropUtils.takePhoto(this.activity.context, Uri.fromFile(this.activity.avatarFile));
    }

    @Override
    public final void onAlbumSelected() {
        this.activity.avatarFile = PhotoFileManager.getInstance().createImageFile();
        CropUtils.pickFromAlbum(this.activity.context, Uri.fromFile(this.activity.avatarFile));
    }
}
