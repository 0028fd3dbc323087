/*
 * Handles the reply to a verification code resend on the verify screen. A null reply calls
 * onResendFailed. Otherwise, when ResponseHandler does not handle the status, success restarts the
 * countdown and failure writes a send-code error into errorText.
 */
package com.lorrorex.courser.fragment.user;

import com.android.volley.Response;
import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.api.ResponseHandler;
import com.lorrorex.courser.model.contact.ContractBase;

class VerifyResponseListener implements Response.Listener {
    final ResetVerifyFragment fragment;

    VerifyResponseListener(ResetVerifyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(Object response) {
        this.handleResponse((ContractBase) response);
    }

    public void handleResponse(ContractBase result) {
        if (result != null) {
            boolean handled = ResponseHandler.handleStatus(fragment.getHostActivity(), result.status, result.error_info);
            if (!handled) {
                if (result.isSeccuss()) {
                    fragment.restartCountdown();
                } else {
                    fragment.errorText.setText(R.string.dialog_send_code_error_tip);
                }
            }
        } else {
            fragment.onResendFailed();
        }
    }
}
