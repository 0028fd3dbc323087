package com.lorrorex.courser.view.player;

/**
 * Supplies the danmaku parser for the player view.
 */
class DanmakuParserFactory extends master.flame.danmaku.b.c.a_2 {

    final LivePlayView playView;

    DanmakuParserFactory(LivePlayView playView) {
        this.playView = playView;
    }

    @Override
    protected master.flame.danmaku.b.b.l b() {
        return newDanmakuParser();
    }

    /**
     * Each call creates a new parser instance.
     */
    protected master.flame.danmaku.b.b.a.e_2 newDanmakuParser() {
        return new master.flame.danmaku.b.b.a.e_2();
    }
}
