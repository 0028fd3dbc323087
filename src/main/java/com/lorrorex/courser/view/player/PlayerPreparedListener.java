package com.lorrorex.courser.view.player;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * The live stream is prepared: the surface is sized for the video and playback starts when it is
 * wanted.
 */
class PlayerPreparedListener implements IMediaPlayer.OnPreparedListener {
    final LivePlayView liveView;

    PlayerPreparedListener(LivePlayView liveView) {
        this.liveView = liveView;
    }

    @Override
    public void onPrepared(IMediaPlayer mp) {
        liveView.prepared = true;
        liveView.reloading = false;
        liveView.hideHaltFeedback();
        if (liveView.markEnabled && liveView.waterMark != null) {
            liveView.waterMark.start();
        }
        // Resizes the surface and starts the player when playing is wanted.
        liveView.onVideoLayoutChanged();
    }
}
