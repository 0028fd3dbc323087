/*
 * Handles the server reply after a verification code is requested for the phone reset. It first
 * dismisses any showing progress dialog, then lets ResponseHandler handle the status. An unhandled
 * success starts the resend countdown, while failures show an error toast chosen by status code,
 * falling back to the server's error_info. A null reply calls onResetFailed.
 */
package com.lorrorex.courser.fragment.user;

import com.android.volley.Response;
import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.api.ResponseHandler;
import com.lorrorex.courser.model.contact.ContractBase;
import com.lorrorex.courser.util.ToastManager;

class ResetPhoneResponseListener implements Response.Listener {
    final ResetPhoneFragment fragment;

    ResetPhoneResponseListener(ResetPhoneFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(Object response) {
        this.handleResponse((ContractBase) response);
    }

    public void handleResponse(ContractBase result) {
        // The dialog is dismissed before the reply is inspected, so it closes on every path,
        // including a null result.
        if (fragment.progressDialog != null && fragment.progressDialog.isShowing()) {
            fragment.progressDialog.dismiss();
        }
        if (result != null) {
            boolean handled = ResponseHandler.handleStatus(fragment.getHostActivity(), result.status, result.error_info);
            if (!handled) {
                if (result.isSeccuss()) {
                    fragment.startResendCountdown();
                } else if (13 == result.status) {//用户未注册
                    fragment.showToast(R.string.dialog_login_failed_not_reg_tip, ToastManager.TOAST_TYPE.ERROR);
                } else if (6 == result.status) {
                    fragment.showToast(R.string.bind_phone_matcher_error_tip, ToastManager.TOAST_TYPE.ERROR);
                } else {
                    fragment.showToast(result.error_info, ToastManager.TOAST_TYPE.ERROR);
                }
            }
        } else {
            fragment.onResetFailed();
        }

    }
}
