/*
 * On a failed send-code request, dismisses the progress dialog if it is showing, then lets the
 * bind-phone fragment handle the failure. The error itself is ignored.
 */
package com.lorrorex.courser.fragment.mylexue;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class SendCodeErrorListener implements Response.ErrorListener {
    final BindPhoneFragment fragment;

    SendCodeErrorListener(BindPhoneFragment ref) {
        fragment = ref;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        if (fragment.progressDialog != null && fragment.progressDialog.isShowing()) {
            fragment.progressDialog.dismiss();
        }
        fragment.onSendCodeFailed();
    }
}
