/*
 * A network failure on posting help feedback is passed to the fragment's failure handler with
 * null, since there is no server reply to give.
 */
package com.lorrorex.courser.fragment.feedback;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class HelpFeedBackErrorListener implements Response.ErrorListener {
    final HelpFeedBackFragment fragment;

    HelpFeedBackErrorListener(HelpFeedBackFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        fragment.onPostFailed(null);
    }
}
