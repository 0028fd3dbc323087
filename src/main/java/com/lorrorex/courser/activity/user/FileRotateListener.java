/*
 * Continues the path for a picked Uri that the content resolver could not query: once ImageUtils
 * has fixed the file's rotation, the result goes to compressAndUpload.
 */
package com.lorrorex.courser.activity.user;

import com.lorrorex.courser.util.ImageUtils;

import java.io.File;

class FileRotateListener implements ImageUtils.RotateImage {

    final UserPhotosActivity activity;

    FileRotateListener(UserPhotosActivity activity) {
        this.activity = activity;
    }

    @Override
    public void finishRotate(File cameraImageFile) {
        activity.compressAndUpload(cameraImageFile);
    }
}
