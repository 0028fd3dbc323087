/*
 * Loads the live's share image with Universal Image Loader and shows a loading dialog while it
 * runs. Failure and cancellation only dismiss that dialog, so nothing is shared in those cases. On
 * success, the bitmap is kept on the activity and passed to the share dialog together with the
 * live's share URL, name and description.
 */
package com.lorrorex.courser.activity.videolive;

import android.graphics.Bitmap;
import android.view.View;

import com.lorrorex.courser.view.widget.LoadingDialogManager;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

class LiveShareImageListener implements ImageLoadingListener {
    final LiveDetailActivity activity;

    LiveShareImageListener(final LiveDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadingStarted(final String imageUri, final View view) {
        // The loading dialog appears when loading starts, and each of the three end callbacks
        // below dismisses it.
        LoadingDialogManager.getInstance(this.activity).showLoading(true,
                "处理中...");
    }

    @Override
    public void onLoadingFailed(final String imageUri, final View view,
            final FailReason failReason) {
        LoadingDialogManager.getInstance(this.activity).dismissLoading();
    }

    @Override
    public void onLoadingComplete(final String imageUri, final View view,
            final Bitmap bitmap) {
        // The loading dialog is dismissed before the share dialog opens, so the two do not
        // overlap.
        LoadingDialogManager.getInstance(this.activity).dismissLoading();
        // The bitmap is also stored on the activity in shareBitmap, which is the field that is
        // then passed to showShareDialog.
        this.activity.shareBitmap = bitmap;

        this.activity.showShareDialog(this.activity.liveDetail.shareUrl,
                this.activity.liveDetail.getLiveName(),
                this.activity.liveDetail.getLiveDescription(),
                this.activity.shareBitmap);
    }

    @Override
    public void onLoadingCancelled(final String imageUri, final View view) {
        LoadingDialogManager.getInstance(this.activity).dismissLoading();
    }
}
