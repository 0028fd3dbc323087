/*
 * Any failed code-verification request, whatever the error, shows the verify fragment's
 * verification-failed dialog.
 */
package com.lorrorex.courser.fragment.mylexue;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class VerifyCodeErrorListener implements Response.ErrorListener {
    final BindPhoneVerifyFragment fragment;

    VerifyCodeErrorListener(BindPhoneVerifyFragment ref) {
        fragment = ref;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        fragment.showVerifyFailedDialog();
    }
}
