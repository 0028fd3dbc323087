/*
 * Watches the old-password field. After each edit, it copies the text to the activity, sets
 * oldPasswordFilled, and calls refreshSubmitState.
 */
package com.lorrorex.courser.activity.mylexue;

import android.text.Editable;
import android.text.TextWatcher;


import org.apache.http.util.TextUtils;

/**
 * 旧密码：非空即可
 */
class OldPasswordTextWatcher implements TextWatcher {
    final ModifyPasswordActivity activity;

    OldPasswordTextWatcher(ModifyPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Only emptiness is checked; unlike the new password, there is no length or character
        // rule.
        activity.oldPassword = s.toString();
        activity.oldPasswordFilled = !TextUtils.isEmpty(activity.oldPassword);
        activity.refreshSubmitState();
    }
}
