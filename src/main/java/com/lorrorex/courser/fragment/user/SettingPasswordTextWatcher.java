/*
 * After each edit of RegisterSettingFragment's password field, stores the text, sets passwordValid
 * and shows either the error tip or the normal description. It then calls refreshSubmitState with
 * the flag already updated.
 */
package com.lorrorex.courser.fragment.user;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;

import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.util.StringUtils;

import org.apache.http.util.TextUtils;

class SettingPasswordTextWatcher implements TextWatcher {

    final RegisterSettingFragment fragment;

    SettingPasswordTextWatcher(RegisterSettingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        fragment.password = s.toString();
        // The password is valid only when it is non-empty, passes isPasswordCorrect and is 6 to 18
        // characters long. For example, 6 characters that pass the pattern check are valid, while
        // 19 characters are not.
        if (TextUtils.isEmpty(fragment.password) || !StringUtils.isPasswordCorrect(fragment.password) || fragment.password.length() < 6 || fragment.password.length() > 18) {
            fragment.passwordValid = false;
            fragment.passwordTip.setText(R.string.register_password_empty_tip);
            fragment.passwordTip.setTextColor(Color.parseColor("#ee2737"));

        } else {
            fragment.passwordValid = true;
            fragment.passwordTip.setText(R.string.account_password_des);
            fragment.passwordTip.setTextColor(Color.parseColor("#787878"));
        }
        // Because this call sits after the branch, every keystroke refreshes the submit state,
        // whether the password is valid or not.
        fragment.refreshSubmitState();
    }
}
