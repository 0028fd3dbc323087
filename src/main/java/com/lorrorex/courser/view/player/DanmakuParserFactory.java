package com.lorrorex.courser.view.player;

import master.flame.danmaku.danmaku.model.IDanmakus;
import master.flame.danmaku.danmaku.model.android.Danmakus;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;

/**
 * Supplies the danmaku parser for the player view.
 */
class DanmakuParserFactory extends BaseDanmakuParser {

    final LivePlayView playView;

    DanmakuParserFactory(LivePlayView playView) {
        this.playView = playView;
    }

    @Override
    protected IDanmakus parse() {
        return newDanmakuParser();
    }

    /**
     * Each call creates a new parser instance.
     */
    protected Danmakus newDanmakuParser() {
        return new Danmakus();
    }
}
