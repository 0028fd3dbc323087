/*
 * Handles the server reply to a login request for LoginFragment, reading and writing that
 * fragment's package-visible fields directly. The reply is ignored once the host activity is gone
 * or finishing. Otherwise the loading dialog is dismissed and the outcome is routed. Success hands
 * the profile to the fragment and then requests token info with the reply's session id. Known
 * failure statuses get a dialog or a toast, and a null reply shows the generic login failure.
 */
package com.lorrorex.courser.fragment.user;

import com.android.volley.Response;
import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.model.contact.UserProfile;
import com.lorrorex.courser.util.DialogUtils;
import com.lorrorex.courser.util.ToastManager;

/**
 * 登录响应回调
 */
class LoginResponseListener implements Response.Listener<UserProfile> {
    final LoginFragment fragment;

    LoginResponseListener(LoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(UserProfile response) {
        handleLoginResponse(response);
    }

    /*--登录请求响应---*/
    public void handleLoginResponse(UserProfile response) {
        // Stops before any UI work if there is no live host activity, so no dialog or toast is
        // shown on a closing screen.
        if (fragment == null || fragment.getHostActivity() == null || fragment.getHostActivity().isFinishing()) {
            return;
        }
        if (fragment.loadingDialog != null && fragment.loadingDialog.isShowing()) {
            fragment.loadingDialog.dismiss();
        }
        // pendingLogin is set before branching and cleared only on success, so every failure
        // status and a null reply leave it true.
        fragment.pendingLogin = true;
        if (response != null) {
            if (response.isSeccuss()) {
                fragment.pendingLogin = false;
                fragment.onLoginSuccess(response);
                // Token info is requested only after onLoginSuccess has run, using the session id
                // from this same reply.
                fragment.fetchTokenInfo(response.session_id);
            } else {
                if (13 == response.status) {
                    if (fragment.isAdded()) {
                        // For status 13, the server's error text is shown with an OK button and a
                        // register button, and both report to the fragment's dialogListener. The
                        // "" + prefix makes the message a String even when error_info is null.
                        DialogUtils.dialogMessage(fragment.getHostActivity(), "" + response.error_info, "", R.string.ok_text, R.string.login_goto_register, fragment.dialogListener);

                    }
                } else if (78 == response.status) {
                    if (fragment.isAdded())
                        fragment.showToast(R.string.status_account_forbidden_content, ToastManager.TOAST_TYPE.ERROR);
                } else {
                    if (fragment.isAdded())
                        DialogUtils.dialogSigleButtonMessage(fragment.getHostActivity(), "" + response.error_info, "", fragment.getResources().getString(R.string.ok_text), fragment.dialogListener);
                }
            }
            // Every non-null reply stores its raw status in counter, successful replies included.
            fragment.counter = response.status;
        } else {
            fragment.showLoginFailed();
        }
    }
}
