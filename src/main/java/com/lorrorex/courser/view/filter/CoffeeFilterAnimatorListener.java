/*
 * Called at the end of CoffeeFilterView's hide animation. It reads the owner's filterContainer and
 * popupWindow at that moment, and popupWindow must already be set because it is dismissed
 * directly.
 */
package com.lorrorex.courser.view.filter;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/**
 * 隐藏动画结束后把容器设为不可见，并关闭它所在的弹出窗口
 */
class CoffeeFilterAnimatorListener extends AnimatorListenerAdapter {

    final CoffeeFilterView owner;

    CoffeeFilterAnimatorListener(CoffeeFilterView owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        owner.filterContainer.setVisibility(View.GONE);
        owner.popupWindow.dismiss();
    }
}
