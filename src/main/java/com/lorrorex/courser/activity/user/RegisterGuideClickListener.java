/*
 * Handles the two options of RegisterGuideActivity's image-source selector by starting the system
 * camera or the gallery picker for a result. Both results return under CropImageBaseActivity's
 * request codes. If either intent fails to start, the exception is caught and shown as an error
 * toast, and the stack trace is printed only when logging is enabled.
 */
package com.lorrorex.courser.activity.user;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.activity.photocrop.CropImageBaseActivity;
import com.lorrorex.courser.config.ServerConfig;
import com.lorrorex.courser.util.ToastManager;

class RegisterGuideClickListener implements View.OnClickListener {

    final RegisterGuideActivity registerGuideActivity;

    RegisterGuideClickListener(RegisterGuideActivity registerGuideActivity) {
        this.registerGuideActivity = registerGuideActivity;
    }

    /**
     * 点击回调
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        case R.id.view_custom_selector_first: // 调用相机
            try {
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // The camera saves the full-size photo into the activity's imageFile instead of
                // returning a thumbnail, so imageFile must already be set when this option is
                // tapped.
                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(registerGuideActivity.imageFile));
                intent.putExtra(MediaStore.EXTRA_SCREEN_ORIENTATION, ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                registerGuideActivity.startActivityForResult(intent, CropImageBaseActivity.REQUEST_CAMERA);
            } catch (Exception e) {
                if (ServerConfig.loggingEnabled) {
                    e.printStackTrace();
                }
                registerGuideActivity.showToast("操作失败", ToastManager.TOAST_TYPE.ERROR);
            }

            break;
        case R.id.view_custom_selector_second: // 调用相册
            try {
                // ACTION_PICK over the external image store limits the choice to images; the
                // picked item's Uri comes back as the result Intent's data.
                Intent intent = new Intent(Intent.ACTION_PICK, null);
                intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                registerGuideActivity.startActivityForResult(intent, CropImageBaseActivity.REQUEST_ALBUM);
            } catch (Exception e) {
                if (ServerConfig.loggingEnabled) {
                    e.printStackTrace();
                }
                registerGuideActivity.showToast("操作失败", ToastManager.TOAST_TYPE.ERROR);
            }

            break;
        default:
            break;
        }
    }

}
