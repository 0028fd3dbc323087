/*
 * Stand-in for DanmakuFlameMaster (master.flame.danmaku), under the obfuscated names the app's
 * code uses; no registry here serves it.
 * A set of danmaku, as a parser gives them.
 */
package master.flame.danmaku.b.b;

import java.util.List;

public interface l {

    void add(c_2 danmaku);

    /** The danmaku, ordered by time. */
    List<c_2> items();
}
