/*
 * Error side of the feedback type tag request. It only logs the error under a fixed tag and leaves
 * the fragment untouched.
 */
package com.lorrorex.courser.fragment.feedback;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.lorrorex.courser.util.MyLogger;

/**
 * 标签请求失败时不显示标签，下次进入页面再请求。
 */
class FeedBackTypeTagErrorListener implements Response.ErrorListener {
    final HelpFeedBackFragment fragment;

    FeedBackTypeTagErrorListener(HelpFeedBackFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        MyLogger.d("HelpFeedBackFragment", "load feedback type tags failed: " + error);
    }
}
