/*
 * Stand-in for DanmakuFlameMaster (master.flame.danmaku), under the obfuscated names the app's
 * code uses; no registry here serves it.
 * One danmaku (a comment that crosses the video): when it shows (l, ms on the danmaku clock),
 * its text (m, or the lines n), colours (p fill, s shadow, v border), text size (u), padding (w),
 * priority (x), whether it is live (E), and how long it stays on screen.
 */
package master.flame.danmaku.b.b;

public class c_2 {

    public long l;
    public CharSequence m;
    public String[] n;
    public int p;
    public int s;
    public float u;
    public int v;
    public int w;
    public int x;
    public boolean E;

    /** The danmaku type (1: scrolling right to left). */
    public final int type;
    /** How long it stays on screen, in ms. */
    public long duration;

    public c_2(int type, long duration) {
        this.type = type;
        this.duration = duration;
    }

    /** The text lines to draw. */
    public String[] lines() {
        if (n != null) {
            return n;
        }
        return new String[]{m == null ? "" : m.toString()};
    }

    public boolean isShownAt(long time) {
        return time >= l && time < l + duration;
    }
}
