/*
 * Stand-in for DanmakuFlameMaster (master.flame.danmaku), under the obfuscated names the app's
 * code uses; no registry here serves it.
 * The drawing of danmaku whose text may hold spans (images).
 */
package master.flame.danmaku.b.b.a;

public class j extends b_2 {
}
