/*
 * Confirm handler for the exit dialog: it logs an Exit analytics event, discards BuryModel data
 * and releases BuryControl, and only then calls MainActivity.exitApp, so the tracking cleanup
 * finishes before the exit starts.
 */
package com.lorrorex.courser.activity.main;

import com.lorrorex.courser.CourserApplication;
import com.lorrorex.courser.business.bury.BuryControl;
import com.lorrorex.courser.business.bury.BuryModel;
import com.lorrorex.courser.util.DialogUtils;

class ExitDialogListener implements DialogUtils.OnExitDialogListener { //退出确认回调处理器
    final MainActivity activity;

    ExitDialogListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirmBtnClick() {
        CourserApplication.getAnalytics().onEvent("Exit");
        BuryModel.getInstance().killData();
        BuryControl.getInstance().releaseControl();
        activity.exitApp();
    }
}
