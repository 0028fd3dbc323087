/*
 * Adds a picked file image to the feedback fragment's selected paths once its rotation is fixed,
 * then redraws.
 */
package com.lorrorex.courser.fragment.feedback;

import com.lorrorex.courser.util.ImageUtils;

import java.io.File;

/**
 * 文件图片旋转校正完成后加入待上传图片（最多 3 张）。
 */
class PickedFileRotateCallback implements ImageUtils.RotateImage {
    final FeedbackFragment fragment;

    PickedFileRotateCallback(FeedbackFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void finishRotate(File file) {
        // A null or missing file is ignored, as is any image that arrives when three paths are
        // already held.
        if (file != null && file.exists() && fragment.selectedPhotoPaths.size() < 3) {
            fragment.selectedPhotoPaths.add(file.getAbsolutePath());
            fragment.refreshData();
        }
    }
}
