/*
 * Recomputes phone-number validity on each edit and refreshes the confirm state.
 */
package com.lorrorex.courser.fragment.mylexue;

import android.text.Editable;
import android.text.TextWatcher;

import com.lorrorex.courser.util.StringUtils;

/**
 * 手机号合法时才可发送验证码。
 */
class PhoneTextWatcher implements TextWatcher {
    final BindPhoneFragment fragment;

    PhoneTextWatcher(BindPhoneFragment ref) {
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
        fragment.phoneValid = StringUtils.isMobileNum(s.toString());
        // The send-code button follows phone validity only while canSendCode is set; otherwise the
        // button's enabled state is left as it is.
        if (fragment.canSendCode) {
            fragment.sendCodeButton.setEnabled(fragment.phoneValid);
        }
        fragment.updateConfirmState();
    }
}
