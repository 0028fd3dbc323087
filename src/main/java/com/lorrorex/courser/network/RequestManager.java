/*
 * Holds one Volley RequestQueue for the whole process. init must run before any request is added,
 * or getRequestQueue throws IllegalStateException. The adding and cancelling methods are aliases
 * that all reach addRequest or cancelAll, which tag requests and cancel them by tag.
 */
package com.lorrorex.courser.network;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * 全局的 Volley 请求队列。每个请求都带一个标签（通常是发起请求的页面或模型），
 * 页面退出时按标签取消。
 */
public class RequestManager {

    private static RequestQueue requestQueue;

    private RequestManager() {
    }

    public static synchronized void init(Context context) {
        if (requestQueue == null) {
            // The application context keeps the queue from holding on to an activity; repeated
            // init calls are ignored.
            requestQueue = Volley.newRequestQueue(context.getApplicationContext());
        }
    }

    public static RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            throw new IllegalStateException("RequestManager.init 未调用");
        }
        return requestQueue;
    }

    public static void addRequest(Request<?> request, Object tag) {
        // A null tag leaves any tag already on the request unchanged.
        if (tag != null) {
            request.setTag(tag);
        }
        getRequestQueue().add(request);
    }

    public static void add(Request<?> request, Object tag) {
        addRequest(request, tag);
    }

    public static void send(Request<?> request, Object tag) {
        addRequest(request, tag);
    }

    public static void addToRequestQueue(Request<?> request, Object tag) {
        addRequest(request, tag);
    }

    public static void cancelAll(Object tag) {
        // Does nothing before init or with a null tag, so a page torn down early can still call
        // it.
        if (requestQueue != null && tag != null) {
            requestQueue.cancelAll(tag);
        }
    }

    public static void cancel(Object tag) {
        cancelAll(tag);
    }

    public static void cancelRequests(Object tag) {
        cancelAll(tag);
    }
}
