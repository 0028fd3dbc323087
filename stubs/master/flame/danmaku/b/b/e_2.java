/*
 * Stand-in for DanmakuFlameMaster (master.flame.danmaku), under the obfuscated names the app's
 * code uses; no registry here serves it.
 * The danmaku clock handed to the view's callback.
 */
package master.flame.danmaku.b.b;

public class e_2 {

    /** Current time on the danmaku clock, in ms. */
    public long a;

    public e_2(long time) {
        this.a = time;
    }
}
