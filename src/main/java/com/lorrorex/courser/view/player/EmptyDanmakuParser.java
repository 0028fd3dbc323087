/*
 * Gives the danmaku view a parser with no source data: parse returns a freshly built, empty
 * Danmakus, so nothing is loaded up front.
 */
package com.lorrorex.courser.view.player;

import master.flame.danmaku.danmaku.model.IDanmakus;
import master.flame.danmaku.danmaku.model.android.Danmakus;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;

class EmptyDanmakuParser extends BaseDanmakuParser {

    final VideoPlayView videoView;

    EmptyDanmakuParser(VideoPlayView videoView) {
        this.videoView = videoView;
    }

    @Override
    protected IDanmakus parse() {

        return newDanmakus();

    }

    protected Danmakus newDanmakus() {
        return (new Danmakus());
    }
}
