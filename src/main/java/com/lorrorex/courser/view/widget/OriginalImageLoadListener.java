/*
 * Handles loading of the original image for an ImageBrowserView. Start and failure are forwarded
 * to the imageListener; on failure the download button is first passed to setDownLoadViewSize. On
 * success the URL is recorded as cached, both on the view and in GlobalData's image cache map.
 * originalImageView then replaces bigImageView, and the download button and loading view are
 * hidden. Cancellation is ignored.
 */
package com.lorrorex.courser.view.widget;

import android.graphics.Bitmap;
import android.view.View;

import com.lorrorex.courser.model.GlobalData;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * 原图加载：成功后用原图替换预览图并记为已缓存，失败时恢复下载按钮
 */
class OriginalImageLoadListener implements ImageLoadingListener {

    final ImageBrowserView browserView;

    OriginalImageLoadListener(ImageBrowserView browserView) {
        this.browserView = browserView;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
        if (browserView.imageListener != null) {
            browserView.imageListener.onLoadStart(imageUri);
        }
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        if (browserView.downloadButton != null) {
            browserView.setDownLoadViewSize(browserView.downloadButton);
        }
        if (browserView.imageListener != null) {
            browserView.imageListener.onLoadFailed(imageUri);
        }
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        browserView.cachedUrl = imageUri;
        // The map is keyed by getImgCacheKey of the URL, not the raw URL, so lookups must use the
        // same key function.
        GlobalData.getInstance().getImgCacheMap().put(GlobalData.getInstance().getImgCacheKey(imageUri), true);
        browserView.originalImageView.setVisibility(View.VISIBLE);
        browserView.bigImageView.setVisibility(View.GONE);
        browserView.downloadButton.setVisibility(View.GONE);
        if (browserView.loadingView != null) {
            browserView.loadingView.setVisibility(View.GONE);
        }
        if (browserView.imageListener != null) {
            browserView.imageListener.onLoadSuccess(imageUri, loadedImage);
        }
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
    }
}
