/*
 * Handles the session reply for RegisterSettingFragment. A successful reply with a non-empty
 * session id continues to registerAccount with that id. Anything else is offered to
 * ResponseHandler.handleStatus, and onRegisterFailed runs when that returns false or the reply is
 * null.
 */
package com.lorrorex.courser.fragment.user;

import com.android.volley.Response;
import com.lorrorex.courser.api.ResponseHandler;
import com.lorrorex.courser.model.contact.SessionInfo;

import org.apache.http.util.TextUtils;

/**
 * 会话响应回调
 */
class SessionResponseListener implements Response.Listener<SessionInfo> {

    final RegisterSettingFragment fragment;

    SessionResponseListener(RegisterSettingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(SessionInfo response) {
        handleSessionResponse(response);
    }

    public void handleSessionResponse(SessionInfo response) {
        // A success status with an empty session id is still treated as a failure.
        if (response != null && response.isSeccuss() && !TextUtils.isEmpty(response.session_id)) {
            fragment.registerAccount(response.session_id);
        } else {
            if (response == null || !ResponseHandler.handleStatus(fragment.getHostActivity(), response.status, response.error_info))
                fragment.onRegisterFailed();
        }
    }
}
