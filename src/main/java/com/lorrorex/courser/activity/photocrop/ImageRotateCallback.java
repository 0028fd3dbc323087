/*
 * Once a photo file has been rotated, starts the crop step from that file into the activity's
 * image file at the activity's output width and height. When no app can handle the crop intent,
 * the rotated file is processed as it is.
 */
package com.lorrorex.courser.activity.photocrop;

import android.content.ActivityNotFoundException;
import android.net.Uri;

import com.lorrorex.courser.util.ImageUtils;

import java.io.File;

/**
 * 拍的照片转正之后去裁剪；没有裁剪应用时直接用整张照片
 */
class ImageRotateCallback implements ImageUtils.RotateImage {
    final CropImageBaseActivity activity;

    ImageRotateCallback(CropImageBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void finishRotate(File file) {
        try {
            activity.startCrop(Uri.fromFile(file), Uri.fromFile(activity.imageFile),
                    activity.outputWidth, activity.outputHeight, CropImageBaseActivity.REQUEST_CROP);
        } catch (ActivityNotFoundException e) {
            // The fallback passes the rotated file itself, not activity.imageFile, because no crop
            // result was produced.
            activity.processImageFile(file);
        }
    }
}
