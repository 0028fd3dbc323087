/*
 * Volley error callback bound to exactly one of two fragments. The constructor used decides which
 * field is set, and the other field stays null.
 */
package com.lorrorex.courser.fragment.user;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * 重置密码请求失败：手机号重置页和设置新密码页共用。
 */
class ResetErrorListener implements Response.ErrorListener {
    final ResetPhoneFragment phoneFragment;
    final ResetPasswordFragment passwordFragment;

    ResetErrorListener(ResetPhoneFragment fragment) {
        this.phoneFragment = fragment;
        this.passwordFragment = null;
    }

    ResetErrorListener(ResetPasswordFragment fragment) {
        this.phoneFragment = null;
        this.passwordFragment = fragment;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // The phone page also has a progress dialog, which is closed if it is showing before
        // onResetFailed. The password page is told of the failure directly. If both fields were
        // null, nothing would happen.
        if (phoneFragment != null) {
            if (phoneFragment.progressDialog != null && phoneFragment.progressDialog.isShowing()) {
                phoneFragment.progressDialog.dismiss();
            }
            phoneFragment.onResetFailed();
        } else if (passwordFragment != null) {
            passwordFragment.onResetFailed();
        }
    }
}
