package com.lorrorex.courser.view.player;

import master.flame.danmaku.b.b.a.b_2;
import master.flame.danmaku.b.b.c_2;

/**
 * Both callbacks are empty, so events from the base type are accepted and ignored.
 */
class DanmakuListenerAdapter extends b_2.a_2 {

    final VideoPlayView videoView;

    DanmakuListenerAdapter(VideoPlayView videoView) {
        this.videoView = videoView;
    }

    @Override
    public void a(c_2 danmaku) {
    }

    @Override
    public void a(c_2 danmaku, boolean fromWortTheard) {
    }
}
