/*
 * Volley error callback that shows LoginFragment's login failure and ignores the VolleyError.
 */
package com.lorrorex.courser.fragment.user;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class UserNameErrorListener implements Response.ErrorListener {
    final LoginFragment fragment;

    UserNameErrorListener(LoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        fragment.showLoginFailed();
    }
}
