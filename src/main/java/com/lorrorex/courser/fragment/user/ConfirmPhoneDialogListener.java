/*
 * Reaches the reset phone fragment through the head bar listener. A verify code is requested only
 * when the dialog's Ok button is pressed, and any other button does nothing.
 */
package com.lorrorex.courser.fragment.user;

import com.lorrorex.courser.view.widget.CustomDialog;

/**
 * 确认手机号后发送验证码。
 */
class ConfirmPhoneDialogListener implements CustomDialog.CustomDialogListener {
    final ResetPhoneHeadBarListener listener;

    ConfirmPhoneDialogListener(ResetPhoneHeadBarListener listener) {
        this.listener = listener;
    }

    @Override
    public void onButtonClick(CustomDialog.DialogButton btn) {
        if (btn == CustomDialog.DialogButton.Ok) {
            listener.fragment.requestVerifyCode();
        }
    }
}
