/*
 * Checks the RegisterFragment password field again after each edit. It stores passwordValid and
 * then calls refreshRegisterButton so the button follows the new value.
 */
package com.lorrorex.courser.fragment.user;

import android.text.Editable;
import android.text.TextWatcher;

import com.lorrorex.courser.util.StringUtils;

/**
 * 密码 6 到 18 位且字符合法。
 */
class RegisterPasswordTextWatcher implements TextWatcher {
    final RegisterFragment fragment;

    RegisterPasswordTextWatcher(RegisterFragment fragment) {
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
        // The length bounds are tested before StringUtils.isPasswordCorrect. For example, "abc12"
        // (5) fails without that call, "abc123" (6) depends on it, and 19 characters fail.
        fragment.passwordValid = text.length() >= 6 && text.length() <= 18 && StringUtils.isPasswordCorrect(text);
        fragment.refreshRegisterButton();
    }
}
