/*
 * Handles the reply to a verification-code request made during registration in RegisterFragment.
 * Success starts the countdown, and status 11 opens a two-button dialog whose clicks go to
 * RegisterDialogListener. Any other status shows the server's error text, and a null reply calls
 * onRegisterFailed.
 */
package com.lorrorex.courser.fragment.user;

import com.android.volley.Response;
import com.lorrorex.courser.model.contact.ContractBase;
import com.lorrorex.courser.util.DialogUtils;

/**
 * 接收响应
 */
class RegisterResponseListener implements Response.Listener<ContractBase> {

    final RegisterFragment fragment;

    RegisterResponseListener(RegisterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(ContractBase response) {
        handleRegisterResponse(response);
    }

    public void handleRegisterResponse(ContractBase response) {//验证码注册信息
        // The progress dialog is dismissed before the host-activity check, so it closes even when
        // the rest of the handling is skipped.
        if (fragment.progressDialog != null && fragment.progressDialog.isShowing()) {
            fragment.progressDialog.dismiss();
        }
        if (fragment == null || fragment.getHostActivity() == null || fragment.getHostActivity().isFinishing()) {
            return;
        }
        if (response != null) {
            if (response.isSeccuss()) {
                //开始倒计时
                fragment.startCountdown();
            } else {
                if (11 == response.status) {
                    // A new RegisterDialogListener is created for each dialog with this listener
                    // as its parent, which is how it reaches the fragment's phone field and host
                    // activity.
                    DialogUtils.dialogMessage(fragment.getHostActivity(), "", "该手机号码已注册", "手机登录", "更改号码", new RegisterDialogListener(this));
                } else {
                    fragment.showError(response.error_info);
                }
            }
        } else {
            fragment.onRegisterFailed();
        }
    }
}
