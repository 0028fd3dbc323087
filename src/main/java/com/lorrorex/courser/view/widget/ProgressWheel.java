/*
 * Ring progress view: a full base circle with a round-capped arc on top, sweeping clockwise from
 * the top by progress degrees. setProgress jumps to a value and animateProgress moves to it over
 * 800 ms. Both cancel any running animation first, so only one source writes progress at a time.
 */
package com.lorrorex.courser.view.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 环形进度：灰色底圈上按角度（0 到 360）画出彩色的进度弧
 */
public class ProgressWheel extends View {

    private final Paint rimPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private int progress;
    private ValueAnimator animator;

    public ProgressWheel(Context context) {
        super(context);
        init();
    }

    public ProgressWheel(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        float width = 6 * getResources().getDisplayMetrics().density;
        rimPaint.setStyle(Paint.Style.STROKE);
        rimPaint.setStrokeWidth(width);
        rimPaint.setColor(Color.parseColor("#E5E5E5"));
        barPaint.setStyle(Paint.Style.STROKE);
        barPaint.setStrokeWidth(width);
        barPaint.setStrokeCap(Paint.Cap.ROUND);
        barPaint.setColor(Color.parseColor("#008AFF"));
    }

    /** 进度角度，0 到 360 */
    public void setProgress(int degrees) {
        if (animator != null) {
            animator.cancel();
        }
        // Clamped to one circle: 400 becomes 360 and -20 becomes 0.
        progress = Math.max(0, Math.min(360, degrees));
        invalidate();
    }

    public int getProgress() {
        return progress;
    }

    /** 以动画方式转到 degrees；fromZero 为 true 时从 0 开始 */
    public void animateProgress(int degrees, boolean fromZero) {
        int target = Math.max(0, Math.min(360, degrees));
        if (animator != null) {
            animator.cancel();
        }
        // With fromZero false, the animation continues from the current angle, which may be
        // partway through a cancelled animation.
        animator = ValueAnimator.ofInt(fromZero ? 0 : progress, target);
        animator.setDuration(800);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                progress = (Integer) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The ring fills the largest centred square, inset by half the stroke width so the stroke
        // stays inside. At density 1, a 200 by 100 view with a 6 px stroke gives the rectangle
        // 53,3 to 147,97.
        float inset = rimPaint.getStrokeWidth() / 2;
        float size = Math.min(getWidth(), getHeight());
        float left = (getWidth() - size) / 2 + inset;
        float top = (getHeight() - size) / 2 + inset;
        bounds.set(left, top, left + size - 2 * inset, top + size - 2 * inset);
        canvas.drawArc(bounds, 0, 360, false, rimPaint);
        canvas.drawArc(bounds, -90, progress, false, barPaint);
    }
}
