/*
 * Stand-in for DanmakuFlameMaster (master.flame.danmaku), under the obfuscated names the app's
 * code uses; no registry here serves it.
 * The danmaku settings (style, speed, scale, line limits, overlap) and the factory t that makes
 * new danmaku with them.
 */
package master.flame.danmaku.b.b.a;

import java.util.HashMap;
import java.util.Map;

public class c_2 {

    /** Time a scrolling danmaku takes to cross at speed factor 1, in ms. */
    public static final long BASE_DURATION = 3800;

    /** The screen the danmaku cross. */
    public static class Displayer {
        public int width;
        public int height;

        public void a(int width, int height) {
            this.width = width;
            this.height = height;
        }
    }

    /** Makes danmaku with the context's speed. */
    public class Factory {
        public master.flame.danmaku.b.b.c_2 a(int type) {
            return new master.flame.danmaku.b.b.c_2(type, (long) (BASE_DURATION * speedFactor));
        }
    }

    public final Factory t = new Factory();
    private final Displayer displayer = new Displayer();
    public int style;
    public float[] styleValues;
    public boolean duplicateMerging;
    public float speedFactor = 1f;
    public float scale = 1f;
    public b_2 cacheStuffer;
    public b_2.a_2 cacheProxy;
    public final Map<Integer, Integer> maxLines = new HashMap<>();
    public final Map<Integer, Boolean> overlapping = new HashMap<>();

    public static c_2 a() {
        return new c_2();
    }

    public c_2 a(int style, float[] values) {
        this.style = style;
        this.styleValues = values;
        return this;
    }

    public c_2 h(boolean merge) {
        duplicateMerging = merge;
        return this;
    }

    public c_2 c(float factor) {
        speedFactor = factor;
        return this;
    }

    public c_2 b(float textScale) {
        scale = textScale;
        return this;
    }

    public c_2 a(b_2 stuffer, b_2.a_2 proxy) {
        cacheStuffer = stuffer;
        cacheProxy = proxy;
        return this;
    }

    public c_2 a(Map<Integer, Integer> lines) {
        maxLines.clear();
        if (lines != null) {
            maxLines.putAll(lines);
        }
        return this;
    }

    public c_2 c(Map<Integer, Boolean> overlap) {
        overlapping.clear();
        if (overlap != null) {
            overlapping.putAll(overlap);
        }
        return this;
    }

    public Displayer b() {
        return displayer;
    }
}
