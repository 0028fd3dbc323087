/*
 * Keeps a single checked payment-mode row, with MultiPayPlatView's checkedView holding the current
 * choice, and reports each new choice to the outside listener.
 */
package com.lorrorex.courser.view.mylexue;

import android.view.View;

/**
 * 支付方式单选：勾选一行时取消上一行，并通知外部支付方式变化。
 */
class PayPlatCheckListener implements com.lorrorex.courser.view.shared.CheckboxBaseItemView.OnCheckListener {
    final MultiPayPlatView view;

    PayPlatCheckListener(MultiPayPlatView view) {
        this.view = view;
    }

    @Override
    public void onCheckChanged(View v, boolean check) {
        // Unchecks and other view types are ignored, so clearing a row never changes checkedView.
        if (!check || !(v instanceof RechargePayMoneyModeItemView)) {
            return;
        }
        RechargePayMoneyModeItemView checked = (RechargePayMoneyModeItemView) v;
        // Checking the same row again skips the uncheck but still notifies the listener.
        if (view.checkedView != null && view.checkedView != checked) {
            view.checkedView.setChecked(false);
        }
        view.checkedView = checked;
        if (view.payPlatChangeListener != null) {
            view.payPlatChangeListener.onPayPlatChanged(checked.getPayType());
        }
    }
}
