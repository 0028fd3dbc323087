/*
 * Tracks the image load of the share content bitmap for the invitation screen, with contentLoading
 * true from the start until the load completes, fails or is cancelled. A failed load falls back to
 * the bundled icon_share_app drawable. When updateOnComplete is set, shareInvitation runs once the
 * bitmap is stored and before contentLoading is cleared, so it still sees loading as true.
 */
package com.lorrorex.courser.activity.mylexue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;

import com.ledsgxue.hjysd.R;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

class InvitedShareIconLoadListener implements ImageLoadingListener {
    final InvitedWebViewActivity activity;
    final boolean updateOnComplete;

    InvitedShareIconLoadListener(InvitedWebViewActivity activity, boolean updateOnComplete) {
        this.activity = activity;
        this.updateOnComplete = updateOnComplete;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
        activity.contentLoading = true;
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        activity.shareContentBitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.icon_share_app);
        activity.contentMissing = true;
        if (updateOnComplete) {
            activity.shareInvitation();
        }
        activity.contentLoading = false;
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
        activity.shareContentBitmap = bitmap;
        activity.contentMissing = true;
        if (updateOnComplete) {
            activity.shareInvitation();
        }
        activity.contentLoading = false;
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
        // A cancelled load leaves shareContentBitmap unchanged and never triggers sharing.
        activity.contentLoading = false;
    }
}
