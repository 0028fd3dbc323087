/*
 * Handles a failed save request in the registration guide: the submit loading is dismissed first,
 * then the activity shows its profile update tip, and the page does not advance.
 */
package com.lorrorex.courser.activity.user;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class RegisterGuideSaveErrorListener implements Response.ErrorListener {

    final RegisterGuideActivity registerGuideActivity;

    RegisterGuideSaveErrorListener(RegisterGuideActivity registerGuideActivity) {
        this.registerGuideActivity = registerGuideActivity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        registerGuideActivity.dismissSubmitLoading();
        registerGuideActivity.showProfileUpdateTip();
    }
}
