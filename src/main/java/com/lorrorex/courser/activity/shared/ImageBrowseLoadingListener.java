/*
 * Shows an image load's progress in the titled image viewer. The progress bar is visible while
 * loading. The error container appears when loading fails or is cancelled. A finished bitmap goes
 * into the large image view.
 */
package com.lorrorex.courser.activity.shared;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

class ImageBrowseLoadingListener implements ImageLoadingListener {
    final ImageBrowseWithTitleActivity activity;

    ImageBrowseLoadingListener(ImageBrowseWithTitleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadingStarted( String s, View view ) {
        activity.progressBar.setVisibility(View.VISIBLE);
        // Hides any error left from an earlier attempt so that a retry starts without it.
        activity.errorContainer.setVisibility(View.GONE);
    }

    @Override
    public void onLoadingFailed( String s, View view, FailReason failReason ) {
        activity.progressBar.setVisibility(View.GONE);
        activity.errorContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public void onLoadingComplete( String s, View view, Bitmap bitmap ) {
        // The error container is left alone here because onLoadingStarted already hid it.
        activity.bigImageView.setImageBitmap(bitmap);
        activity.progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onLoadingCancelled( String s, View view ) {
        activity.progressBar.setVisibility(View.GONE);
        activity.errorContainer.setVisibility(View.VISIBLE);
    }
}
