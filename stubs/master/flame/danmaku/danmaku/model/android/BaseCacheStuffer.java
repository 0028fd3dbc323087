/*
 * Stand-in for DanmakuFlameMaster's BaseCacheStuffer (master.flame.danmaku.danmaku.model.android),
 * which no registry here serves.
 * How danmaku are turned into drawings; its Proxy is told before each danmaku is drawn
 * (prepareDrawing(danmaku, fromWorkerThread)) and when its drawing is dropped
 * (releaseResource(danmaku)).
 */
package master.flame.danmaku.danmaku.model.android;

import master.flame.danmaku.danmaku.model.BaseDanmaku;

public abstract class BaseCacheStuffer {

    public abstract static class Proxy {
        public abstract void prepareDrawing(BaseDanmaku danmaku, boolean fromWorkerThread);

        public abstract void releaseResource(BaseDanmaku danmaku);
    }
}
