/*
 * Draws an arc over the image that grows clockwise from the top as percent rises. During loading
 * it spins a fixed 80% arc by animating the view's rotation. setPercent drives the pull phase,
 * startLoading and stopLoading bracket loading, and detaching from the window stops the spin.
 */
package com.lorrorex.courser.view.widget;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

/**
 * 下拉刷新的进度圈：下拉时按百分比画出圆弧，加载中时整圈旋转
 */
public class ImageProgressBar extends ImageView {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arcBounds = new RectF();
    private float percent = 0f;
    /**
     * Created on the first startLoading and reused after that; it repeats until cancelled.
     */
    private ObjectAnimator rotateAnimator;

    public ImageProgressBar(Context context) {
        super(context);
        init();
    }

    public ImageProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.parseColor("#FF8A00"));
        paint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
    }

    /** 0 到 1 之间，超出的值按边界处理 */
    public void setPercent(float percent) {
        // Out-of-range values are clamped: 1.3 becomes 1 (full circle) and -0.2 becomes 0 (nothing
        // drawn).
        this.percent = Math.max(0f, Math.min(1f, percent));
        invalidate();
    }

    public void startLoading() {
        percent = 0.8f;
        if (rotateAnimator == null) {
            rotateAnimator = ObjectAnimator.ofFloat(this, "rotation", 0f, 360f);
            rotateAnimator.setDuration(800);
            rotateAnimator.setRepeatCount(ValueAnimator.INFINITE);
            rotateAnimator.setInterpolator(new LinearInterpolator());
        }
        // Starting an animator that is already running would restart it from 0 degrees, so it is
        // only started when idle.
        if (!rotateAnimator.isRunning()) {
            rotateAnimator.start();
        }
        invalidate();
    }

    public void stopLoading() {
        if (rotateAnimator != null) {
            rotateAnimator.cancel();
        }
        // Cancelling leaves the view at whatever angle it reached, so rotation is reset here.
        setRotation(0f);
        percent = 0f;
        invalidate();
    }

    @Override
    protected void onDetachedFromWindow() {
        stopLoading();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (percent > 0f) {
            // Insetting by the stroke width keeps the stroke inside the view. The sweep is 360
            // times percent from -90 degrees (the top), so 0.5 draws the right half of the circle.
            float inset = paint.getStrokeWidth();
            arcBounds.set(inset, inset, getWidth() - inset, getHeight() - inset);
            canvas.drawArc(arcBounds, -90f, 360f * percent, false, paint);
        }
    }
}
