/*
 * Sends one click record to the server by POST through the Volley request queue, putting the
 * session id in the url when the user is signed in. The response body is ignored and a failure is
 * only logged, so callers get no result back.
 */
package com.lorrorex.courser.api;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.lorrorex.courser.model.SignInUser;
import com.lorrorex.courser.model.contact.ContractBase;
import com.lorrorex.courser.network.GsonRequest;
import com.lorrorex.courser.network.RequestManager;
import com.lorrorex.courser.util.MyLogger;

import java.util.HashMap;
import java.util.Map;

/**
 * 点击日志：把一次点击（key 是点击位置，value 是对象，如 "vid:12"）发到服务器的 log 接口，
 * 登录时带上 sid。
 */
public class ClickLogger {

    public static void log(Context context, String key, String value) {
        String sid = SignInUser.getInstance().getSessionId();
        // A null or empty sid picks the url filled with key alone; otherwise key and sid fill the
        // other url's two placeholders.
        String url = TextUtils.isEmpty(sid) ? String.format(ApiUrls.logUrl, key)
                : String.format(ApiUrls.logSidUrl, key, sid);
        Map<String, String> params = new HashMap<>();
        // A null value is sent as an empty string.
        params.put("value", value == null ? "" : value);
        // Whole seconds from milliseconds by integer division, e.g. 12345678 ms gives "12345".
        params.put("time", String.valueOf(System.currentTimeMillis() / 1000));
        RequestManager.addRequest(new GsonRequest<>(Request.Method.POST, url, ContractBase.class, params,
                new Response.Listener<ContractBase>() {
                    @Override
                    public void onResponse(ContractBase response) {
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Only the key is logged, not the value or the error.
                        MyLogger.d("ClickLogger", "log failed: " + key);
                    }
                }), ClickLogger.class);
    }

    /**
     * Delegates to log with the same arguments.
     */
    public static void logClick(Context context, String key, String value) {
        log(context, key, value);
    }
}
