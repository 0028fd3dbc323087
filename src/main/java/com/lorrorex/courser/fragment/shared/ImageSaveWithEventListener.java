/*
 * Click handler that saves the fragment's current photo URI locally and then logs an
 * "ImageDownload" analytics event, but only for the first selector option. Other view ids are
 * ignored.
 */
package com.lorrorex.courser.fragment.shared;

import android.view.View;

import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.CourserApplication;
import com.lorrorex.courser.util.ImageUtils;

class ImageSaveWithEventListener implements View.OnClickListener {
    final PhotoTouchListener parent;

    ImageSaveWithEventListener(PhotoTouchListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.view_custom_selector_first:
                ImageUtils.saveLocallyImg(this.parent.fragment.getActivity(), this.parent.fragment.photoUri);
                // The event is logged as soon as the save call returns, and nothing here checks
                // whether the save worked.
                CourserApplication.getAnalytics().onEvent("ImageDownload");
                break;
            default:
                return;
        }
    }
}
