/*
 * A danmaku parser for the live view that reads no source data. Every parse returns a new, empty
 * danmaku list, so the danmaku view starts with nothing preloaded.
 */
package com.lorrorex.courser.view.player;

import master.flame.danmaku.danmaku.model.IDanmakus;
import master.flame.danmaku.danmaku.model.android.Danmakus;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;

class LiveEmptyDanmakuParser extends BaseDanmakuParser {

    final LivePlayView playView;

    LiveEmptyDanmakuParser(LivePlayView playView) {
        this.playView = playView;
    }

    @Override
    protected IDanmakus parse() {
        return newDanmakus();
    }

    /**
     * Each call creates a new, empty danmaku list.
     */
    protected Danmakus newDanmakus() {
        return new Danmakus();
    }
}
