/*
 * Volley success callback for a reply upload: a non-null response whose isSeccuss is false has its
 * status, rpco and error_info passed to ResponseHandler; null and successful responses are
 * dropped.
 */
package com.lorrorex.courser.api;

import android.content.Context;

import com.android.volley.Response;
import com.lorrorex.courser.model.contact.UploadPostReplyData;

/**
 * 回帖上传的结果：出错状态交给 ResponseHandler
 */
final class PostReplyListener implements Response.Listener<UploadPostReplyData> {
    final Context context;

    PostReplyListener(Context context) {
        this.context = context;
    }

    @Override
    public void onResponse(UploadPostReplyData response) {
        if (response != null && !response.isSeccuss()) {
            ResponseHandler.handleStatus(context, response.status, response.rpco, response.error_info);
        }
    }
}
