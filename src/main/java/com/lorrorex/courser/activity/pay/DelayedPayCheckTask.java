/*
 * Delayed task that hides ProductPayActivity's loading dialog. It is skipped once the activity is
 * finishing, so a closing screen is not touched.
 */
package com.lorrorex.courser.activity.pay;

/**
 * 微信、QQ 钱包、家长代付发起 1.5 秒后收起加载框
 */
class DelayedPayCheckTask implements Runnable {
    final ProductPayActivity activity;

    DelayedPayCheckTask(ProductPayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (!activity.isFinishing()) {
            activity.dismissLoading();
        }
    }
}
