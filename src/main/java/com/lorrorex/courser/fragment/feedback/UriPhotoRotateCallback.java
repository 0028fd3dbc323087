/*
 * Adds a rotation-corrected photo to the feedback fragment's pending list, with a false
 * upload-type flag beside it, then redraws. A null or missing file, or a fifth photo, is dropped
 * without notice.
 */
package com.lorrorex.courser.fragment.feedback;

import com.lorrorex.courser.util.ImageUtils;

import java.io.File;

/**
 * 相册图片旋转校正完成后加入待上传图片（最多 4 张）。
 */
class UriPhotoRotateCallback implements ImageUtils.RotateImage {
    final HelpFeedBackFragment fragment;

    UriPhotoRotateCallback(HelpFeedBackFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void finishRotate(File file) {
        if (file != null && file.exists() && fragment.photoPaths.size() < 4) {
            fragment.photoPaths.add(file.getAbsolutePath());
            fragment.selectUploadTypes.add(false);
            fragment.refreshData();
        }
    }
}
