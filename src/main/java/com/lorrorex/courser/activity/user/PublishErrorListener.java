/*
 * Handles a failed Volley request when publishing a mood: the error is not inspected and the
 * activity's onPublishFailure path runs.
 */
package com.lorrorex.courser.activity.user;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class PublishErrorListener implements Response.ErrorListener {
    final EditMoodActivity activity;

    PublishErrorListener(EditMoodActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        activity.onPublishFailure();
    }
}
