/*
 * Adapts ImageLoadingListener so that subclasses implement one method that receives only the
 * decoded bitmap; the start, failure and cancel events are ignored.
 */
package com.lorrorex.courser.util;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * 只关心加载完成的图片加载回调
 */
public abstract class ImageRenderListener implements ImageLoadingListener {

    public abstract void onLoadingComplete(Bitmap loadedImage);

    @Override
    public void onLoadingStarted(String imageUri, View view) {
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        // A completed load with a null bitmap is dropped, so subclasses never receive null.
        if (loadedImage != null) {
            onLoadingComplete(loadedImage);
        }
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
    }
}
