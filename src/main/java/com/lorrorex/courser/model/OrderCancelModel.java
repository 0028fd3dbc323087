/*
 * Sends a POST asking the server to cancel an order, putting the session id and the order id in
 * the parameter map. The reply is parsed as ContractBase and handed to the caller's listeners. The
 * request is registered with RequestManager under this model.
 */
package com.lorrorex.courser.model;

import com.android.volley.Request;
import com.android.volley.Response;
import com.lorrorex.courser.api.ApiUrls;
import com.lorrorex.courser.model.contact.ContractBase;
import com.lorrorex.courser.network.GsonRequest;
import com.lorrorex.courser.network.RequestManager;

import java.util.HashMap;
import java.util.Map;

public class OrderCancelModel {

    String orderID;

    protected String getAPIUrl() {
        return ApiUrls.payOrderCancelUrl;
    }

    public void cancelOrder(String pOrderID, final Response.Listener<ContractBase> listener, final Response.ErrorListener errorListener) {
        // The id is kept in the field and overwritten on each call.
        orderID = pOrderID;
        String httpUrl = getAPIUrl();
        Map<String, String> params = new HashMap<String, String>();
        // Concatenating with the empty string turns a null session id into the text "null" instead
        // of placing null in the map.
        params.put("sid", "" + SignInUser.getInstance().getSessionId());
        params.put("order_id", orderID);
        GsonRequest request = new GsonRequest(Request.Method.POST, httpUrl, ContractBase.class, params, listener, errorListener);
        RequestManager.add(request, this);

    }
}
