/*
 * Looks up the outcome of a payment with one GET whose URL carries the session id, the product
 * order id and the order id. Both ids are fixed at construction, so every getPayResultData call
 * asks about the same payment. Each call builds a fresh request and registers it with
 * RequestManager under this model.
 */
package com.lorrorex.courser.model;

import com.android.volley.Request;
import com.android.volley.Response;
import com.lorrorex.courser.api.ApiUrls;
import com.lorrorex.courser.model.contact.PayResultData;
import com.lorrorex.courser.network.GsonRequest;
import com.lorrorex.courser.network.RequestManager;

public class PayResultModel {

    String product_id;
    String order_id;

    public PayResultModel(String productOrderId, String orderId) {
        this.product_id = productOrderId;
        this.order_id = orderId;
    }

    public void getPayResultData(Response.Listener<PayResultData> listener, Response.ErrorListener errorListener) {
        RequestManager.add(getDataRequest(listener, errorListener), this);
    }

    protected GsonRequest<PayResultData> getDataRequest(Response.Listener<PayResultData> listener, Response.ErrorListener errorListener) {
        return new GsonRequest<PayResultData>(Request.Method.GET, getAPIUrl(), PayResultData.class, null, listener, errorListener);
    }

    protected String getAPIUrl() {
        StringBuffer strBuf = new StringBuffer();
        // Arguments go session id, product_id, then order_id, and must line up with the
        // placeholders in payResultUrl.
        strBuf.append(String.format(ApiUrls.payResultUrl, SignInUser.getInstance().getSessionId(), product_id, order_id));
        return strBuf.toString();
    }

}
