/*
 * Sends one GET asking whether evaluation is open, with the value given to the constructor
 * formatted into the URL. The response is parsed as OpenEvaData and handed to the listeners the
 * caller supplies. Each isOpenEva call builds a fresh request and registers it with RequestManager
 * under this model.
 */
package com.lorrorex.courser.model;

import com.android.volley.Request;
import com.android.volley.Response;
import com.lorrorex.courser.api.ApiUrls;
import com.lorrorex.courser.model.contact.OpenEvaData;
import com.lorrorex.courser.network.GsonRequest;
import com.lorrorex.courser.network.RequestManager;

public class OpenEvaModel {

    String bt;

    public OpenEvaModel(String bt) {
        this.bt = bt;
    }

    public void isOpenEva(Response.Listener<OpenEvaData> listener, Response.ErrorListener errorListener) {
        RequestManager.add(getDataRequest(listener, errorListener), this);
    }

    protected GsonRequest<OpenEvaData> getDataRequest(Response.Listener<OpenEvaData> listener, Response.ErrorListener errorListener) {
        return new GsonRequest<OpenEvaData>(Request.Method.GET, getAPIUrl(), OpenEvaData.class, null, listener, errorListener);
    }

    protected String getAPIUrl() {
        return String.format(ApiUrls.evaluationOpenUrl, bt);
    }


}
