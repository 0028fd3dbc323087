/*
 * Fetches one special topic's detail with a GET request whose URL is built from the topic id given
 * at construction, adding the session id when the user is signed in. The caller's listeners
 * receive the parsed TopicDetail or the error.
 */
package com.lorrorex.courser.model;

import com.android.volley.Request;
import com.android.volley.Response;
import com.lorrorex.courser.api.ApiUrls;
import com.lorrorex.courser.model.contact.TopicDetail;
import com.lorrorex.courser.network.GsonRequest;
import com.lorrorex.courser.network.RequestManager;

public class TopicDetailModel {
    int topic_id;

    public TopicDetailModel (int topic_id){
        this.topic_id = topic_id;
    }
    public void getTopicDetailData(Response.Listener<TopicDetail> listener, Response.ErrorListener errorListener){
        RequestManager.addRequest(getDataRequest(listener,errorListener),this);
    }

    protected GsonRequest<TopicDetail> getDataRequest(Response.Listener<TopicDetail> listener, Response.ErrorListener errorListener) {
        return new GsonRequest<TopicDetail>(Request.Method.GET,getAPIUrl(),TopicDetail.class,null,listener,errorListener);
    }

    protected String getAPIUrl(){
        StringBuffer sbUrl = new StringBuffer();
        if (SignInUser.getInstance().isSignIn()) {
            sbUrl.append(String.format(ApiUrls.specialTopicDetailUrl, topic_id));
            // When signed in, the session id is appended as a sid parameter after "&"; when signed
            // out, the URL is the formatted template alone.
            sbUrl.append("&sid=" + SignInUser.getInstance().getSessionId());
        } else {
            sbUrl.append(String.format(ApiUrls.specialTopicDetailUrl, topic_id));
        }
        return sbUrl.toString();
    }
}
