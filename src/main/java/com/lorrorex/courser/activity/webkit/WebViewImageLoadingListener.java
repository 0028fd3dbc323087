/*
 * Waits for the page image that will be used when sharing. While it loads, the activity's
 * progressPending flag is held true. It is cleared when loading ends in any way. When loading
 * succeeds or fails, a bitmap is stored on the activity. If autoShare is set, the banner share
 * dialog opens with the activity's stored banner title and description.
 */
package com.lorrorex.courser.activity.webkit;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;

import com.ledsgxue.hjysd.R;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

// 网页图片加载之后对应的分享图
class WebViewImageLoadingListener implements ImageLoadingListener {

    final CustomWebViewActivity activity;
    /**
     * True when the share dialog should open as soon as the image is ready, rather than the bitmap
     * only being stored for later.
     */
    final boolean autoShare;

    WebViewImageLoadingListener(CustomWebViewActivity activity, boolean autoShare) {
        this.activity = activity;
        this.autoShare = autoShare;
    }

    @Override
    public void onLoadingStarted(String s, View view) {
        activity.progressPending = true;
    }

    @Override
    public void onLoadingFailed(String s, View view, FailReason failReason) {
        // 图片加载失败 使用默认分享图片
        Bitmap appBm = BitmapFactory.decodeResource(activity.getResources(), R.drawable.icon_share_app);
        // On failure the app's share icon takes the place of the page image, so a share dialog
        // opened later still has a bitmap.
        activity.shareBitmap = appBm;
        activity.useDefaultShare = true;
        if (autoShare) {
            activity.shareBannerDialog(activity.bannerTitle, activity.bannerDescription);
        }
        activity.progressPending = false;
    }

    @Override
    public void onLoadingComplete(String s, View view, Bitmap bitmap) {
        activity.shareBitmap = bitmap;
        activity.useDefaultShare = true;
        if (autoShare) {
            activity.shareBannerDialog(activity.bannerTitle, activity.bannerDescription);
        }
        // The flag is cleared last, after the dialog has been opened.
        activity.progressPending = false;
    }

    @Override
    public void onLoadingCancelled(String s, View view) {
        activity.progressPending = false;
    }
}
