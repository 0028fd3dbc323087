/*
 * Handles a failed binding request on the bind-phone page by hiding the progress dialog if it is
 * up and then showing the common failure toast.
 */
package com.lorrorex.courser.fragment.mylexue;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.util.ToastManager;

class BindErrorListener implements Response.ErrorListener {
    final BindPhoneFragment fragment;

    BindErrorListener(BindPhoneFragment ref) {
        fragment = ref;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // The dialog may be null or already closed, so both are checked before dismissing.
        if (fragment.progressDialog != null && fragment.progressDialog.isShowing()) {
            fragment.progressDialog.dismiss();
        }
        fragment.showToast(R.string.api_common_failed_tip, ToastManager.TOAST_TYPE.ERROR);
    }
}
