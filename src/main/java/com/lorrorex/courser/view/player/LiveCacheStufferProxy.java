package com.lorrorex.courser.view.player;

import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.android.BaseCacheStuffer;

/**
 * The live danmaku need nothing before drawing or when their drawing is dropped.
 */
class LiveCacheStufferProxy extends BaseCacheStuffer.Proxy {
    final LivePlayView liveView;

    LiveCacheStufferProxy(LivePlayView liveView) {
        this.liveView = liveView;
    }

    @Override
    public void prepareDrawing(BaseDanmaku danmaku, boolean fromWorkerThread) {
    }

    @Override
    public void releaseResource(BaseDanmaku danmaku) {
    }
}
