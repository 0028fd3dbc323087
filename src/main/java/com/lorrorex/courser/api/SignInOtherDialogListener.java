/*
 * Dialog callback that opens the register/login page with the stored context on any button click,
 * whichever button was pressed.
 */
package com.lorrorex.courser.api;

import android.content.Context;

import com.lorrorex.courser.view.PageNavigator;
import com.lorrorex.courser.view.widget.CustomDialog;

/**
 * 在其他设备登录的对话框：关闭后去重新登录
 */
final class SignInOtherDialogListener implements CustomDialog.CustomDialogListener {
    final Context context;

    SignInOtherDialogListener(Context context) {
        this.context = context;
    }

    @Override
    public void onButtonClick(CustomDialog.DialogButton btn) {
        PageNavigator.openRegisterLogin(context);
    }
}
