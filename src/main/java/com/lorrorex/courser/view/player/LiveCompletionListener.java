/*
 * Handles the end of live playback. It sets the live view to resume after the next prepare, clears
 * playing and applies the Finished state. It then leaves full screen, notifies the optional
 * completion listener and stops the watermark if marks are enabled.
 */
package com.lorrorex.courser.view.player;

import tv.danmaku.ijk.media.player.IMediaPlayer;

class LiveCompletionListener implements IMediaPlayer.OnCompletionListener {

    LiveCompletionListener(LivePlayView liveView) {
        this.liveView = liveView;
    }

    final LivePlayView liveView;

    @Override
    public void onCompletion(IMediaPlayer player) {
        // 播放完成 退出全屏
        liveView.resumeAfterPrepare = true;
        liveView.playing = false;
        liveView.applyPlaybackState(LivePlayView.PlaybackState.Finished);
        liveView.exitFullScreen();
        if (null != liveView.liveCompletedListener) {
            liveView.liveCompletedListener.onLiveCompleted();
        }
        if (liveView.markEnabled) {
            liveView.waterMark.stop();
        }
    }
}
