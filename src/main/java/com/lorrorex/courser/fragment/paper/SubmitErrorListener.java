/*
 * Volley error callback that reports failure to the fragment by calling onSubmitFailure; the
 * VolleyError argument is neither inspected nor logged.
 */
package com.lorrorex.courser.fragment.paper;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class SubmitErrorListener implements Response.ErrorListener {
    final QuestionPaperFragment fragment;

    SubmitErrorListener(QuestionPaperFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        fragment.onSubmitFailure();
    }
}
