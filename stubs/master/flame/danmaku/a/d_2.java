/*
 * Stand-in for DanmakuFlameMaster (master.flame.danmaku), under the obfuscated names the app's
 * code uses; no registry here serves it.
 * What a danmaku view does; a_2 is its callback: a() once prepared, a(timer) on each clock
 * update, a(danmaku) when one shows, b() when drawing is finished.
 */
package master.flame.danmaku.a;

import master.flame.danmaku.b.b.c_2;
import master.flame.danmaku.b.b.e_2;

public interface d_2 {

    interface a_2 {
        void a();

        void a(e_2 timer);

        void a(c_2 danmaku);

        void b();
    }

    void setCallback(a_2 callback);

    long getCurrentTime();
}
