/*
 * Handles the profile returned after a phone binding is submitted. It closes the progress dialog
 * and lets ResponseHandler act on any status it recognizes. It then passes the profile to
 * onBindSuccess on success or reports the failure according to the status. A null reply goes to
 * onSendCodeFailed.
 */
package com.lorrorex.courser.fragment.mylexue;

import com.android.volley.Response;
import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.api.ResponseHandler;
import com.lorrorex.courser.model.contact.UserProfile;
import com.lorrorex.courser.util.ToastManager;

class UserProfileListener implements Response.Listener<UserProfile> {
    final BindPhoneFragment fragment;

    UserProfileListener(BindPhoneFragment ref) {
        fragment = ref;
    }

    /*
     * (non-Javadoc)
     * @see com.android.volley.Response.Listener#onResponse(java.lang.Object)
     */
    @Override
    public void onResponse(UserProfile response) {
        handleProfileResponse(response);
    }

    /**
     * 处理用户信息返回结果
     */
    public void handleProfileResponse(UserProfile response) {
        // The dialog is dismissed first so that it never outlasts the reply, whichever branch
        // follows.
        if (fragment.progressDialog != null && fragment.progressDialog.isShowing()) {
            fragment.progressDialog.dismiss();
        }

        if (response != null) {
            // This code inspects the status itself only when handleStatus returns false.
            if (!ResponseHandler.handleStatus(fragment.getHostActivity(), response.status, response.error_info)) {
                // 绑定成功
                if (response.isSeccuss()) {
                    fragment.onBindSuccess(response);
                } else {
                    // 绑定失败
                    if (13 == response.status) {
                        fragment.showToast(R.string.dialog_login_failed_not_reg_tip, ToastManager.TOAST_TYPE.ERROR);
                    } else if (6 == response.status) {
                        fragment.showToast(R.string.bind_phone_matcher_error_tip, ToastManager.TOAST_TYPE.ERROR);
                    } else {
                        // Any status other than 13 or 6 shows error_info, including 11, which the
                        // binding-request listener turns into a dialog instead.
                        fragment.showToast(response.error_info, ToastManager.TOAST_TYPE.ERROR);
                    }
                }
            }
        } else {
            fragment.onSendCodeFailed();
        }
    }
}
