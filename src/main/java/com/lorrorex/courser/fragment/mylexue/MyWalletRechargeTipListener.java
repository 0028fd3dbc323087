/*
 * Receives the parsed recharge tip reply and routes it: a status that ResponseHandler handles
 * stops processing, a successful reply goes to showRechargeTip, and a null or unsuccessful one
 * goes to onRechargeTipError.
 */
package com.lorrorex.courser.fragment.mylexue;

import com.android.volley.Response;
import com.lorrorex.courser.api.ResponseHandler;
import com.lorrorex.courser.model.contact.RechargeTipData;

class MyWalletRechargeTipListener implements Response.Listener<RechargeTipData> {
    final MyWalletFragment fragment;

    MyWalletRechargeTipListener(MyWalletFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(RechargeTipData response) {
        handleRechargeTip(response);
    }

    public void handleRechargeTip(RechargeTipData data) {
        // When handleStatus returns true the reply counts as handled, so neither the tip nor the
        // error path runs.
        if (data != null && ResponseHandler.handleStatus(fragment.getActivity(), data.status, data.error_info)) {
            return;
        }

        if (data != null && data.isSeccuss()) {
            fragment.showRechargeTip(data);
        } else {
            fragment.onRechargeTipError();
        }
    }
}
