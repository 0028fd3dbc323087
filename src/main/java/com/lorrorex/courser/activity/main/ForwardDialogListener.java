/*
 * Forward-button callback for a dialog built through DialogUtils; a click is handed straight to
 * MainActivity.handleExitRetention, which holds all of the logic.
 */
package com.lorrorex.courser.activity.main;

import com.lorrorex.courser.util.DialogUtils;

class ForwardDialogListener implements DialogUtils.OnForwardDialogListener {
    final MainActivity activity;

    ForwardDialogListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onForwardBtnClick() {
        activity.handleExitRetention();
    }

}
