/*
 * Reacts to the login failure dialog's buttons by comparing the fragment's counter with the
 * not-registered status.
 */
package com.lorrorex.courser.fragment.user;

import com.lorrorex.courser.view.PageNavigator;
import com.lorrorex.courser.view.widget.CustomDialog;

/**
 * 登录失败对话框：账号未注册（状态 13）时，确定按钮去注册。
 */
class LoginDialogCallback implements CustomDialog.CustomDialogListener {
    private static final int STATUS_NOT_REGISTERED = 13;
    final LoginFragment fragment;

    LoginDialogCallback(LoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onButtonClick(CustomDialog.DialogButton btn) {
        // The not-registered dialog's second button ("去注册", LoginResponseListener) reports Cancel.
        if (btn == CustomDialog.DialogButton.Cancel && fragment.counter == STATUS_NOT_REGISTERED
                && fragment.getHostActivity() != null) {
            // Any other button or counter value does nothing here. The host check keeps navigation
            // from running without an activity.
            PageNavigator.openAccountRegister(fragment.getHostActivity());
        }
    }
}
