/*
 * Forwards taps on the recharge history error view's retry controls to its onRetryClick; the
 * listener keeps no other state.
 */
package com.lorrorex.courser.view.shared.error;

import android.view.View;

/**
 * 重试按钮和图片的点击
 */
class RechargeErrorViewClickListener implements View.OnClickListener {

    final RechargeHistoryErrorView view;

    RechargeErrorViewClickListener(RechargeHistoryErrorView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        view.onRetryClick();
    }
}
