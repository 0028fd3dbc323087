/*
 * On a failed password-binding request, clears the fragment's submitting flag first and then lets
 * the fragment report the failure.
 */
package com.lorrorex.courser.fragment.mylexue;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class PasswordErrorListener implements Response.ErrorListener {
    final BindPasswordFragment fragment;

    PasswordErrorListener(BindPasswordFragment ref) {
        fragment = ref;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        fragment.submitting = false;
        fragment.onBindFailed();
    }
}
