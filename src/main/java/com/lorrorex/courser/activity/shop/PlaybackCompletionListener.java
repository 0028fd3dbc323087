/*
 * When the product video ends, hides the video and its close control and shows the back button
 * again, returning the page to its non-playing look.
 */
package com.lorrorex.courser.activity.shop;

import android.view.View;

import tv.danmaku.ijk.media.player.IMediaPlayer;

class PlaybackCompletionListener implements IMediaPlayer.OnCompletionListener {
    final ProductDetailActivity activity;

    PlaybackCompletionListener(final ProductDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCompletion(IMediaPlayer iMediaPlayer) {
        this.activity.videoView.setVisibility(View.GONE);
        this.activity.videoCloseView.setVisibility(View.GONE);
        this.activity.backButton.setVisibility(View.VISIBLE);
    }
}
