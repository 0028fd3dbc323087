/*
 * On a login request's Volley error, closes the loading dialog if it is shown. It then sets
 * pendingLogin back to true and shows the fragment's login-failed feedback.
 */
package com.lorrorex.courser.fragment.user;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class LoginErrorListener implements Response.ErrorListener {
    final LoginFragment fragment;

    LoginErrorListener(LoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        if (fragment.loadingDialog != null && fragment.loadingDialog.isShowing()) {
            fragment.loadingDialog.dismiss();
        }
        // pendingLogin is the flag that the text watcher and the protocol listener combine with
        // the checkbox state to enable the login button.
        fragment.pendingLogin = true;
        fragment.showLoginFailed();
    }
}
