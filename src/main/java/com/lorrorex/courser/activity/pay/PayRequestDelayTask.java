/*
 * Delayed task that calls PayActivity.dismissDialogEnableButton unless the activity is already
 * finishing, so a closing screen is left alone.
 */
package com.lorrorex.courser.activity.pay;

/**
 * 微信、QQ 钱包发起支付 1.5 秒后收起加载框，用户从支付应用回来时可以再操作
 */
class PayRequestDelayTask implements Runnable {
    final PayActivity activity;

    PayRequestDelayTask(PayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (!activity.isFinishing()) {
            activity.dismissDialogEnableButton();
        }
    }
}
