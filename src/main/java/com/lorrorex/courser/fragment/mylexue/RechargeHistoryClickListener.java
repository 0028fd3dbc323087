/*
 * Click handler for the recharge action on the recharge history screen. An online config boolean,
 * read with a default of true, gates it: when false a toast asks the user to retry later;
 * otherwise the recharge payment page opens and an analytics event is logged.
 */
package com.lorrorex.courser.fragment.mylexue;

import android.view.View;

import com.lorrorex.courser.CourserApplication;
import com.lorrorex.courser.util.OnlineConfig;
import com.lorrorex.courser.util.ToastManager;
import com.lorrorex.courser.view.PageNavigator;

class RechargeHistoryClickListener implements View.OnClickListener {
    final MyWalletRechargeHistoryFragment fragment;

    RechargeHistoryClickListener(MyWalletRechargeHistoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // The key is the DEV and UPDATESYSTEM strings joined; with no stored value the default
        // true lets the click through.
        if (!OnlineConfig.getInstance().getBooleanOnlineValue(fragment.getContext(), OnlineConfig.getInstance().
                DEV + OnlineConfig.getInstance().UPDATESYSTEM, true)) {
            ToastManager.getInstance().showToast(fragment.getContext(), "系统调整中，请稍后操作");
        } else {
            PageNavigator.openRechargePay(fragment.getHostActivity());
            /** 第二次点击充值点 */
            CourserApplication.getAnalytics().onEvent("RechargeTwo");
        }
    }
}
