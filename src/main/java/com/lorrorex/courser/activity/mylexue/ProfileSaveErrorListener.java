/*
 * Volley error listener for saving the profile. Any network failure shows the same tip, via
 * showProfileUpdateTip, that a rejected save shows.
 */
package com.lorrorex.courser.activity.mylexue;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class ProfileSaveErrorListener implements Response.ErrorListener {
    final MyUserInfoActivity activity;

    ProfileSaveErrorListener(MyUserInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        activity.showProfileUpdateTip();
    }
}
