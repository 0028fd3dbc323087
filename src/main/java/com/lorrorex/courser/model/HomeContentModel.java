/*
 * Builds and queues one GET for the home-page content of a single subject and hands the parsed
 * MainContentList to the caller's listeners. Unlike the singleton models, each instance is built
 * for one subject, and nothing is cached.
 */
package com.lorrorex.courser.model;

import com.android.volley.Request;
import com.android.volley.Response;
import com.lorrorex.courser.api.ApiUrls;
import com.lorrorex.courser.model.contact.MainContentList;
import com.lorrorex.courser.network.GsonRequest;
import com.lorrorex.courser.network.RequestManager;

public class HomeContentModel {
    /**
     * Set by the constructor; the initial 100 is replaced before any method can read it.
     */
    int subject_id = 100;
    public HomeContentModel(int subject_id) {
        this.subject_id = subject_id;
    }


    public void getContentData(Response.Listener<MainContentList> listener,
                               Response.ErrorListener errorListener) {
        Request request = getDataRequest(listener, errorListener);
        // The request is tagged with this instance when it is queued.
        RequestManager.addRequest(request, this);
    }

    protected GsonRequest<MainContentList> getDataRequest(Response.Listener<MainContentList> listener,
                                                          Response.ErrorListener errorListener) {
        return new GsonRequest<>(Request.Method.GET, getAPIUrl(), MainContentList.class, null, listener, errorListener);
    }


    protected String getAPIUrl() {
        StringBuffer apiurl = new StringBuffer();
        // Both branches format the same subject template; signing in only appends the session id
        // as a sid parameter.
        if (SignInUser.getInstance().isSignIn()) {
            apiurl.append(String.format(ApiUrls.videoListV3SubjectUrl, subject_id));
            apiurl.append("&sid=" + SignInUser.getInstance().getSessionId());
        } else {
            apiurl.append(String.format(ApiUrls.videoListV3SubjectUrl, subject_id));
        }
        return apiurl.toString();
    }
}
