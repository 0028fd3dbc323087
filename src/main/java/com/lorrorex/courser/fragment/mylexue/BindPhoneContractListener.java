/*
 * Handles the server reply to a binding request in the phone binding form. It first closes the
 * fragment's progress dialog and lets ResponseHandler act on any status it recognizes. It then
 * starts the code countdown on success or reports the failure according to the status. A status of
 * 11 opens a two-button dialog whose clicks go to BindPhoneDialogListener, which reaches the
 * fragment again through this listener.
 */
package com.lorrorex.courser.fragment.mylexue;

import android.text.TextUtils;

import com.android.volley.Response;
import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.api.ResponseHandler;
import com.lorrorex.courser.model.contact.ContractBase;
import com.lorrorex.courser.util.DialogUtils;
import com.lorrorex.courser.util.ToastManager;

class BindPhoneContractListener implements Response.Listener<ContractBase> {
    final BindPhoneFragment fragment;

    BindPhoneContractListener(BindPhoneFragment ref) {
        fragment = ref;
    }

    /*
     * (non-Javadoc)
     * @see com.android.volley.Response.Listener#onResponse(java.lang.Object)
     */
    @Override
    public void onResponse(ContractBase baseData) {
        handleBindResponse(baseData);
    }

    /**
     * 响应获取绑定请求
     */
    public void handleBindResponse(ContractBase baseData) {
        // The dialog is closed before any branch, so it does not stay up after a success, a
        // failure or a null reply.
        if (fragment.progressDialog != null && fragment.progressDialog.isShowing()) {
            fragment.progressDialog.dismiss();
        }

        if (baseData != null) {
            // This code reads the status itself only when handleStatus returns false.
            if (!ResponseHandler.handleStatus(fragment.getHostActivity(), baseData.status, baseData.error_info)) {
                if (baseData.isSeccuss()) {
                    // 开始倒计时
                    fragment.startCountDown();
                } else {
                    // Statuses 13 and 6 show fixed string resources, and any other failure status
                    // shows the server's error_info as an error toast.
                    if (13 == baseData.status) {
                        fragment.showToast(R.string.dialog_login_failed_not_reg_tip, ToastManager.TOAST_TYPE.ERROR);
                    } else if (6 == baseData.status) {
                        fragment.showToast(R.string.bind_phone_matcher_error_tip, ToastManager.TOAST_TYPE.ERROR);
                    } else if (11 == baseData.status) {
                        // An empty or null error_info falls back to a fixed message, so the dialog
                        // always has body text.
                        String errorInfo = TextUtils.isEmpty(baseData.error_info) ? "该手机号码已注册" : baseData.error_info;
                        DialogUtils.dialogMessage(fragment.getHostActivity(), "", errorInfo,
                                "手机登录", "更改号码", new BindPhoneDialogListener(this));
                    } else {
                        fragment.showToast(baseData.error_info, ToastManager.TOAST_TYPE.ERROR);
                    }
                }
            }
        } else {
            // A null reply is passed to onSendCodeFailed instead of being shown as a toast.
            fragment.onSendCodeFailed();
        }
    }
}
