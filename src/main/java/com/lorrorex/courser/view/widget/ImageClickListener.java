/*
 * Forwards a click on the image to the ImageBrowserView's clickListener, passing along the clicked
 * view; when no listener is set, the click does nothing.
 */
package com.lorrorex.courser.view.widget;

import android.view.View;

/**
 * 点击图片，交给调用者的监听
 */
class ImageClickListener implements View.OnClickListener {

    final ImageBrowserView browserView;

    ImageClickListener(ImageBrowserView browserView) {
        this.browserView = browserView;
    }

    @Override
    public void onClick(View v) {
        if (browserView.clickListener != null) {
            browserView.clickListener.onImageClick(v);
        }
    }
}
