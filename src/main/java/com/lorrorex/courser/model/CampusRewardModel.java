/*
 * Process-wide holder for campus reward data fetched by GET. The caller stores a request id and
 * event key with setRequestData, then asks for data by key through the base detail model, which
 * builds the request with getDataRequest. reset cancels pending work, clears data and swaps in a
 * fresh instance, so references taken earlier still point at the old one.
 */
package com.lorrorex.courser.model;

import com.android.volley.Request;
import com.android.volley.Response;
import com.lorrorex.courser.api.ApiUrls;
import com.lorrorex.courser.model.base.DetailBaseModel;
import com.lorrorex.courser.model.contact.CampusRewardData;
import com.lorrorex.courser.network.GsonRequest;

public class CampusRewardModel extends DetailBaseModel<CampusRewardData> {
    protected int requestId;
    /**
     * The empty default keeps the string "null" out of the formatted URL until setRequestData is
     * called.
     */
    protected String eventKey = "";

    private CampusRewardModel() {

    }

    private static class CampusRewardModelHolder {
        public static CampusRewardModel instance = new CampusRewardModel();

        public static void reset() {
            if (instance != null) {
                instance.cancel();
                instance.clear();
                // Replaces the singleton. Callers holding the previous instance keep the
                // cancelled, cleared object.
                instance = new CampusRewardModel();
            }
        }
    }

    public static CampusRewardModel getInstance() {
        return CampusRewardModelHolder.instance;
    }

    public static void reset() {
        CampusRewardModelHolder.reset();
    }

    /**
     * Call before loading, because getAPIUrl reads both values at the moment the request is built.
     */
    public void setRequestData(int requestId,String eventKey){
        this.requestId=requestId;
        this.eventKey=eventKey;
    }

    public CampusRewardData getCampusRewardData(String key) {
        return getData(key);
    }

    /**
     * Intentionally empty, so nothing extra happens when cached data finishes loading.
     */
    @Override
    protected void onLoadDataFromCacheCompleted(String key) {

    }

    @Override
    protected GsonRequest<CampusRewardData> getDataRequest(String key, Response.Listener<CampusRewardData> listener, Response.ErrorListener errorListener) {
        return new GsonRequest(Request.Method.GET, getAPIUrl(), CampusRewardData.class, null, listener, errorListener);
    }

    protected String getAPIUrl() {
        String apiUrl=null;
        // A signed-out user gets a null URL, and the request is still built with it.
        if (SignInUser.getInstance().isSignIn()) {
            apiUrl = String.format(ApiUrls.campusRewardUrl, SignInUser.getInstance().getSessionId(), eventKey, requestId);
        }
        return apiUrl;
    }
}
