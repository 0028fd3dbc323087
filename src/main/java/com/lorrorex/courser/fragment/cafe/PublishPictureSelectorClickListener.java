/*
 * Handles the two options of the picture chooser on the publish screen. The first logs
 * "PictureTake" and opens the camera, and the second logs "PictureStorage" and opens the album
 * picker.
 */
package com.lorrorex.courser.fragment.cafe;

import android.view.View;

import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.CourserApplication;

class PublishPictureSelectorClickListener implements View.OnClickListener {
    final PublishBulletinFragment fragment;

    PublishPictureSelectorClickListener(PublishBulletinFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Any other view id does nothing.
        switch (v.getId()) {
            case R.id.view_custom_selector_first:
                CourserApplication.getAnalytics().onEvent("PictureTake");
                fragment.openCamera();
                break;
            case R.id.view_custom_selector_second:
                CourserApplication.getAnalytics().onEvent("PictureStorage");
                fragment.openAlbumPicker();
                break;

        }
    }
}
