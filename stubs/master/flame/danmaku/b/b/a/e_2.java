/*
 * Stand-in for DanmakuFlameMaster (master.flame.danmaku), under the obfuscated names the app's
 * code uses; no registry here serves it.
 * A list of danmaku kept in time order.
 */
package master.flame.danmaku.b.b.a;

import master.flame.danmaku.b.b.c_2;
import master.flame.danmaku.b.b.l;

import java.util.ArrayList;
import java.util.List;

public class e_2 implements l {

    private final List<c_2> items = new ArrayList<>();

    public e_2() {
    }

    @Override
    public synchronized void add(c_2 danmaku) {
        int i = items.size();
        while (i > 0 && items.get(i - 1).l > danmaku.l) {
            i--;
        }
        items.add(i, danmaku);
    }

    @Override
    public synchronized List<c_2> items() {
        return new ArrayList<>(items);
    }
}
