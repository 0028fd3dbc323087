/*
 * A single watcher for both the phone and password inputs. After any edit it re-reads both fields
 * into the fragment, so either field's change re-checks both.
 */
package com.lorrorex.courser.fragment.user;

import android.text.Editable;
import android.text.TextWatcher;

import com.lorrorex.courser.util.StringUtils;

/**
 * 手机号和密码都合法且勾选协议时才可登录。
 */
class LoginTextWatcher implements TextWatcher {
    final LoginFragment fragment;

    LoginTextWatcher(LoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        fragment.phoneNum = fragment.usernameInput.getText().toString();
        fragment.password = fragment.passwordInput.getText().toString();
        // The password must be 6 to 18 characters inclusive, so 5 or 19 fails. pendingLogin holds
        // the input check alone, so the protocol listener can reuse it.
        fragment.pendingLogin = StringUtils.isMobileNum(fragment.phoneNum)
                && fragment.password.length() >= 6 && fragment.password.length() <= 18;
        // The button also needs the agreement box checked, so valid input alone does not enable
        // login.
        fragment.loginButton.setEnabled(fragment.pendingLogin && fragment.protocolCheckBox.isChecked());
    }
}
