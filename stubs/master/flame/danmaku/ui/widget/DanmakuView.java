/*
 * Stand-in for DanmakuFlameMaster's DanmakuView (master.flame.danmaku.ui.widget), which no
 * registry here serves. A renderer is not rebuilt: this plain view keeps the danmaku and their
 * clock and draws the ones due as text crossing from right to left. d() (clear the screen) keeps
 * the obfuscated name the app's code calls, as the library's name for it is not known.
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

import master.flame.danmaku.controller.DrawHandler;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.DanmakuTimer;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.model.android.Danmakus;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class DanmakuView extends View {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Set<BaseDanmaku> announced = new HashSet<>();
    private Danmakus danmakus = new Danmakus();
    private DanmakuContext config;
    private DrawHandler.Callback callback;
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

    public void setCallback(DrawHandler.Callback callback) {
        this.callback = callback;
    }

    /** Loads the parser's danmaku; the callback's prepared() follows on the main looper. */
    public void prepare(BaseDanmakuParser parser, DanmakuContext context) {
        config = context;
        danmakus = new Danmakus();
        if (parser != null && parser.getDanmakus() != null) {
            for (BaseDanmaku item : parser.getDanmakus().items()) {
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
                    callback.prepared();
                }
            }
        });
    }

    public boolean isPrepared() {
        return prepared;
    }

    public boolean isPaused() {
        return paused;
    }

    /**
     * Only stored here and never read, whereas the library uses this switch to turn its danmaku
     * drawing cache on or off.
     */
    public void enableDanmakuDrawingCache(boolean enable) {
        drawingCache = enable;
    }

    public void showFPS(boolean show) {
        showFps = show;
    }

    /** Starts the clock at the given time (ms). */
    public void start(long position) {
        seekTo(position);
    }

    /** Runs the clock on from the given time (ms). */
    public void seekTo(Long ms) {
        if (!prepared) {
            return;
        }
        baseTime = ms == null ? 0 : ms;
        startUptime = SystemClock.uptimeMillis();
        paused = false;
        finishedReported = false;
        invalidate();
    }

    public void start() {
        start(0);
    }

    public void pause() {
        if (!paused) {
            baseTime = getCurrentTime();
            paused = true;
        }
    }

    public void resume() {
        if (prepared && paused) {
            startUptime = SystemClock.uptimeMillis();
            paused = false;
            invalidate();
        }
    }

    public void release() {
        prepared = false;
        paused = true;
        danmakus = new Danmakus();
        announced.clear();
        callback = null;
        invalidate();
    }

    /** Removes the danmaku now on screen. */
    public void d() {
        long now = getCurrentTime();
        Danmakus kept = new Danmakus();
        for (BaseDanmaku item : danmakus.items()) {
            if (!item.isShownAt(now)) {
                kept.add(item);
            }
        }
        danmakus = kept;
        invalidate();
    }

    public void show() {
        shown = true;
        invalidate();
    }

    public void hide() {
        shown = false;
        invalidate();
    }

    public void addDanmaku(BaseDanmaku danmaku) {
        if (danmaku != null) {
            danmakus.add(danmaku);
            finishedReported = false;
            invalidate();
        }
    }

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
        // This stub caps scrolling danmaku at 8 rows when type 1 has no positive limit, and it
        // stacks them by counting rows. It ignores the overlap map and the limits for other types.
        // The library places danmaku with its own layout, which honours preventOverlapping.
        int rows = maxRows == null || maxRows <= 0 ? 8 : maxRows;
        int row = 0;
        boolean pending = false;
        List<BaseDanmaku> items = danmakus.items();
        for (BaseDanmaku item : items) {
            if (item.time + item.duration > now) {
                pending = true;
            }
            if (!item.isShownAt(now)) {
                continue;
            }
            if (announced.add(item)) {
                if (config != null && config.cacheProxy != null) {
                    config.cacheProxy.prepareDrawing(item, false);
                }
                if (callback != null) {
                    callback.danmakuShown(item);
                }
            }
            if (!shown) {
                continue;
            }
            float size = (item.textSize > 0 ? item.textSize : 36f) * scale;
            paint.setTextSize(size);
            String[] lines = item.linesToDraw();
            float textWidth = 0;
            for (String line : lines) {
                textWidth = Math.max(textWidth, paint.measureText(line));
            }
            float progress = (now - item.time) / (float) Math.max(1, item.duration);
            // Every danmaku is drawn scrolling from right to left, whatever its type. The library
            // does not: it pins types 5 and 4 to the top and bottom, and it scrolls type 6 from
            // left to right.
            float x = getWidth() - progress * (getWidth() + textWidth);
            float lineHeight = size + item.padding;
            float y = item.padding + (row % rows) * lineHeight * lines.length + size;
            for (String line : lines) {
                paint.setColor(item.textShadowColor);
                canvas.drawText(line, x + 1, y + 1, paint);
                paint.setColor(item.textColor == 0 ? 0xFFFFFFFF : item.textColor);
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
            callback.updateTimer(new DanmakuTimer(now));
            if (!pending && !finishedReported) {
                finishedReported = true;
                callback.drawingFinished();
            }
        }
        if (!paused) {
            postInvalidateOnAnimation();
        }
    }
}
