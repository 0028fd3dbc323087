package com.lorrorex.courser.view.player;

import master.flame.danmaku.controller.DrawHandler;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.DanmakuTimer;

class DanmakuSyncCallback implements DrawHandler.Callback {

    final VideoPlayView videoView;

    DanmakuSyncCallback(VideoPlayView videoView) {
        this.videoView = videoView;
    }

    @Override
    public void drawingFinished() {

    }

    @Override
    public void updateTimer(DanmakuTimer state) {
    }

    @Override
    public void danmakuShown(BaseDanmaku danmaku) {

    }

    /**
     * Starts the danmaku at the player position only when a player and view exist, danmaku are
     * loaded, and playback is prepared and running.
     */
    @Override
    public void prepared() {
        if (videoView.mediaPlayer != null && videoView.danmakuView != null
                && videoView.danmakuList.size() > 0 && videoView.prepared
                && videoView.mediaPlayer.isPlaying()) {
            videoView.danmakuView.start(videoView.mediaPlayer.getCurrentPosition());
        }
    }
}
