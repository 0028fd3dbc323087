/*
 * Sends taps on the two options of the photo-source selector to the UserPhotosActivity reached
 * through the head-bar listener: the first option opens the camera, the second the gallery, and
 * any other view id is ignored.
 */
package com.lorrorex.courser.activity.user;

import android.view.View;

import com.ledsgxue.hjysd.R;

class PhotoSourceClickListener implements View.OnClickListener {

    final UserPhotosHeadBarListener listener;

    PhotoSourceClickListener(UserPhotosHeadBarListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.view_custom_selector_first:
                listener.activity.takePhoto();
                break;
            case R.id.view_custom_selector_second:
                listener.activity.pickFromGallery();
                break;
        }
    }
}
