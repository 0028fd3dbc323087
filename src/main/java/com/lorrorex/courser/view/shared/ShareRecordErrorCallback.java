/*
 * Volley error handler for the share-record request of CustomSharedView; it logs the error under
 * CustomSharedView.TAG and changes no state.
 */
package com.lorrorex.courser.view.shared;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.lorrorex.courser.util.MyLogger;

/**
 * 分享记录上报失败，只记日志
 */
class ShareRecordErrorCallback implements Response.ErrorListener {

    final CustomSharedView view;

    ShareRecordErrorCallback(CustomSharedView view) {
        this.view = view;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        MyLogger.d(CustomSharedView.TAG, "分享记录失败: " + error);
    }
}
