/*
 * AnimatorListener run at the end of the wallet's scale-out.
 */
package com.lorrorex.courser.fragment.task;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/**
 * 钱包缩小消失后收起动画层。
 */
class WalletScaleOutListener extends AnimatorListenerAdapter {
    final MyTaskFragment fragment;

    WalletScaleOutListener(MyTaskFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        fragment.animContainer.setVisibility(View.GONE);
        // Clearing animationDone means a later tap on the animation layer no longer triggers the
        // hide runnable.
        fragment.animationDone = false;
    }
}
