/*
 * Dialog callback that opens the register/login page with the stored context only when the Ok
 * button is pressed; any other button leaves the user where they are.
 */
package com.lorrorex.courser.api;

import android.content.Context;

import com.lorrorex.courser.view.PageNavigator;
import com.lorrorex.courser.view.widget.CustomDialog;

/**
 * 登录过期对话框：确定后去重新登录
 */
final class TimeOutDialogListener implements CustomDialog.CustomDialogListener {
    final Context context;

    TimeOutDialogListener(Context context) {
        this.context = context;
    }

    @Override
    public void onButtonClick(CustomDialog.DialogButton btn) {
        if (btn == CustomDialog.DialogButton.Ok) {
            PageNavigator.openRegisterLogin(context);
        }
    }
}
