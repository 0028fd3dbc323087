/*
 * When an image rotation finishes, adds the rotated file's absolute path to the fragment's
 * selected photo paths and then refreshes the fragment's data.
 */
package com.lorrorex.courser.fragment.mylexue;

import com.lorrorex.courser.util.ImageUtils;

import java.io.File;

class WebUploadFileRotateListener implements ImageUtils.RotateImage {
    final WebUploadFileFragment fragment;

    WebUploadFileRotateListener(WebUploadFileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void finishRotate(File file) {
        this.fragment.selectedPhotoPaths.add(file.getAbsolutePath());
        this.fragment.refreshData();
    }
}
