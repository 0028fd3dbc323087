/*
 * Gallery-side rotation callback: when ImageUtils reports a rotated file, the cafe detail activity
 * shows that file in its image preview.
 */
package com.lorrorex.courser.activity.cafe;

import com.lorrorex.courser.util.ImageUtils;

import java.io.File;

class CafeDetailGalleryRotateCallback implements ImageUtils.RotateImage {
    final CafeDetailActivity activity;

    CafeDetailGalleryRotateCallback(CafeDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void finishRotate(File file) {
        activity.showImagePreview(file);
    }
}
