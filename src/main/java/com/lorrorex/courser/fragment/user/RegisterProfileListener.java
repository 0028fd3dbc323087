/*
 * Handles the user-profile reply that follows registration in RegisterFragment. The progress
 * dialog is dismissed first. Failures are then reported, and success is passed to TalkingData and
 * the fragment.
 */
package com.lorrorex.courser.fragment.user;

import com.android.volley.Response;
import com.lorrorex.courser.api.ResponseHandler;
import com.lorrorex.courser.model.contact.UserProfile;

/**
 * 注册后用户信息响应回调
 *
 */
class RegisterProfileListener implements Response.Listener<UserProfile> {

    final RegisterFragment fragment;

    RegisterProfileListener(RegisterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(UserProfile response) {
        handleProfileResponse(response);
    }

    public void handleProfileResponse(UserProfile response) {
        if (fragment.progressDialog != null && fragment.progressDialog.isShowing()) {
            fragment.progressDialog.dismiss();
        }
        if (response == null || !response.isSeccuss()) {
            // For a non-null reply, handleStatus is tried first. The fragment's error is shown
            // only when that call returns false or the reply is null; a null reply uses the fixed
            // text 注册失败.
            if (response == null || !ResponseHandler.handleStatus(fragment.getHostActivity(), response.status, response.error_info)) {
                fragment.showError(response != null ? response.error_info : "注册失败");
            }
            return;
        }
        // The registration is reported to TalkingData with the server's user id before the
        // fragment is told of success.
        com.tendcloud.appcpa.TalkingDataAppCpa.onRegister(response.user_id);
        fragment.onRegisterSuccess(response);
    }
}
