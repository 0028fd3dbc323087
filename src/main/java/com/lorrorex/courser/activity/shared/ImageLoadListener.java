/*
 * Loading callbacks for the big image. Start shows the progress bar and hides the error area.
 * Failure and cancel both hide the bar and show the error area. Completion stores the bitmap on
 * the activity and displays it.
 */
package com.lorrorex.courser.activity.shared;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * Shows the progress bar while the image loads and keeps the loaded bitmap for saving.
 */
class ImageLoadListener implements ImageLoadingListener {
    final ImageBrowseActivity activity;

    ImageLoadListener(ImageBrowseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadingStarted(String s, View view) {
        activity.progressBar.setVisibility(View.VISIBLE);
        activity.errorContainer.setVisibility(View.GONE);
    }

    @Override
    public void onLoadingFailed(String s, View view, FailReason failReason) {
        activity.progressBar.setVisibility(View.GONE);
        activity.errorContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public void onLoadingComplete(String s, View view, Bitmap bitmap) {
        // The bitmap keeps its previous value when loading fails or is cancelled.
        activity.bitmap = bitmap;
        activity.bigImageView.setImageBitmap(bitmap);
        // Completion hides only the progress bar; errorContainer stays as onLoadingStarted left
        // it.
        activity.progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onLoadingCancelled(String s, View view) {
        // Cancel is shown to the user the same way as a failure.
        activity.progressBar.setVisibility(View.GONE);
        activity.errorContainer.setVisibility(View.VISIBLE);
    }
}
