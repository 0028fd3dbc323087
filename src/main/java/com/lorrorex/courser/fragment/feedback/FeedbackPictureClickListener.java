/*
 * Click handler for the two-choice picture selector. It logs an analytics event, then asks
 * FeedbackFragment to take a photo or to open the album picker.
 */
package com.lorrorex.courser.fragment.feedback;

import android.view.View;

import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.CourserApplication;

class FeedbackPictureClickListener implements View.OnClickListener {
    final FeedbackFragment fragment;

    FeedbackPictureClickListener(FeedbackFragment outer) {
        fragment = outer;
    }

    @Override
    public void onClick(View view) {
        // Ids other than the two selector entries fall through with no event and no action.
        switch (view.getId()) {
            case R.id.view_custom_selector_first:
                CourserApplication.getAnalytics().onEvent("PictureTake");
                fragment.takePhoto();
                break;
            case R.id.view_custom_selector_second:
                CourserApplication.getAnalytics().onEvent("PictureStorage");
                fragment.openAlbumPicker();
                break;
        }
    }
}
