/*
 * Follows the wallet bounce animation: it plays the coin sound when the bounce starts, and when it
 * ends it schedules the fragment's hide runnable for 1.5 seconds later.
 */
package com.lorrorex.courser.fragment.task;

import android.animation.Animator;

import com.lorrorex.courser.CourserApplication;

class CoinAnimatorListener implements Animator.AnimatorListener {
    final MyTaskFragment fragment;

    CoinAnimatorListener(MyTaskFragment fragment) {
        this.fragment=fragment;
    }

    @Override
    public void onAnimationStart(Animator animator) {
        fragment.playCoinSound();
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        CourserApplication.getMainHandler().postDelayed(fragment.hideRunnable, 1500);
        // scheduleAnimation checks this flag to decide whether to reuse the still-visible wallet.
        fragment.animationDone = true;
    }

    @Override
    public void onAnimationCancel(Animator animator) {
    }

    @Override
    public void onAnimationRepeat(Animator animator) {
    }
}
