/*
 * On a Volley error for a ResetPhoneFragment request, closes the progress dialog if it is showing.
 * It then reports the failure through onResetFailed, the same path a failed reset uses.
 */
package com.lorrorex.courser.fragment.user;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class SendCodeErrorListener implements Response.ErrorListener {
    final ResetPhoneFragment fragment;

    SendCodeErrorListener(ResetPhoneFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        if (fragment.progressDialog != null && fragment.progressDialog.isShowing()) {
            fragment.progressDialog.dismiss();
        }
        fragment.onResetFailed();
    }
}
