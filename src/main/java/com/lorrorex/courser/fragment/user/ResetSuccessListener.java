/*
 * Processes the ContractBase reply to a ResetPhoneFragment reset request. It always closes a
 * showing progress dialog first and then picks a single outcome: failure, handled status, success,
 * error toast, or generic failure.
 */
package com.lorrorex.courser.fragment.user;

import com.android.volley.Response;
import com.lorrorex.courser.api.ResponseHandler;
import com.lorrorex.courser.model.contact.ContractBase;
import com.lorrorex.courser.util.ToastManager;

import org.apache.http.util.TextUtils;

class ResetSuccessListener implements Response.Listener<ContractBase> {
    final ResetPhoneFragment fragment;

    ResetSuccessListener(ResetPhoneFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(ContractBase result) {
        if (fragment.progressDialog != null && fragment.progressDialog.isShowing()) {
            fragment.progressDialog.dismiss();
        }
        if (result == null) {
            fragment.onResetFailed();
            return;
        }
        // handleStatus runs before isSeccuss is checked. When it returns true, this listener does
        // nothing more.
        if (ResponseHandler.handleStatus(fragment.getHostActivity(), result.status, result.error_info)) {
            return;
        }
        if (result.isSeccuss()) {
            fragment.onResetSuccess();
        } else if (!TextUtils.isEmpty(result.error_info)) {
            fragment.showToast(result.error_info, ToastManager.TOAST_TYPE.ERROR);
        } else {
            fragment.onResetFailed();
        }
    }
}
