/*
 * Watches the new-password field, storing its text on ModifyPasswordActivity and recomputing
 * newPasswordFilled before calling refreshSubmitState.
 */
package com.lorrorex.courser.activity.mylexue;

import android.text.Editable;
import android.text.TextWatcher;

import com.lorrorex.courser.util.StringUtils;

import org.apache.http.util.TextUtils;

/**
 * 新密码：6 到 18 位且字符合法
 */
class NewPasswordTextWatcher implements TextWatcher {
    final ModifyPasswordActivity activity;

    NewPasswordTextWatcher(ModifyPasswordActivity activity) {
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
        activity.newPassword = s.toString();
        // For example, "abc12" has 5 characters and fails, while "abc123" passes if
        // isPasswordCorrect accepts it; 19 characters fail. The emptiness check uses
        // org.apache.http TextUtils.
        activity.newPasswordFilled = !TextUtils.isEmpty(activity.newPassword) && StringUtils.isPasswordCorrect(activity.newPassword)
                && activity.newPassword.length() >= 6 && activity.newPassword.length() <= 18;
        activity.refreshSubmitState();
    }
}
