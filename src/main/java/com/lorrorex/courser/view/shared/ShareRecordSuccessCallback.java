/*
 * Volley response handler for the share-record request; it logs true or false under
 * CustomSharedView.TAG, false when the response is null or not successful, and touches no view
 * state.
 */
package com.lorrorex.courser.view.shared;

import com.android.volley.Response;
import com.lorrorex.courser.model.contact.ContractBase;
import com.lorrorex.courser.util.MyLogger;

/**
 * 分享记录上报的结果，只记日志
 */
class ShareRecordSuccessCallback implements Response.Listener<ContractBase> {

    final CustomSharedView view;

    ShareRecordSuccessCallback(CustomSharedView view) {
        this.view = view;
    }

    @Override
    public void onResponse(ContractBase response) {
        MyLogger.d(CustomSharedView.TAG, "分享记录: " + (response != null && response.isSeccuss()));
    }
}
