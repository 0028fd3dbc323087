/*
 * On a Volley error from the request it is attached to, closes the role fans fragment's loading
 * dialog if it is up. It then shows the common failure toast as an error.
 */
package com.lorrorex.courser.fragment.teacher;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.util.ToastManager;

class FanActionErrorListener implements Response.ErrorListener {
    final TeacherRoleFansListFragment fragment;

    FanActionErrorListener(TeacherRoleFansListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // Both checks are needed, because the dialog may never have been created or may already be
        // closed.
        if (fragment.loadingDialog != null && fragment.loadingDialog.isShowing()) {
            fragment.loadingDialog.dismiss();
        }
        fragment.showToast(R.string.api_common_failed_tip, ToastManager.TOAST_TYPE.ERROR);
    }
}
