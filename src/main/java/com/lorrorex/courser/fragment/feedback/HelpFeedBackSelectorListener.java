/*
 * Click handler for the picture selector on the help feedback page. The first entry takes a photo
 * and the second opens the album picker, with no analytics event.
 */
package com.lorrorex.courser.fragment.feedback;

import android.view.View;

import com.ledsgxue.hjysd.R;

class HelpFeedBackSelectorListener implements View.OnClickListener {
    final HelpFeedBackFragment fragment;

    HelpFeedBackSelectorListener(HelpFeedBackFragment outer) {
        fragment = outer;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.view_custom_selector_first:
                fragment.takePhoto();
                break;
            case R.id.view_custom_selector_second:
                fragment.openAlbumPicker();
                break;
        }
    }
}
