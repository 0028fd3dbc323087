/*
 * Volley error callback tied to exactly one of RegisterFragment or ResetVerifyFragment. The
 * constructor used decides which field is set, and the other field stays null.
 */
package com.lorrorex.courser.fragment.user;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * 验证码请求失败：注册页发送验证码失败，或找回密码页校验验证码失败。
 */
class VerifyCodeErrorListener implements Response.ErrorListener {
    final RegisterFragment registerFragment;
    final ResetVerifyFragment verifyFragment;

    VerifyCodeErrorListener(RegisterFragment fragment) {
        this.registerFragment = fragment;
        this.verifyFragment = null;
    }

    VerifyCodeErrorListener(ResetVerifyFragment fragment) {
        this.registerFragment = null;
        this.verifyFragment = fragment;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // On the register page, a showing progress dialog is closed before onRegisterFailed. On
        // the verify page, only showVerifyFailedDialog runs. If both fields are null, the error is
        // dropped.
        if (registerFragment != null) {
            if (registerFragment.progressDialog != null && registerFragment.progressDialog.isShowing()) {
                registerFragment.progressDialog.dismiss();
            }
            registerFragment.onRegisterFailed();
        } else if (verifyFragment != null) {
            verifyFragment.showVerifyFailedDialog();
        }
    }
}
