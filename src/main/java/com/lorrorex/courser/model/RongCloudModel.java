/*
 * Singleton that fetches the instant-messaging token for the signed-in user. getHttpToken sends
 * its own GET request, outside the base model's keyed load path. A valid token is stored in
 * GlobalData and passed to CourserApplication.connectRongIM. getDataRequest builds a request for
 * the same URL for use through DetailBaseModel. Failures in getHttpToken are ignored: nothing is
 * retried, and the stored token is left as it was.
 */
package com.lorrorex.courser.model;

import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.lorrorex.courser.CourserApplication;
import com.lorrorex.courser.api.ApiUrls;
import com.lorrorex.courser.model.base.DetailBaseModel;
import com.lorrorex.courser.model.contact.TokenInfo;
import com.lorrorex.courser.network.GsonRequest;
import com.lorrorex.courser.network.RequestManager;

/**
 * 融云相关的model类
 */
public class RongCloudModel extends DetailBaseModel<TokenInfo> {

    private RongCloudModel() {
    }

    /**
     * 外面使用此静态方法来获取对象
     */
    public static RongCloudModel getInstance() {
        return RongCloudModelHolder.instance;
    }

    public static void reset() {
        RongCloudModelHolder.reset();
    }

    /**
     * 获取http方式的Token
     */
    public void getHttpToken() {
        Response.Listener<TokenInfo> listener = new Response.Listener<TokenInfo>() {
            @Override
            public void onResponse(TokenInfo response) {
                onTokenLoad(response);
            }
        };

        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        };

        GsonRequest<TokenInfo> httpReq = new GsonRequest<TokenInfo>(Request.Method.GET, getAPIUrl(), TokenInfo.class, null, listener, errorListener);
        // Tagged with this instance, so reset's cancel also drops a pending token request.
        RequestManager.addRequest(httpReq, this);
    }

    /**
     * 构造详情请求
     *
     * @param eventKey      请求的key值，一个key值指向一个请求，区分不同的请求
     * @param listener      取得数据后的回调函数
     * @param errorListener 失败后回调函数
     * @return 返回GsonRequest
     */
    @Override
    protected GsonRequest<TokenInfo> getDataRequest(String eventKey, Response.Listener<TokenInfo> listener, Response.ErrorListener errorListener) {
        GsonRequest<TokenInfo> loadGDetailRequest = new GsonRequest<TokenInfo>(Request.Method.GET, getAPIUrl(), TokenInfo.class, null, listener, errorListener);
        return loadGDetailRequest;
    }

    protected String getAPIUrl() {
        String url = null;
        // Gives null when no user is signed in.
        if (SignInUser.getInstance().isSignIn()) {
            String sid = SignInUser.getInstance().getSessionId();
            url = String.format(ApiUrls.rongyunTokenUrl, sid);
        }
        return url;
    }

    /**
     * 取到 token 后保存并连接融云
     */
    private void onTokenLoad(TokenInfo response) {
        // Requires a success flag and a non-empty token. Otherwise nothing is stored and no
        // connection is attempted.
        if (response != null && response.isSeccuss() && !TextUtils.isEmpty(response.token)) {
            GlobalData.getInstance().setToken(response.token);
            CourserApplication.connectRongIM(response.token);
        }
    }

    /**
     * A cache hit needs no follow-up work here.
     */
    @Override
    protected void onLoadDataFromCacheCompleted(String eventKey) {

    }

    private static class RongCloudModelHolder {
        public static RongCloudModel instance = new RongCloudModel();

        public static void reset() {
            if (instance != null) {
                // Cancels and clears the old instance, then replaces it with a new one.
                instance.cancel();
                instance.clear();
                instance = new RongCloudModel();
            }
        }
    }
}
