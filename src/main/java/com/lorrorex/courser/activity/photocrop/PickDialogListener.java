/*
 * Click handler for the pick-image dialog. Item 0 starts the camera, which writes straight into
 * the activity's image file; any other item opens the gallery picker. Each launch reports back to
 * the activity under its own request code.
 */
package com.lorrorex.courser.activity.photocrop;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import com.lorrorex.courser.util.ToastManager;

/**
 * 选图对话框：第 0 项拍照，第 1 项从相册选
 */
class PickDialogListener implements DialogInterface.OnClickListener {
    final CropImageBaseActivity activity;

    PickDialogListener(CropImageBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        try {
            // Any index other than 0 counts as the album, so a third item would also open the
            // gallery.
            if (which == 0) {
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // EXTRA_OUTPUT makes the camera save the full-size image to activity.imageFile
                // instead of returning a thumbnail.
                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(activity.imageFile));
                activity.startActivityForResult(intent, CropImageBaseActivity.REQUEST_CAMERA);
            } else {
                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                activity.startActivityForResult(intent, CropImageBaseActivity.REQUEST_ALBUM);
            }
        } catch (ActivityNotFoundException e) {
            // When no app handles the intent, a centered attention toast names the missing camera
            // or album.
            ToastManager.getInstance().showToastCenter(activity, which == 0 ? "没有可用的相机" : "没有可用的相册",
                    ToastManager.TOAST_TYPE.ATTENTION);
        }
        // The dialog is dismissed in every case, whether the launch succeeded or failed.
        dialog.dismiss();
    }
}
