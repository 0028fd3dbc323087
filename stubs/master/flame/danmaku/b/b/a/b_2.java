/*
 * Stand-in for DanmakuFlameMaster (master.flame.danmaku), under the obfuscated names the app's
 * code uses; no registry here serves it.
 * How danmaku are turned into drawings; a_2 is told before each danmaku is drawn (a(danmaku,
 * fromWorkerThread)) and when its drawing is dropped (a(danmaku)).
 */
package master.flame.danmaku.b.b.a;

import master.flame.danmaku.b.b.c_2;

public abstract class b_2 {

    public abstract static class a_2 {
        public abstract void a(c_2 danmaku, boolean fromWorkerThread);

        public abstract void a(c_2 danmaku);
    }
}
