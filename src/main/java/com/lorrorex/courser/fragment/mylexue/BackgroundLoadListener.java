/*
 * Gives the same background fallback as the image-loading listener, but reaches MyLorrorexFragment
 * through the LoadBackgroundTask that started the load. The loaded bitmap fills the user info
 * container, and the mine_bg drawable replaces it on failure.
 */
package com.lorrorex.courser.fragment.mylexue;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.view.View;

import com.ledsgxue.hjysd.R;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * Listener for background load.
 */
class BackgroundLoadListener implements ImageLoadingListener {
    final LoadBackgroundTask task;

    BackgroundLoadListener(LoadBackgroundTask task) {
        this.task = task;
    }

    @Override
    public void onLoadingStarted(String s, View view) {
        // Do nothing.
    }

    @Override
    public void onLoadingFailed(String s, View view, FailReason failReason) {
        // A failed load falls back to the packaged default background.
        task.fragment.userInfoContainer.setBackgroundResource(R.drawable.mine_bg);
    }

    @Override
    public void onLoadingComplete(String s, View view, Bitmap bitmap) {
        // A detached fragment cannot supply resources for the BitmapDrawable, so isAdded() must
        // hold before the bitmap is used. Otherwise the default resource is set.
        if (bitmap == null || !task.fragment.isAdded()) {
            task.fragment.userInfoContainer.setBackgroundResource(R.drawable.mine_bg);
        } else {
            // setBackground needs API 16, one level above ICE_CREAM_SANDWICH_MR1. Earlier devices
            // take the deprecated call.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
                task.fragment.userInfoContainer.setBackground(new BitmapDrawable(task.fragment.getResources(), bitmap));
            } else {
                task.fragment.userInfoContainer.setBackgroundDrawable(new BitmapDrawable(task.fragment.getResources(), bitmap));
            }
        }
    }

    /**
     * Cancellation changes nothing.
     */
    @Override
    public void onLoadingCancelled(String s, View view) {
        // Do nothing.
    }
}
