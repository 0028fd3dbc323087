/*
 * Dialog callback that opens the register/login page with the stored context on any button click,
 * whichever button was pressed.
 */
package com.lorrorex.courser.api;

import android.content.Context;

import com.lorrorex.courser.view.PageNavigator;
import com.lorrorex.courser.view.widget.CustomDialog;

/**
 * 账号被禁用的对话框：关闭后回到登录页
 */
final class ForbiddenDialogListener implements CustomDialog.CustomDialogListener {
    final Context context;

    ForbiddenDialogListener(Context context) {
        this.context = context;
    }

    @Override
    public void onButtonClick(CustomDialog.DialogButton btn) {
        PageNavigator.openRegisterLogin(context);
    }
}
