/*
 * Stand-in for DanmakuFlameMaster's BaseDanmaku (master.flame.danmaku.danmaku.model), which no
 * registry here serves.
 * One danmaku (a comment that crosses the video): when it shows (time, ms on the danmaku clock),
 * its text (or the lines), colours (textColor, textShadowColor, borderColor), textSize, padding,
 * priority, whether it isLive, and how long it stays on screen.
 */
package master.flame.danmaku.danmaku.model;

public class BaseDanmaku {

    public long time;
    public CharSequence text;
    public String[] lines;
    public int textColor;
    public int textShadowColor;
    public float textSize;
    public int borderColor;
    public int padding;
    public int priority;
    public boolean isLive;

    /** The danmaku type (1: scrolling right to left). */
    public final int type;
    /** How long it stays on screen, in ms. */
    public long duration;

    public BaseDanmaku(int type, long duration) {
        this.type = type;
        this.duration = duration;
    }

    /** The text lines to draw. */
    public String[] linesToDraw() {
        if (lines != null) {
            return lines;
        }
        return new String[]{text == null ? "" : text.toString()};
    }

    public boolean isShownAt(long now) {
        return now >= time && now < time + duration;
    }
}
