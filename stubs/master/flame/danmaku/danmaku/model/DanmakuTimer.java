/*
 * Stand-in for DanmakuFlameMaster's DanmakuTimer (master.flame.danmaku.danmaku.model), which no
 * registry here serves.
 * The danmaku clock handed to the view's callback.
 */
package master.flame.danmaku.danmaku.model;

public class DanmakuTimer {

    /** Current time on the danmaku clock, in ms. */
    public long currMillisecond;

    public DanmakuTimer(long time) {
        this.currMillisecond = time;
    }
}
