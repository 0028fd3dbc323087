/*
 * Packs one bullet-screen message into a POST with a parameter map and queues it with the shared
 * RequestManager. The message carries its text, its time into the video and the video id. The
 * caller builds the model, then calls send with listeners that receive the parsed ContractBase or
 * the network error.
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

/**
 * 弹幕内容
 */
public class BulletScreenModel {

    String content;
    int chat_time;
    int video_id;
    /**
     * Captured at construction, but getDataRequest reads the session id again, so this copy is not
     * the value that gets sent.
     */
    String sid;

    public BulletScreenModel(String content, int chat_time, int video_id) {
        this.content = content;
        this.chat_time = chat_time;
        this.video_id = video_id;
        this.sid = SignInUser.getInstance().getSessionId() + "";
    }


    public void send(Response.Listener<ContractBase> listener, Response.ErrorListener errorListener) {
        RequestManager.addRequest(getDataRequest(listener, errorListener), this);
    }

    protected GsonRequest<ContractBase> getDataRequest(Response.Listener<ContractBase> listener, Response.ErrorListener errorListener) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("content", content);
        // Read from the signed-in user when the request is built rather than from sid, so a
        // session change after construction is picked up. Concatenating with "" turns a null id
        // into the text "null".
        params.put("sid", SignInUser.getInstance().getSessionId() + "");
        // Numbers go out as decimal strings, so chat_time 75 becomes "75".
        params.put("chat_time", chat_time + "");
        params.put("video_id", video_id + "");

        return new GsonRequest(Request.Method.POST, getAPIUrl(), ContractBase.class, params, listener, errorListener);
    }

    protected String getAPIUrl() {
        StringBuffer apiUrl = null;
        apiUrl = new StringBuffer(ApiUrls.bulletScreenUrl);
        return apiUrl.toString();
    }

}
