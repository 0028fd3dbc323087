/*
 * Treats a Back click on the photo browser's head bar like the back key by calling onBackPressed;
 * other head bar buttons, including Left, do nothing.
 */
package com.lorrorex.courser.fragment.shared;

import com.lorrorex.courser.view.shared.HeadBar;

class PhotoHeadBarClickListener implements HeadBar.HeadBarClickListener {
    final PhotoBrowserFragment fragment;

    PhotoHeadBarClickListener(PhotoBrowserFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onHeadBarClick(HeadBar.HeadBarButton button) {
        if (button == HeadBar.HeadBarButton.Back) {
            fragment.onBackPressed();
        }
    }
}
