/*
 * Volley request that decodes a JSON response body into an object of the given class with Gson and
 * hands it to the listener on success. The constructor sets per-method timeouts and calls
 * HttpsSupport.prepare for https URLs. When Volley runs the request, getHeaders builds fresh
 * headers from AppUtils plus a timestamp and the Wi-Fi BSSID, and also stores them in the static
 * sharedHeaders. getParams and getPostParams both serve the same parameter map. setVolunteer must
 * be called before the request runs for it to change which header set is used.
 */
package com.lorrorex.courser.network;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.lorrorex.courser.CourserApplication;
import com.lorrorex.courser.util.AppUtils;
import com.lorrorex.courser.util.DeviceUtils;
import com.lorrorex.courser.util.MyLogger;

import java.io.UnsupportedEncodingException;
import java.util.Map;

/**
 * GSON请求基类
 * 
 */
public class GsonRequest<T> extends Request<T> {

    private final Gson gson       = new Gson();

    private final Class<T>    responseType;

    private final Map<String, String> params;

    private final Response.Listener<T> listener;

    /**
     * This field is static, so every request writes to it. It holds the map from whichever request
     * most recently built its headers, not necessarily this one's.
     */
    public static Map<String, String> sharedHeaders;                           // 单例headers

    /**
     * Chooses the AppUtils header builder in getHeaders; false uses getRequestHeader.
     */
    private boolean                    volunteer  = false;

    /**
     * Constructor
     * 
     * @param method 请求方式
     * @param url 请求地址
     * @param responseType 对应的bean
     * @param params 请求参数
     * @param errorListener 错误回调
     * @param listener listener 返回结果
     */
    @SuppressWarnings("deprecation")
    public GsonRequest(int method, String url, Class<T> responseType, Map<String, String> params,
                       Response.Listener<T> listener, Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.responseType = responseType;
        this.params = params;
        this.listener = listener;
        if (url != null && url.startsWith("https")) {
            HttpsSupport.prepare();
        }
        // POST gets a 30 s timeout, GET gets 8 s, both with
        // 0 retries and backoff 1. Other methods keep Volley's default policy.
        if (method == Method.POST) {
            this.setRetryPolicy(new DefaultRetryPolicy(30 * 1000, 0, 1f)); // 30s请求上限
        } else if (method == Method.GET) {
            this.setRetryPolicy(new DefaultRetryPolicy(8 * 1000, 0, 1f)); // 8s请求上限
        }
    }

    /**
     * Constructor
     * 
     * @param url 请求地址
     * @param responseType 对应的bean
     * @param listener 返回结果
     * @param errorListener 错误回调
     */
    public GsonRequest(String url, Class<T> responseType, Response.Listener<T> listener,Response.ErrorListener errorListener) {
        // Builds a GET with null params, so getParams and getPostParams return null and no form
        // body is built.
        this(Method.GET , url, responseType, null, listener, errorListener);
    }

    @Override
    protected void deliverResponse(T t) {
        // With no listener, the parsed result is dropped silently.
        if(listener != null)  listener.onResponse(t);
    }

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        Response<T> tResponse;
        try {
            // The charset comes from the Content-Type header. Volley's HttpHeaderParser falls back
            // to ISO-8859-1 when none is given, so a UTF-8 body sent without a charset is decoded
            // as ISO-8859-1.
            String json = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
            if (MyLogger.isDebug) MyLogger.d("GsonRequest", "[url=" + getUrl() + "] " + json);
            // An empty body makes Gson return null, which is delivered as a success with a null
            // result. Malformed JSON lands in the catch blocks below.
            tResponse = Response.success(gson.fromJson(json, responseType), HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            if (MyLogger.isDebug) e.printStackTrace();
            tResponse = Response.error(new ParseError(e));
        } catch (JsonSyntaxException e) {
            if (MyLogger.isDebug) e.printStackTrace();
            tResponse = Response.error(new ParseError(e));
        } catch (Exception e) {
            if (MyLogger.isDebug) e.printStackTrace();
            tResponse = Response.error(new ParseError(e));
        }

        return tResponse;
    }

    /**
     * Set is VOLUNTEER
     * 
     * @return the flag that was set
     */
    public boolean setVolunteer(boolean flag) {
        // Returns the value just stored, which is always the argument.
        volunteer = flag;
        return volunteer;
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {

        Map<String, String> headers;
        if (volunteer) {
            headers = AppUtils.getVolunteerRequestHeader();
        } else {
            headers = AppUtils.getRequestHeader();
        }

        // These keys are added to whatever map AppUtils returned, overwriting any existing keys
        // with the same names. tm is the current epoch time in milliseconds at the moment headers
        // are built, so it differs each time the same request builds them.
        headers.put("tm", String.valueOf(System.currentTimeMillis()));
        headers.put("bssid", DeviceUtils.getWifiBSSID(CourserApplication.getAppContext()));

        sharedHeaders = headers;
        return headers;
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        if (MyLogger.isDebug) MyLogger.d("GsonRequest", "getParams [params=" + params + "] ");
        return params;
    }

    @Override
    protected Map<String, String> getPostParams() throws AuthFailureError {
        if (MyLogger.isDebug) MyLogger.d("GsonRequest", "getPostParams [params=" + params + "] ");
        return params;
    }
}
