/*
 * Handles the server reply to a password reset. A null reply calls onResetFailed. Otherwise
 * ResponseHandler gets the first chance at the status; an unhandled reply calls onResetSuccess on
 * success or shows a generic failure tip in the tip text.
 */
package com.lorrorex.courser.fragment.user;

import android.graphics.Color;

import com.android.volley.Response;
import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.api.ResponseHandler;
import com.lorrorex.courser.model.contact.ContractBase;

class ResetPasswordResponseListener implements Response.Listener {
    final ResetPasswordFragment fragment;

    ResetPasswordResponseListener(ResetPasswordFragment fragment) {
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
                    fragment.onResetSuccess();
                } else {
                    // Failure is shown inline in the tip text here; onResetFailed is reached only
                    // for a null reply.
                    fragment.tipText.setText(R.string.api_common_failed_tip);
                    fragment.tipText.setTextColor(Color.parseColor("#ee2737"));
                }
            }
        } else {
            fragment.onResetFailed();
        }

    }
}
