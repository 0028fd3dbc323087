/*
 * Listener for the coin flight animation that shows the coin at its starting point and, when the
 * flight ends, hands off to the wallet animator given at construction.
 */
package com.lorrorex.courser.fragment.task;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/**
 * 金币从任务处出发，落进钱包后隐藏金币并让钱包弹一下。
 */
class CoinFlyEndListener extends AnimatorListenerAdapter {
    final MyTaskFragment fragment;
    final float startX;
    final float startY;
    final Animator walletAnimator;

    CoinFlyEndListener(MyTaskFragment fragment, float startX, float startY, Animator walletAnimator) {
        this.fragment = fragment;
        this.startX = startX;
        this.startY = startY;
        this.walletAnimator = walletAnimator;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        // The coin is placed at the start point before it becomes visible, so it does not flash at
        // its previous position.
        fragment.coinPic.setX(startX);
        fragment.coinPic.setY(startY);
        fragment.coinPic.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        fragment.coinPic.setVisibility(View.INVISIBLE);
        // walletAnimator starts only after the coin has been hidden.
        walletAnimator.start();
    }
}
