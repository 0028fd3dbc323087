/*
 * On a Volley failure of the publish request, posts the fragment's refresh event and reports the
 * error through onPublishError with the generic code -1.
 */
package com.lorrorex.courser.fragment.mylexue;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class WebUploadErrorListener implements Response.ErrorListener {
    final WebUploadFileFragment fragment;

    WebUploadErrorListener(WebUploadFileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        fragment.postRefreshEvent();
        fragment.onPublishError(-1);
    }
}
