/*
 * Error callback for the danmaku send request. It ignores the error, so nothing is shown or undone
 * when sending fails.
 */
package com.lorrorex.courser.view.player;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class SendErrorListener implements Response.ErrorListener {
    final SendDanmakuClickListener sendClick;

    SendErrorListener(SendDanmakuClickListener sendDanmakuClickListener) {
        this.sendClick = sendDanmakuClickListener;
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
    }
}
