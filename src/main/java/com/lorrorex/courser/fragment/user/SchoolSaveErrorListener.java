/*
 * Volley error callback that reports every ModifySchoolFragment failure through onSchoolSaveFailed
 * and ignores the VolleyError.
 */
package com.lorrorex.courser.fragment.user;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class SchoolSaveErrorListener implements Response.ErrorListener {
    final ModifySchoolFragment fragment;

    SchoolSaveErrorListener(ModifySchoolFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        fragment.onSchoolSaveFailed();
    }
}
