/*
 * A danmaku cache-stuffer proxy bound to a video view. Both of its callbacks are empty, so
 * releasing danmaku resources and preparing them for drawing get no extra work here.
 */
package com.lorrorex.courser.view.player;

import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.android.BaseCacheStuffer;

class CacheStufferProxy extends BaseCacheStuffer.Proxy {

    final VideoPlayView videoView;

    CacheStufferProxy(VideoPlayView videoView) {
        this.videoView = videoView;
    }

    @Override
    public void releaseResource(BaseDanmaku danmaku) {
    }

    @Override
    public void prepareDrawing(BaseDanmaku danmaku, boolean fromWortTheard) {
    }
}
