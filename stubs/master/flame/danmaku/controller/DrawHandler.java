/*
 * Stand-in for DanmakuFlameMaster (master.flame.danmaku), which no registry here serves.
 * Only DrawHandler's Callback, the danmaku view's callback: prepared() once prepared,
 * updateTimer(timer) on each clock update, danmakuShown(danmaku) when one shows,
 * drawingFinished() when drawing is finished.
 */
package master.flame.danmaku.controller;

import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.DanmakuTimer;

public class DrawHandler {

    public interface Callback {
        void prepared();

        void updateTimer(DanmakuTimer timer);

        void danmakuShown(BaseDanmaku danmaku);

        void drawingFinished();
    }
}
