/*
 * A runnable that makes the video view's expression view visible each time it runs. It holds no
 * other state.
 */
package com.lorrorex.courser.view.player;

import android.view.View;

class DelayedShowRunnable implements Runnable {

    final VideoPlayView videoView;

    DelayedShowRunnable(VideoPlayView videoView) {
        this.videoView = videoView;
    }

    @Override
    public void run() {
        videoView.mExpressionView.setVisibility(View.VISIBLE);
    }
}
