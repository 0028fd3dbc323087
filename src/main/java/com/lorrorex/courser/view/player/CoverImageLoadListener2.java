package com.lorrorex.courser.view.player;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * Turns a loaded cover image into a bitmap danmaku. Failed or cancelled loads add nothing.
 */
class CoverImageLoadListener2 implements ImageLoadingListener {

    final LivePlayView playView;
    final String imageUrl;
    final String cacheKey;
    final boolean roundCorners;

    /**
     * The URL, cache key and corner flag are fixed when the request is made and passed on
     * unchanged.
     */
    CoverImageLoadListener2(LivePlayView playView, String url, String cacheKey, boolean roundCorners) {
        this.playView = playView;
        this.imageUrl = url;
        this.cacheKey = cacheKey;
        this.roundCorners = roundCorners;
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {

    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        // Passes the URL given at construction, not the imageUri reported by the loader.
        playView.addBitmapDanmaku(imageUrl, loadedImage, this.cacheKey, this.roundCorners);
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {

    }
}
