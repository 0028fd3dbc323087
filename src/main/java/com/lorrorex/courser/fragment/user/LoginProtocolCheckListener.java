/*
 * When the agreement box toggles, the login button is enabled only if the box is now checked and
 * pendingLogin, set by the text watcher, is true.
 */
package com.lorrorex.courser.fragment.user;

import android.widget.CompoundButton;

/**
 * 未同意用户协议时不能登录。
 */
class LoginProtocolCheckListener implements CompoundButton.OnCheckedChangeListener {
    final LoginFragment fragment;

    LoginProtocolCheckListener(LoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        fragment.loginButton.setEnabled(isChecked && fragment.pendingLogin);
    }
}
