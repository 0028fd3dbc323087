package com.lorrorex.courser.view.player;

import master.flame.danmaku.a.d_2;
import master.flame.danmaku.b.b.c_2;
import master.flame.danmaku.b.b.e_2;

class DanmakuSyncCallback implements d_2.a_2 {

    final VideoPlayView videoView;

    DanmakuSyncCallback(VideoPlayView videoView) {
        this.videoView = videoView;
    }

    @Override
    public void b() {

    }

    @Override
    public void a(e_2 state) {
    }

    @Override
    public void a(c_2 danmaku) {

    }

    /**
     * Calls danmakuView.a with the player position only when a player and view exist, danmaku are
     * loaded, and playback is prepared and running.
     */
    @Override
    public void a() {
        if (videoView.mediaPlayer != null && videoView.danmakuView != null
                && videoView.danmakuList.size() > 0 && videoView.prepared
                && videoView.mediaPlayer.isPlaying()) {
            videoView.danmakuView.a(videoView.mediaPlayer.getCurrentPosition());
        }
    }
}
