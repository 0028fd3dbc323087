/*
 * Receives the camera photo after ImageUtils.fixImageRotate has corrected its orientation and
 * hands that file to UserPhotosActivity for compression and upload.
 */
package com.lorrorex.courser.activity.user;

import com.lorrorex.courser.util.ImageUtils;

import java.io.File;

class CameraRotateListener implements ImageUtils.RotateImage {

    final UserPhotosActivity activity;

    CameraRotateListener(UserPhotosActivity activity) {
       this.activity = activity;
    }

    @Override
    public void finishRotate(File cameraImageFile) {
        activity.compressAndUpload(cameraImageFile);
    }
}
