/*
 * A countdown timer that drives progress refreshes. On each tick, while the video view is prepared
 * and has a progress handler, it sends that handler an empty message 0. Finishing does nothing.
 */
package com.lorrorex.courser.view.player;

import android.os.CountDownTimer;

class ProgressCountDownTimer extends CountDownTimer {

    final VideoPlayView videoView;

    ProgressCountDownTimer(VideoPlayView videoView, long millisInFuture,
                           long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.videoView = videoView;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        if (videoView.prepared && null != videoView.progressHandler) {
            videoView.progressHandler.sendEmptyMessage(0);
        }
    }

    @Override
    public void onFinish() {
    }
}
