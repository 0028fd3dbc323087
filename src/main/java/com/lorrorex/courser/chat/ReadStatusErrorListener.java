/*
 * Volley error callback for the read status report; it only writes a debug log line and leaves
 * MessageHelper untouched, so nothing is retried from here.
 */
package com.lorrorex.courser.chat;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.lorrorex.courser.util.MyLogger;

/**
 * 已读状态上报失败：只记日志，下次打开时再报
 */
class ReadStatusErrorListener implements Response.ErrorListener {
    final MessageHelper helper;

    ReadStatusErrorListener(MessageHelper helper) {
        this.helper = helper;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        MyLogger.d("MessageHelper", "report read status failed");
    }
}
