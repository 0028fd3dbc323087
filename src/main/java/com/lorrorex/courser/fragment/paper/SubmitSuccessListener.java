package com.lorrorex.courser.fragment.paper;

import com.android.volley.Response;

/**
 * The answers were uploaded: the paper is reported as submitted and the page closes.
 */
class SubmitSuccessListener implements Response.Listener<String> {
    final QuestionPaperFragment fragment;

    SubmitSuccessListener(QuestionPaperFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(String response) {
        fragment.onSubmitSuccess();
    }
}
