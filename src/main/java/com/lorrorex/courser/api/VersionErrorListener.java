/*
 * Volley error callback that only logs the failure under the UpdateChecker tag, writing an empty
 * reason when the error is null.
 */
package com.lorrorex.courser.api;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.lorrorex.courser.util.MyLogger;

/**
 * 版本检查失败：只记日志，下次启动再查
 */
final class VersionErrorListener implements Response.ErrorListener {
    @Override
    public void onErrorResponse(VolleyError error) {
        MyLogger.e("UpdateChecker", "version check failed: " + (error == null ? "" : error.toString()));
    }
}
