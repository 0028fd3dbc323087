/*
 * Stand-in for the Leonids particle library (com.plattysoft.leonids), which no registry here
 * serves; its setters keep the names the app's code calls:
 *   b(min, max) scale range     a(min, max) speed range (px per ms)
 *   c(min, max) rotation speed range (degrees per second)
 *   setFadeOut(ms, interpolator)             b(emitter, count) one burst from the emitter's centre
 * A burst draws the particles on a view laid over the activity's content for timeToLive ms.
 */
package com.plattysoft.leonids;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import java.util.Random;

public class ParticleSystem {

    private final Activity activity;
    private final int maxParticles;
    private final Drawable drawable;
    private final long timeToLive;
    private final Random random = new Random();
    private float minScale = 1f, maxScale = 1f;
    private float minSpeed = 0.1f, maxSpeed = 0.1f;
    private float minRotation, maxRotation;
    private long fadeOutMillis;
    private Interpolator fadeInterpolator = new LinearInterpolator();

    public ParticleSystem(Activity activity, int maxParticles, int drawableRes, long timeToLive) {
        this.activity = activity;
        this.maxParticles = maxParticles;
        this.drawable = activity.getResources().getDrawable(drawableRes);
        this.timeToLive = timeToLive;
    }

    public ParticleSystem b(float min, float max) {
        minScale = min;
        maxScale = max;
        return this;
    }

    public ParticleSystem a(float min, float max) {
        minSpeed = min;
        maxSpeed = max;
        return this;
    }

    public ParticleSystem c(float min, float max) {
        minRotation = min;
        maxRotation = max;
        return this;
    }

    public ParticleSystem setFadeOut(long millis, Interpolator interpolator) {
        fadeOutMillis = millis;
        fadeInterpolator = interpolator;
        return this;
    }

    /** One burst of count particles (at most maxParticles) from the emitter's centre. */
    public void b(View emitter, int count) {
        final ViewGroup root = (ViewGroup) activity.findViewById(android.R.id.content);
        if (root == null || emitter == null) {
            return;
        }
        int[] rootPos = new int[2];
        int[] pos = new int[2];
        root.getLocationInWindow(rootPos);
        emitter.getLocationInWindow(pos);
        float cx = pos[0] - rootPos[0] + emitter.getWidth() / 2f;
        float cy = pos[1] - rootPos[1] + emitter.getHeight() / 2f;
        int n = Math.min(count, maxParticles);
        final Field field = new Field(activity, n, cx, cy);
        root.addView(field, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        ValueAnimator animator = ValueAnimator.ofFloat(0f, timeToLive);
        animator.setDuration(timeToLive);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                field.elapsed = (Float) animation.getAnimatedValue();
                field.invalidate();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                root.removeView(field);
            }
        });
        animator.start();
    }

    private float range(float min, float max) {
        return min + random.nextFloat() * (max - min);
    }

    /** The particles of one burst. */
    private class Field extends View {
        final float[] vx, vy, scale, rotSpeed;
        final float cx, cy;
        float elapsed;

        Field(Context context, int n, float cx, float cy) {
            super(context);
            this.cx = cx;
            this.cy = cy;
            vx = new float[n];
            vy = new float[n];
            scale = new float[n];
            rotSpeed = new float[n];
            for (int i = 0; i < n; i++) {
                double angle = random.nextDouble() * 2 * Math.PI;
                float speed = range(minSpeed, maxSpeed);
                vx[i] = (float) (Math.cos(angle) * speed);
                vy[i] = (float) (Math.sin(angle) * speed);
                scale[i] = range(minScale, maxScale);
                rotSpeed[i] = range(minRotation, maxRotation);
            }
        }

        @Override
        protected void onDraw(Canvas canvas) {
            int alpha = 255;
            long fadeStart = timeToLive - fadeOutMillis;
            if (fadeOutMillis > 0 && elapsed > fadeStart) {
                float f = fadeInterpolator.getInterpolation((elapsed - fadeStart) / fadeOutMillis);
                alpha = (int) (255 * (1 - Math.min(1f, f)));
            }
            int w = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : 16;
            int h = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : 16;
            drawable.setAlpha(alpha);
            for (int i = 0; i < vx.length; i++) {
                float x = cx + vx[i] * elapsed;
                float y = cy + vy[i] * elapsed;
                int hw = (int) (w * scale[i] / 2);
                int hh = (int) (h * scale[i] / 2);
                canvas.save();
                canvas.rotate(rotSpeed[i] * elapsed / 1000f, x, y);
                drawable.setBounds((int) x - hw, (int) y - hh, (int) x + hw, (int) y + hh);
                drawable.draw(canvas);
                canvas.restore();
            }
        }
    }
}
