/*
 * Stand-in for DanmakuFlameMaster (master.flame.danmaku), under the obfuscated names the app's
 * code uses; no registry here serves it.
 * Base of the parsers that give a view its danmaku: b() makes them, once.
 */
package master.flame.danmaku.b.c;

import master.flame.danmaku.b.b.l;

public abstract class a_2 {

    private l danmakus;

    protected abstract l b();

    /** The parsed danmaku; b() runs on the first call only. */
    public synchronized l getDanmakus() {
        if (danmakus == null) {
            danmakus = b();
        }
        return danmakus;
    }
}
