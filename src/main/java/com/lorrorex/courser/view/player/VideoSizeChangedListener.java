package com.lorrorex.courser.view.player;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * The stream's picture size changed: the surface is resized to keep its aspect ratio.
 */
class VideoSizeChangedListener implements IMediaPlayer.OnVideoSizeChangedListener {
    final LivePlayView liveView;

    VideoSizeChangedListener(LivePlayView liveView) {
        this.liveView = liveView;
    }

    @Override
    public void onVideoSizeChanged(IMediaPlayer mp, int width, int height, int sarNum, int sarDen) {
        if (width > 0 && height > 0 && liveView.prepared) {
            liveView.onVideoLayoutChanged();
        }
    }
}
