/*
 * Turns the publish response into success or failure on the mood editor.
 */
package com.lorrorex.courser.activity.user;

import com.android.volley.Response;
import com.lorrorex.courser.api.ResponseHandler;
import com.lorrorex.courser.model.contact.ContractBase;

class PublishSuccessListener implements Response.Listener<ContractBase> {
    final EditMoodActivity activity;

    PublishSuccessListener(EditMoodActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(ContractBase response) {
        // When handleStatus returns true the status was dealt with there; only the progress is
        // dismissed, and neither success nor failure runs.
        if (response != null && ResponseHandler.handleStatus(activity, response.status, response.error_info)) {
            activity.dismissProgress();
            return;
        }
        if (response != null && response.isSeccuss()) {
            activity.onPublishSuccess();
        } else {
            // A null response and one where isSeccuss is false both count as failure.
            activity.onPublishFailure();
        }
    }
}
