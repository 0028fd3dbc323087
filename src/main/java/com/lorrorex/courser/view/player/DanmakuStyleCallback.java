package com.lorrorex.courser.view.player;

import master.flame.danmaku.b.b.a.b_2;
import master.flame.danmaku.b.b.c_2;

/**
 * The live danmaku need nothing before drawing or when their drawing is dropped.
 */
class DanmakuStyleCallback extends b_2.a_2 {
    final LivePlayView liveView;

    DanmakuStyleCallback(LivePlayView liveView) {
        this.liveView = liveView;
    }

    @Override
    public void a(c_2 danmaku, boolean fromWorkerThread) {
    }

    @Override
    public void a(c_2 danmaku) {
    }
}
