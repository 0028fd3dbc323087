/*
 * Turns the code-verification reply into the next step or a failure dialog, after a shared status
 * check.
 */
package com.lorrorex.courser.fragment.mylexue;

import com.android.volley.Response;
import com.lorrorex.courser.api.ResponseHandler;
import com.lorrorex.courser.model.contact.ContractBase;

/**
 * 验证码校验结果：通过后进入下一步，否则弹出验证失败。
 */
class VerifyCodeSuccessListener implements Response.Listener<ContractBase> {
    final BindPhoneVerifyFragment fragment;

    VerifyCodeSuccessListener(BindPhoneVerifyFragment ref) {
        fragment = ref;
    }

    @Override
    public void onResponse(ContractBase response) {
        // When the shared status handler returns true, this listener stops. A null response skips
        // that check and falls through to the failed dialog.
        if (response != null && ResponseHandler.handleStatus(fragment.getHostActivity(), response.status, response.error_info)) {
            return;
        }
        if (response != null && response.isSeccuss()) {
            fragment.openRegisterAndLogin();
        } else {
            fragment.showVerifyFailedDialog();
        }
    }
}
