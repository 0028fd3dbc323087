/*
 * Volley success callback for the read status report: a null body or a successful status does
 * nothing, while any other status is passed with its error text to ResponseHandler using
 * MessageHelper's context.
 */
package com.lorrorex.courser.chat;

import com.android.volley.Response;
import com.lorrorex.courser.api.ResponseHandler;
import com.lorrorex.courser.model.contact.ContractBase;

/**
 * 已读状态上报的结果：出错状态交给 ResponseHandler
 */
class ReadStatusSuccessListener implements Response.Listener<ContractBase> {
    final MessageHelper helper;

    ReadStatusSuccessListener(MessageHelper helper) {
        this.helper = helper;
    }

    @Override
    public void onResponse(ContractBase response) {
        if (response != null && !response.isSeccuss()) {
            ResponseHandler.handleStatus(helper.mContext, response.status, response.error_info);
        }
    }
}
