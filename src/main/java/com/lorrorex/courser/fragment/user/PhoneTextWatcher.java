/*
 * Checks the RegisterFragment phone field again after each edit with StringUtils.isMobileNum. It
 * writes phoneValid and then calls refreshRegisterButton.
 */
package com.lorrorex.courser.fragment.user;

import android.text.Editable;
import android.text.TextWatcher;

import com.lorrorex.courser.util.StringUtils;

/**
 * 手机号合法时才可发送验证码。
 */
class PhoneTextWatcher implements TextWatcher {
    final RegisterFragment fragment;

    PhoneTextWatcher(RegisterFragment fragment) {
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
        String text = s.toString();
        fragment.phoneValid = StringUtils.isMobileNum(text);
        // sendCodeButton follows phoneValid only while canSendCode is true. Otherwise edits leave
        // the button's enabled state untouched.
        if (fragment.canSendCode) {
            fragment.sendCodeButton.setEnabled(fragment.phoneValid);
        }
        fragment.refreshRegisterButton();
    }
}
