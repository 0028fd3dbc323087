package com.lorrorex.courser.view.player;

import master.flame.danmaku.b.b.a.e_2;
import master.flame.danmaku.b.b.l;
import master.flame.danmaku.b.c.a_2;

class DanmakuParserProvider extends a_2 {

    final VideoPlayView videoView;

    DanmakuParserProvider(VideoPlayView videoView) {
        this.videoView = videoView;
    }

    @Override
    protected l b() {

        return createStuffer();

    }

    protected e_2 createStuffer() {
        return (new e_2());
    }
}
