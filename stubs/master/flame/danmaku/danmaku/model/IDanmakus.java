/*
 * Stand-in for DanmakuFlameMaster's IDanmakus (master.flame.danmaku.danmaku.model), which no
 * registry here serves.
 * A set of danmaku, as a parser gives them.
 */
package master.flame.danmaku.danmaku.model;

import java.util.List;

public interface IDanmakus {

    void add(BaseDanmaku danmaku);

    /** The danmaku, ordered by time. */
    List<BaseDanmaku> items();
}
