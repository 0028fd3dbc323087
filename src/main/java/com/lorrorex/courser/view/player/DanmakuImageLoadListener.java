/*
 * Keeps a danmaku's text, cache key, red-text flag and show time while its image loads
 * asynchronously. When the bitmap arrives, it passes the bitmap and these values to the video view
 * to add a bitmap danmaku. A load that is started, failed or cancelled does nothing, so a danmaku
 * is added only when loading completes.
 */
package com.lorrorex.courser.view.player;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

class DanmakuImageLoadListener implements ImageLoadingListener {

    final String content, cacheKey;
    final long showAtTime;
    final boolean isRedText;
    final VideoPlayView videoView;

    /**
     * showAtTime is passed on unchanged.
     */
    DanmakuImageLoadListener(VideoPlayView videoView, String content, String cacheKey,
                             boolean isRedText, long showAtTime) {
        this.videoView = videoView;
        this.content = content;
        this.cacheKey = cacheKey;
        this.isRedText = isRedText;
        this.showAtTime = showAtTime;
    }


    @Override
    public void onLoadingStarted(String imageUri, View view) {

    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        // The loaded bitmap goes with the values captured when the load was set up.
        videoView.addBitmapDanmaku(content, loadedImage, cacheKey, isRedText, showAtTime);
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {

    }
}
