/*
 * Handles the profile submit response on the supplementary profile page: success saves and closes,
 * while failure shows a tip at the gender row.
 */
package com.lorrorex.courser.activity.user;

import com.android.volley.Response;
import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.api.ResponseHandler;
import com.lorrorex.courser.model.contact.ContractBase;

class SubmitProfileSuccessListener implements Response.Listener<ContractBase> {
    final RegisterSupplyInfoActivity activity;

    SubmitProfileSuccessListener(RegisterSupplyInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(ContractBase response) {
        // A status taken by handleStatus stops here without any tip.
        if (response != null && ResponseHandler.handleStatus(activity, response.status, response.error_info)) {
            return;
        }
        if (response != null && response.isSeccuss()) {
            activity.saveProfileAndFinish();
        } else if (activity.tipHelper != null) {
            activity.tipHelper.showMessage(activity.genderView, R.string.api_update_user_profile_request_tip);
        }
    }
}
