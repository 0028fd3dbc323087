/*
 * Click handler for the avatar source picker. It starts either the camera or the gallery for a
 * result, using request codes from CropImageBaseActivity.
 */
package com.lorrorex.courser.activity.mylexue;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.activity.photocrop.CropImageBaseActivity;

/**
 * 头像来源：第一项拍照，第二项从相册选择。结果由 CropImageBaseActivity.onActivityResult 处理。
 */
class PhotoSourceClickListener implements View.OnClickListener {
    final MyUserInfoActivity activity;

    PhotoSourceClickListener(MyUserInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.view_custom_selector_first: {
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // EXTRA_OUTPUT makes the camera write the full-size photo into activity.imageFile
                // instead of returning only a thumbnail in the result intent.
                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(activity.imageFile));
                activity.startActivityForResult(intent, CropImageBaseActivity.REQUEST_CAMERA);
                break;
            }
            case R.id.view_custom_selector_second: {
                // ACTION_PICK on the external images content URI lets the user choose an existing
                // photo, and the picked item's URI comes back in the result.
                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                activity.startActivityForResult(intent, CropImageBaseActivity.REQUEST_ALBUM);
                break;
            }
            // Any other view id starts nothing.
            default:
                break;
        }
    }
}
