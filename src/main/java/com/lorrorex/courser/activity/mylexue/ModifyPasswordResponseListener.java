/*
 * Handles the change-password response. The progress dialog is dismissed first in every case, and
 * a null body then calls onModifyFailure. If ResponseHandler.handleStatus handles the status,
 * nothing more happens. Otherwise success calls onModifySuccess, status 17 shows the
 * login-password failure tip, and any other status shows the common failure tip.
 */
package com.lorrorex.courser.activity.mylexue;

import com.android.volley.Response;
import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.api.ResponseHandler;
import com.lorrorex.courser.model.contact.ContractBase;
import com.lorrorex.courser.util.ToastManager;

class ModifyPasswordResponseListener implements Response.Listener<ContractBase> {
    final ModifyPasswordActivity activity;

    ModifyPasswordResponseListener(ModifyPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(ContractBase response) {
        handleResponse(response);
    }

    public void handleResponse(ContractBase data) {
        // Dismissed before the body is checked, so every outcome closes the dialog.
        if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
            activity.progressDialog.dismiss();
        }

        if (data != null) {
            if (!ResponseHandler.handleStatus(activity, data.status, data.error_info)) {
                if (data.isSeccuss()) {
                    activity.onModifySuccess();
                } else if (17 == data.status) {
                    activity.showCenterToast(R.string.dialog_login_pwd_failed_tip, ToastManager.TOAST_TYPE.ERROR);
                } else {
                    activity.showCenterToast(R.string.api_common_failed_tip, ToastManager.TOAST_TYPE.ERROR);
                }
            }
        } else {
            activity.onModifyFailure();
        }
    }
}
