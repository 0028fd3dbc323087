/*
 * Runs an endlessly repeating 1.5 s animator whose fraction, from 0 to 1, is pushed into a
 * ShimmerTextView's band position. It turns the view's shimmer on at start and off when the
 * animator ends, and start cancels any previous animator first.
 */
package com.lorrorex.courser.volunteer;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;

/**
 * Sweeps the shimmer over a ShimmerTextView again and again until cancelled.
 */
public class ShimmerAnimator {
    private static final long DURATION = 1500;
    private ValueAnimator animator;

    public void start(final ShimmerTextView view) {
        if (view == null) {
            return;
        }
        cancel();
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(DURATION);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                view.setShimmerProgress((Float) animation.getAnimatedValue());
            }
        });
        // Cancelling an Animator also delivers onAnimationEnd, so cancel() turns the shimmer off;
        // with INFINITE repeats, cancelling is the only way it ends.
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                view.setShimmering(false);
            }
        });
        view.setShimmering(true);
        animator.start();
    }

    public boolean isAnimating() {
        return animator != null && animator.isRunning();
    }

    public void cancel() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }
}
