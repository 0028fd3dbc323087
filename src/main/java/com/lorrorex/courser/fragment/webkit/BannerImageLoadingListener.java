/*
 * Receives image-loader callbacks for the banner share cover and feeds the result into the
 * fragment's share state. Success stores the loaded bitmap, and failure stores the bundled share
 * icon instead. Both mark sharing ready, open the banner share dialog when the load came from a
 * click, and clear the fragment's imageLoading flag. loadBanner checks that flag before it reshows
 * its progress dialog.
 */
package com.lorrorex.courser.fragment.webkit;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;

import com.ledsgxue.hjysd.R;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

class BannerImageLoadingListener implements ImageLoadingListener {
    final CustomWebViewFragment fragment;
    /**
     * True when the load was started by a header-button click, so the dialog opens as soon as the
     * cover arrives; false for the silent refresh done while the view is built.
     */
    final boolean showLoading;
    final String title, description;

    BannerImageLoadingListener (CustomWebViewFragment fragment, boolean showLoading, String title, String description) {
        this.fragment = fragment;
        this.showLoading = showLoading;
        this.title = title;
        this.description = description;
    }

    @Override
    public void onLoadingStarted(String s, View view) {
        fragment.imageLoading = true;
    }

    @Override
    public void onLoadingFailed(String s, View view, FailReason failReason) {
        fragment.shareContentBitmap = BitmapFactory.decodeResource(fragment.getResources(), R.drawable.icon_share_app);
        fragment.shareReady = true;
        if (showLoading) {
            fragment.showBannerShare(title, description);
        }
        fragment.imageLoading = false;
    }

    @Override
    public void onLoadingComplete(String s, View view, Bitmap bitmap) {
        fragment.shareContentBitmap = bitmap;
        fragment.shareReady = true;
        if (showLoading) {
            fragment.showBannerShare(title, description);
        }
        fragment.imageLoading = false;

    }

    @Override
    public void onLoadingCancelled(String s, View view) {
        fragment.imageLoading = false;
    }
}
