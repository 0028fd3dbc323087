/*
 * Handles the ContractBase reply to a ResetVerifyFragment code check. A success opens the reset
 * password page, and anything else shows the verify failure dialog.
 */
package com.lorrorex.courser.fragment.user;

import com.android.volley.Response;
import com.lorrorex.courser.api.ResponseHandler;
import com.lorrorex.courser.model.contact.ContractBase;

/**
 * 验证码正确后进入设置新密码页，否则提示验证失败。
 */
class VerifyCodeSuccessListener implements Response.Listener<ContractBase> {
    final ResetVerifyFragment fragment;

    VerifyCodeSuccessListener(ResetVerifyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(ContractBase result) {
        // A null result skips handleStatus and falls through to showVerifyFailedDialog. A status
        // that ResponseHandler handles returns early, and neither page action runs.
        if (result != null && ResponseHandler.handleStatus(fragment.getHostActivity(), result.status, result.error_info)) {
            return;
        }
        if (result != null && result.isSeccuss()) {
            fragment.openResetPasswordPage();
        } else {
            fragment.showVerifyFailedDialog();
        }
    }
}
