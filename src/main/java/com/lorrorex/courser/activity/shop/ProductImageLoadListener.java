/*
 * Follows the download of the image used to share the product. On success the bitmap is stored on
 * the activity and the share dialog opens. Failure, success and cancel all dismiss the loading
 * dialog; failure also shows a no-internet toast, and the start callback does nothing.
 */
package com.lorrorex.courser.activity.shop;

import android.graphics.Bitmap;
import android.view.View;

import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.util.ToastManager;
import com.lorrorex.courser.view.widget.LoadingDialogManager;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

class ProductImageLoadListener implements ImageLoadingListener {
    final ProductDetailActivity activity;

    ProductImageLoadListener(final ProductDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadingStarted(String s, View view) {
    }

    @Override
    public void onLoadingFailed(String s, View view, FailReason failReason) {
        LoadingDialogManager.getInstance(this.activity).dismissLoading();

        // The fail reason is not inspected, so every failure shows the same no-internet message.
        ToastManager.getInstance().showToastCenter(this.activity,
                this.activity.getString(R.string.no_internet_available), ToastManager.TOAST_TYPE.ERROR);
    }

    @Override
    public void onLoadingComplete(String s, View view, Bitmap bitmap) {
        // The bitmap is stored on the activity before the dialog opens, so it stays available
        // after this callback.
        this.activity.shareBitmap = bitmap;
        this.activity.showShareDialog(this.activity.shareBitmap);
        LoadingDialogManager.getInstance(this.activity).dismissLoading();
    }

    @Override
    public void onLoadingCancelled(String s, View view) {
        LoadingDialogManager.getInstance(this.activity).dismissLoading();
    }
}
