/*
 * Marks the code as valid exactly when the field holds four characters, then lets the fragment
 * recompute whether confirm can be pressed.
 */
package com.lorrorex.courser.fragment.mylexue;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 验证码为 4 位。
 */
class CodeTextWatcher implements TextWatcher {
    final BindPhoneFragment fragment;

    CodeTextWatcher(BindPhoneFragment ref) {
        fragment = ref;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Only the length counts here, so three or five characters are invalid.
        fragment.codeValid = s.length() == 4;
        fragment.updateConfirmState();
    }
}
