/*
 * Handles a failed profile submit request by showing the no-internet message anchored at the
 * gender row, whatever the error; nothing shows when tipHelper is null.
 */
package com.lorrorex.courser.activity.user;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ledsgxue.hjysd.R;

class SubmitProfileErrorListener implements Response.ErrorListener {
    final RegisterSupplyInfoActivity activity;

    SubmitProfileErrorListener(RegisterSupplyInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        if (activity.tipHelper != null) {
            activity.tipHelper.showMessage(activity.genderView, R.string.no_internet_available);
        }
    }
}
