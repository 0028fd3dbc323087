/*
 * Checks the RegisterFragment verification code field again after each edit. It sets codeValid and
 * then refreshes the register button.
 */
package com.lorrorex.courser.fragment.user;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 验证码为 4 位。
 */
class RegisterVerifyCodeTextWatcher implements TextWatcher {
    final RegisterFragment fragment;

    RegisterVerifyCodeTextWatcher(RegisterFragment fragment) {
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
        // Only the length is tested, not the characters. For example, "12ab" gives true, while
        // "123" or "12345" give false.
        fragment.codeValid = text.length() == 4;
        fragment.refreshRegisterButton();
    }
}
