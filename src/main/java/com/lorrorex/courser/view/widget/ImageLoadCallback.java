/*
 * Handles loading of the preview image for an ImageBrowserView. Each loader event sets the
 * visibility of the view's loadingView and errorView, then tells its imageListener if one is set.
 * Start shows loading and hides the error, and failure swaps the two. Completion hides both.
 * Cancellation only hides the loading view and does not notify the listener.
 */
package com.lorrorex.courser.view.widget;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * 预览图加载：加载中显示进度，失败显示错误提示
 */
class ImageLoadCallback implements ImageLoadingListener {

    final ImageBrowserView browserView;

    ImageLoadCallback(ImageBrowserView browserView) {
        this.browserView = browserView;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
        setVisible(browserView.loadingView, true);
        setVisible(browserView.errorView, false);
        if (browserView.imageListener != null) {
            browserView.imageListener.onLoadStart(imageUri);
        }
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        setVisible(browserView.loadingView, false);
        setVisible(browserView.errorView, true);
        if (browserView.imageListener != null) {
            browserView.imageListener.onLoadFailed(imageUri);
        }
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        setVisible(browserView.loadingView, false);
        setVisible(browserView.errorView, false);
        if (browserView.imageListener != null) {
            browserView.imageListener.onLoadSuccess(imageUri, loadedImage);
        }
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
        setVisible(browserView.loadingView, false);
    }

    /**
     * Either indicator may be null and is then skipped. Hiding uses GONE, so a hidden indicator
     * takes no layout space.
     */
    private static void setVisible(View view, boolean visible) {
        if (view != null) {
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }
}
