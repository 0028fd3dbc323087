/*
 * Stand-in for DanmakuFlameMaster's DanmakuContext (master.flame.danmaku.danmaku.model.android),
 * which no registry here serves.
 * The danmaku settings (style, speed, scale, line limits, overlap) and the factory mDanmakuFactory
 * that makes new danmaku with them.
 */
package master.flame.danmaku.danmaku.model.android;

import master.flame.danmaku.danmaku.model.BaseDanmaku;

import java.util.HashMap;
import java.util.Map;

public class DanmakuContext {

    /** Time a scrolling danmaku takes to cross at speed factor 1, in ms. */
    public static final long BASE_DURATION = 3800;

    /** The screen the danmaku cross. */
    public static class Displayer {
        public int width;
        public int height;

        public void setSize(int width, int height) {
            this.width = width;
            this.height = height;
        }
    }

    /** Makes danmaku with the context's speed. */
    public class Factory {
        public BaseDanmaku createDanmaku(int type) {
            return new BaseDanmaku(type, (long) (BASE_DURATION * speedFactor));
        }
    }

    public final Factory mDanmakuFactory = new Factory();
    private final Displayer displayer = new Displayer();
    public int style;
    public float[] styleValues;
    public boolean duplicateMerging;
    public float speedFactor = 1f;
    public float scale = 1f;
    public BaseCacheStuffer cacheStuffer;
    public BaseCacheStuffer.Proxy cacheProxy;
    public final Map<Integer, Integer> maxLines = new HashMap<>();
    public final Map<Integer, Boolean> overlapping = new HashMap<>();

    public static DanmakuContext create() {
        return new DanmakuContext();
    }

    public DanmakuContext setDanmakuStyle(int style, float... values) {
        this.style = style;
        this.styleValues = values;
        return this;
    }

    public DanmakuContext setDuplicateMergingEnabled(boolean merge) {
        duplicateMerging = merge;
        return this;
    }

    public DanmakuContext setScrollSpeedFactor(float factor) {
        speedFactor = factor;
        return this;
    }

    public DanmakuContext setScaleTextSize(float textScale) {
        scale = textScale;
        return this;
    }

    public DanmakuContext setCacheStuffer(BaseCacheStuffer stuffer, BaseCacheStuffer.Proxy proxy) {
        cacheStuffer = stuffer;
        cacheProxy = proxy;
        return this;
    }

    public DanmakuContext setMaximumLines(Map<Integer, Integer> lines) {
        maxLines.clear();
        if (lines != null) {
            maxLines.putAll(lines);
        }
        return this;
    }

    public DanmakuContext preventOverlapping(Map<Integer, Boolean> overlap) {
        overlapping.clear();
        if (overlap != null) {
            overlapping.putAll(overlap);
        }
        return this;
    }

    public Displayer getDisplayer() {
        return displayer;
    }
}
