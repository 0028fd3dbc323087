/*
 * Volley error listener for the password change request.
 */
package com.lorrorex.courser.activity.mylexue;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * 修改密码请求失败：关闭进度框并提示。
 */
class ModifyPasswordErrorListener implements Response.ErrorListener {
    final ModifyPasswordActivity activity;

    ModifyPasswordErrorListener(ModifyPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // The dialog is dismissed only if it exists and is showing, so an error that arrives after
        // it has closed leaves it alone.
        if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
            activity.progressDialog.dismiss();
        }
        // onModifyFailure runs in every case.
        activity.onModifyFailure();
    }
}
