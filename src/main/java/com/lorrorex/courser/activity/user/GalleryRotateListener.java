/*
 * Continues the path for a gallery image whose file path was read from the media store: after
 * rotation fixing, the file is passed to compressAndUpload.
 */
package com.lorrorex.courser.activity.user;

import com.lorrorex.courser.util.ImageUtils;

import java.io.File;

class GalleryRotateListener implements ImageUtils.RotateImage {

    final UserPhotosActivity activity;

    GalleryRotateListener(UserPhotosActivity activity) {
        this.activity = activity;
    }

    @Override
    public void finishRotate(File cameraImageFile) {
        activity.compressAndUpload(cameraImageFile);
    }
}
