/*
 * Hides the action bar's evaluate view when run, but only if the view exists and is still visible.
 */
package com.lorrorex.courser.view.shared;

import android.view.View;

/**
 * 适时的隐藏底部评论控件
 */
class HideEvaluateTask implements Runnable {

    final ActionBar actionBar;

    HideEvaluateTask(ActionBar actionBar) {
        this.actionBar = actionBar;
    }

    @Override
    public void run() {
        if (actionBar.evaluateView != null && actionBar.evaluateView.getVisibility() == View.VISIBLE) {
            actionBar.hideEvaluate();
        }
    }
}
