package com.lorrorex.courser.activity.mylexue;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class LoginSuccessListener implements Response.ErrorListener {
    final MyUserInfoActivity activity;

    LoginSuccessListener(MyUserInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        activity.showProfileUpdateTip();
    }
}
