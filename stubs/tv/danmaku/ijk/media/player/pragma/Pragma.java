/*
 * Stand-in for ijkplayer (tv.danmaku.ijk.media.player), which no registry here serves.
 */
package tv.danmaku.ijk.media.player.pragma;

public class Pragma {
    /** Whether the player writes verbose logs. */
    public static boolean ENABLE_VERBOSE = false;
}
