/*
 * Reports any Volley error on a comment post as code -1, which onPublishFailed treats as a generic
 * failure.
 */
package com.lorrorex.courser.fragment.course;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class PublishErrorListener implements Response.ErrorListener {
    final CourseEvaluateFragment fragment;

    PublishErrorListener(CourseEvaluateFragment f) {
        fragment = f;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        fragment.onPublishFailed(-1);
    }
}
