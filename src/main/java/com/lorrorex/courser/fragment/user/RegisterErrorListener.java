/*
 * On a Volley error for a RegisterFragment request, closes the progress dialog if one is showing
 * and then reports the failure through onRegisterFailed.
 */
package com.lorrorex.courser.fragment.user;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class RegisterErrorListener implements Response.ErrorListener {
    final RegisterFragment fragment;

    RegisterErrorListener(RegisterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // Both checks guard the dismiss, because the dialog may never have been created or may
        // already be closed.
        if (fragment.progressDialog != null && fragment.progressDialog.isShowing()) {
            fragment.progressDialog.dismiss();
        }
        fragment.onRegisterFailed();
    }
}
