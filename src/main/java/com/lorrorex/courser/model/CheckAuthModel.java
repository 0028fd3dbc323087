/*
 * Checks the signed-in user's activity permission with one GET to a constant host. It passes the
 * session id captured when the model is built and delivers the parsed CheckAuthData or the error
 * to the caller's listeners.
 */
package com.lorrorex.courser.model;

import com.android.volley.Request;
import com.android.volley.Response;
import com.lorrorex.courser.model.contact.CheckAuthData;
import com.lorrorex.courser.network.GsonRequest;
import com.lorrorex.courser.network.RequestManager;

/**
 * 校验活动权限model
 */
public class CheckAuthModel {

    /**
     * Captured once in the constructor, so a session change needs a new model.
     */
    String sid;

    public CheckAuthModel() {
        this.sid = SignInUser.getInstance().getSessionId();
    }

    public void checkAuth(Response.Listener<CheckAuthData> listener, Response.ErrorListener errorListener) {
        RequestManager.addRequest(getDataRequest(listener, errorListener), this);
    }

    protected GsonRequest<CheckAuthData> getDataRequest(Response.Listener<CheckAuthData> listener, Response.ErrorListener errorListener) {
        return new GsonRequest(Request.Method.GET, getAPIUrl(), CheckAuthData.class, null, listener, errorListener);
    }

    protected String getAPIUrl() {
        StringBuffer apiUrl = null;
        // String.format writes a null session id as the text "null".
        apiUrl = new StringBuffer(String.format("http://active.courses.example:80/activity/v1/checkAuth?sid=%s", sid));
        return apiUrl.toString();
    }

}
