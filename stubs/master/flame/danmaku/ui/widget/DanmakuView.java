/*
 * Stand-in for DanmakuFlameMaster's DanmakuView (master.flame.danmaku.ui.widget), which no
 * registry here serves; its methods keep the obfuscated names the app's code calls. A renderer is
 * not rebuilt: this plain view keeps the danmaku and their clock and draws the ones due as text
 * crossing from right to left.
 *   a(parser, context) prepare     a() is prepared      b() is paused
 *   a(Long ms) start at ms          f() start at 0       h() pause       i() resume
 *   j() release                     d() clear the screen l() show        m() hide
 *   a(danmaku) add one              a(boolean) drawing cache              b(boolean) show fps
 */
package master.flame.danmaku.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import master.flame.danmaku.a.d_2;
import master.flame.danmaku.b.b.c_2;
import master.flame.danmaku.b.b.e_2;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class DanmakuView extends View implements d_2 {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Set<c_2> announced = new HashSet<>();
    private master.flame.danmaku.b.b.a.e_2 danmakus = new master.flame.danmaku.b.b.a.e_2();
    private master.flame.danmaku.b.b.a.c_2 config;
    private d_2.a_2 callback;
    private boolean prepared;
    private boolean paused = true;
    private boolean shown = true;
    private boolean drawingCache;
    private boolean showFps;
    private boolean finishedReported;
    private long baseTime;
    private long startUptime;
    private long lastFrameUptime;

    public DanmakuView(Context context) {
        super(context);
    }

    public DanmakuView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DanmakuView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setCallback(d_2.a_2 callback) {
        this.callback = callback;
    }

    /** Loads the parser's danmaku; the callback's a() follows on the main looper. */
    public void a(master.flame.danmaku.b.c.a_2 parser, master.flame.danmaku.b.b.a.c_2 context) {
        config = context;
        danmakus = new master.flame.danmaku.b.b.a.e_2();
        if (parser != null && parser.getDanmakus() != null) {
            for (c_2 item : parser.getDanmakus().items()) {
                danmakus.add(item);
            }
        }
        announced.clear();
        baseTime = 0;
        paused = true;
        prepared = true;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (prepared && callback != null) {
                    callback.a();
                }
            }
        });
    }

    public boolean a() {
        return prepared;
    }

    public boolean b() {
        return paused;
    }

    public void a(boolean enable) {
        drawingCache = enable;
    }

    public void b(boolean show) {
        showFps = show;
    }

    /** Starts the clock at the given time (ms). */
    public void a(Long ms) {
        if (!prepared) {
            return;
        }
        baseTime = ms == null ? 0 : ms;
        startUptime = SystemClock.uptimeMillis();
        paused = false;
        finishedReported = false;
        invalidate();
    }

    public void f() {
        a(Long.valueOf(0));
    }

    public void h() {
        if (!paused) {
            baseTime = getCurrentTime();
            paused = true;
        }
    }

    public void i() {
        if (prepared && paused) {
            startUptime = SystemClock.uptimeMillis();
            paused = false;
            invalidate();
        }
    }

    public void j() {
        prepared = false;
        paused = true;
        danmakus = new master.flame.danmaku.b.b.a.e_2();
        announced.clear();
        callback = null;
        invalidate();
    }

    /** Removes the danmaku now on screen. */
    public void d() {
        long now = getCurrentTime();
        master.flame.danmaku.b.b.a.e_2 kept = new master.flame.danmaku.b.b.a.e_2();
        for (c_2 item : danmakus.items()) {
            if (!item.isShownAt(now)) {
                kept.add(item);
            }
        }
        danmakus = kept;
        invalidate();
    }

    public void l() {
        shown = true;
        invalidate();
    }

    public void m() {
        shown = false;
        invalidate();
    }

    public void a(c_2 danmaku) {
        if (danmaku != null) {
            danmakus.add(danmaku);
            finishedReported = false;
            invalidate();
        }
    }

    @Override
    public long getCurrentTime() {
        return paused ? baseTime : baseTime + (SystemClock.uptimeMillis() - startUptime);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!prepared) {
            return;
        }
        long now = getCurrentTime();
        float scale = config == null ? 1f : config.scale;
        Integer maxRows = config == null ? null : config.maxLines.get(1);
        int rows = maxRows == null || maxRows <= 0 ? 8 : maxRows;
        int row = 0;
        boolean pending = false;
        List<c_2> items = danmakus.items();
        for (c_2 item : items) {
            if (item.l + item.duration > now) {
                pending = true;
            }
            if (!item.isShownAt(now)) {
                continue;
            }
            if (announced.add(item)) {
                if (config != null && config.cacheProxy != null) {
                    config.cacheProxy.a(item, false);
                }
                if (callback != null) {
                    callback.a(item);
                }
            }
            if (!shown) {
                continue;
            }
            float size = (item.u > 0 ? item.u : 36f) * scale;
            paint.setTextSize(size);
            String[] lines = item.lines();
            float textWidth = 0;
            for (String line : lines) {
                textWidth = Math.max(textWidth, paint.measureText(line));
            }
            float progress = (now - item.l) / (float) Math.max(1, item.duration);
            float x = getWidth() - progress * (getWidth() + textWidth);
            float lineHeight = size + item.w;
            float y = item.w + (row % rows) * lineHeight * lines.length + size;
            for (String line : lines) {
                paint.setColor(item.s);
                canvas.drawText(line, x + 1, y + 1, paint);
                paint.setColor(item.p == 0 ? 0xFFFFFFFF : item.p);
                canvas.drawText(line, x, y, paint);
                y += lineHeight;
            }
            row++;
        }
        if (showFps) {
            long frame = SystemClock.uptimeMillis();
            long delta = Math.max(1, frame - lastFrameUptime);
            lastFrameUptime = frame;
            paint.setTextSize(24f);
            paint.setColor(0xFF00FF00);
            canvas.drawText("fps " + (1000 / delta), 8, getHeight() - 8, paint);
        }
        if (callback != null) {
            callback.a(new e_2(now));
            if (!pending && !finishedReported) {
                finishedReported = true;
                callback.b();
            }
        }
        if (!paused) {
            postInvalidateOnAnimation();
        }
    }
}
