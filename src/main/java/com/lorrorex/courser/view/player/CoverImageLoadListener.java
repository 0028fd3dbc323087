package com.lorrorex.courser.view.player;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * Carries danmaku data through an asynchronous image load. Only a completed load adds the bitmap
 * danmaku, so a failed or cancelled load drops it with no retry.
 */
class CoverImageLoadListener implements ImageLoadingListener {

    final String imageUrl, cacheKey;
    final long timestamp;
    final boolean isCover;
    final VideoPlayView videoView;

    /**
     * timeOffset is stored as timestamp and passed on unchanged.
     */
    CoverImageLoadListener(VideoPlayView videoView, String img, String key,
                           boolean cover, long timeOffset) {
        this.videoView = videoView;
        imageUrl = img;
        cacheKey = key;
        isCover = cover;
        timestamp = timeOffset;
    }


    @Override
    public void onLoadingStarted(String imageUri, View view) {

    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        videoView.addBitmapDanmaku(imageUrl, loadedImage, cacheKey, isCover, timestamp);
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {

    }
}
