/*
 * On a Volley error for the platform login request, reaches LoginFragment through the
 * PlatformInfoCallback's fragment field and shows the login failure. The error details are unused.
 */
package com.lorrorex.courser.fragment.user;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class PlatformLoginErrorListener implements Response.ErrorListener {
    final PlatformInfoCallback listener;

    PlatformLoginErrorListener(PlatformInfoCallback listener) {
        this.listener = listener;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        listener.fragment.showLoginFailed();
    }
}
