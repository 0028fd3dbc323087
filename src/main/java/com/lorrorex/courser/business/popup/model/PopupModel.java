/*
 * Requests popup notice data with a GET whose URL carries the popup data version stored on this
 * device. The response is parsed as PopupData and passed unchanged to the presenter's listeners.
 */
package com.lorrorex.courser.business.popup.model;

import com.android.volley.Request;
import com.android.volley.Response;
import com.lorrorex.courser.CourserApplication;
import com.lorrorex.courser.api.ApiUrls;
import com.lorrorex.courser.business.popup.bean.PopupData;
import com.lorrorex.courser.business.popup.contract.PopupContract;
import com.lorrorex.courser.config.AppSettings;
import com.lorrorex.courser.network.GsonRequest;
import com.lorrorex.courser.network.RequestManager;

/**
 * 弹出框通知
 */

public class PopupModel  implements PopupContract.Model {

    /**
     * The stored version sent here is the one the presenter later compares with the returned dver
     * to decide between cached and fresh data.
     */
    protected String getAPIUrl() {
        return String.format(ApiUrls.appconfPopupUrl,"8193", AppSettings.getInstance(CourserApplication.getAppContext()).getPopupVersion() + "");
    }
    @Override
    public void popup(Response.Listener<PopupData> responseListener, Response.ErrorListener errorListener) {
        String url = getAPIUrl();
        RequestManager.addRequest(new GsonRequest(Request.Method.GET, url, PopupData.class, null, responseListener, errorListener), this);
    }
}
