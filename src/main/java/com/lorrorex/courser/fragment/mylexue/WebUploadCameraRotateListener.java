/*
 * Once the camera photo has been rotation-corrected, appends the new file's absolute path to the
 * upload page's selected photos and redraws the photo grid.
 */
package com.lorrorex.courser.fragment.mylexue;

import com.lorrorex.courser.util.ImageUtils;

import java.io.File;

class WebUploadCameraRotateListener implements ImageUtils.RotateImage {
    final WebUploadFileFragment fragment;

    WebUploadCameraRotateListener(WebUploadFileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void finishRotate(File file) {
        this.fragment.selectedPhotoPaths.add(file.getAbsolutePath());
        this.fragment.refreshData();
    }
}
