/*
 * Success callback for the danmaku send request. onResponse forwards to onSuccess, which does
 * nothing with the response.
 */
package com.lorrorex.courser.view.player;

import com.android.volley.Response;
import com.lorrorex.courser.model.contact.ContractBase;

class SendSuccessListener implements Response.Listener<ContractBase> {
    final SendDanmakuClickListener sendClick;

    SendSuccessListener(SendDanmakuClickListener sendDanmakuClickListener) {
        this.sendClick = sendDanmakuClickListener;
    }

    @Override
    public void onResponse(ContractBase base) {
        onSuccess(base);
    }

    public void onSuccess(ContractBase base) {
    }
}
