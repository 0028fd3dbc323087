/*
 * Volley error callback that only logs the failure under the PushIdUploader tag, writing an empty
 * reason when the error is null.
 */
package com.lorrorex.courser.api;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.lorrorex.courser.util.MyLogger;

/**
 * 推送号上传失败：只记日志，下次注册推送时再传
 */
final class PushIdErrorListener implements Response.ErrorListener {
    @Override
    public void onErrorResponse(VolleyError error) {
        MyLogger.e("PushIdUploader", "upload push id failed: " + (error == null ? "" : error.toString()));
    }
}
