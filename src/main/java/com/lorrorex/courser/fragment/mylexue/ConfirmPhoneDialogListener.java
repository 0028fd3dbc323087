/*
 * Answers the phone-confirmation dialog by asking the bind-phone fragment, reached through the
 * head-bar listener, to request a code. Every button except Ok does nothing.
 */
package com.lorrorex.courser.fragment.mylexue;

import com.lorrorex.courser.view.widget.CustomDialog;

/**
 * 确认手机号对话框：确定后发送验证码。
 */
class ConfirmPhoneDialogListener implements CustomDialog.CustomDialogListener {
    final BindPhoneHeadBarListener listener;

    ConfirmPhoneDialogListener(BindPhoneHeadBarListener ref) {
        listener = ref;
    }

    @Override
    public void onButtonClick(CustomDialog.DialogButton button) {
        if (button == CustomDialog.DialogButton.Ok) {
            listener.fragment.requestVerifyCode();
        }
    }
}
