/*
 * Volley success callback for the push id upload. A null response is ignored; a failed one sends
 * status and error_info to ResponseHandler, with no rpco, unlike the reply path; a successful one
 * is only logged.
 */
package com.lorrorex.courser.api;

import android.content.Context;

import com.android.volley.Response;
import com.lorrorex.courser.model.contact.ContractBase;
import com.lorrorex.courser.util.MyLogger;

/**
 * 推送号上传的结果：出错状态交给 ResponseHandler
 */
final class PushIdSuccessListener implements Response.Listener<ContractBase> {
    final Context context;

    PushIdSuccessListener(Context context) {
        this.context = context;
    }

    @Override
    public void onResponse(ContractBase response) {
        if (response == null) {
            return;
        }
        if (!response.isSeccuss()) {
            ResponseHandler.handleStatus(context, response.status, response.error_info);
        } else {
            MyLogger.d("PushIdUploader", "push id uploaded");
        }
    }
}
