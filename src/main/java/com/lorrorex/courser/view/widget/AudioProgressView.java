/*
 * Draws a stroked arc that starts at the top and sweeps the stored progress times 360 degrees.
 * setProgress clamps the value to 0..1 and triggers a redraw.
 */
package com.lorrorex.courser.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 录音播放进度：沿圆周画出已播放的部分
 */
public class AudioProgressView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private float progress;

    public AudioProgressView(Context context) {
        super(context);
        init();
    }

    public AudioProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.parseColor("#FF8A00"));
        paint.setStrokeWidth(4 * getResources().getDisplayMetrics().density);
    }

    /** 0 到 1 之间 */
    public void setProgress(float progress) {
        // NaN would pass through the min/max clamp unchanged, because Math.min and Math.max return
        // NaN for it, so NaN is turned into 0 first.
        if (Float.isNaN(progress)) {
            progress = 0f;
        }
        this.progress = Math.max(0f, Math.min(1f, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The oval is inset by half the stroke width so the whole stroke stays inside the view;
        // with a 4 dp stroke at density 2 (8 px), the oval runs from 4 px to width minus 4.
        float inset = paint.getStrokeWidth() / 2;
        bounds.set(inset, inset, getWidth() - inset, getHeight() - inset);
        // -90 degrees is twelve o'clock, so progress 0.25 sweeps 90 degrees clockwise to three
        // o'clock.
        canvas.drawArc(bounds, -90f, 360f * progress, false, paint);
    }
}
