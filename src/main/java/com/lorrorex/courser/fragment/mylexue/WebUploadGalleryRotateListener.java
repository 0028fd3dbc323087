/*
 * Appends the absolute path of the file passed to finishRotate to the fragment's selected photo
 * paths, then calls the fragment's refreshData once the list has changed.
 */
package com.lorrorex.courser.fragment.mylexue;

import com.lorrorex.courser.util.ImageUtils;

import java.io.File;

class WebUploadGalleryRotateListener implements ImageUtils.RotateImage {
    final WebUploadFileFragment fragment;

    WebUploadGalleryRotateListener(WebUploadFileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void finishRotate(File file) {
        this.fragment.selectedPhotoPaths.add(file.getAbsolutePath());
        this.fragment.refreshData();
    }
}
