/*
 * Click handler that saves the browser fragment's current photo URI locally when the first
 * selector option is tapped. Clicks on any other view id do nothing.
 */
package com.lorrorex.courser.fragment.shared;

import android.view.View;

import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.util.ImageUtils;

class ImageSaveListener implements View.OnClickListener {
    final PhotoTouchListener parent;

    ImageSaveListener(PhotoTouchListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.view_custom_selector_first:
                ImageUtils.saveLocallyImg(this.parent.fragment.getActivity(), this.parent.fragment.photoUri);
                break;
            default:
                return;
        }
    }
}
