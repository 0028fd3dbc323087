package com.lorrorex.courser.view.player;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * Turns a live danmaku's loaded image into a bitmap danmaku. Failed or cancelled loads add nothing.
 */
class LiveDanmakuImageLoadListener implements ImageLoadingListener {

    final LivePlayView playView;
    final String prefix;
    final String lastText;
    final boolean isRed;

    /**
     * The text before and after the image and the colour flag are fixed when the request is made
     * and passed on unchanged.
     */
    LiveDanmakuImageLoadListener(LivePlayView playView, String prefix, String lastText, boolean isRed) {
        this.playView = playView;
        this.prefix = prefix;
        this.lastText = lastText;
        this.isRed = isRed;
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {

    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        playView.addBitmapDanmaku(prefix, loadedImage, this.lastText, this.isRed);
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {

    }
}
