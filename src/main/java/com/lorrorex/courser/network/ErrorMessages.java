/*
 * Turns a Volley failure into text for the user. A public method picks between a fixed fallback
 * string and a string resource, depending only on whether a Context is given. Private helpers sort
 * errors into connection or server/auth kinds, and for some HTTP statuses they read an "error"
 * entry from a JSON error body.
 */
package com.lorrorex.courser.network;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.ServerError;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.ledsgxue.hjysd.R;

import java.lang.reflect.Type;
import java.util.HashMap;

public class ErrorMessages {

    /**
     * To get the message to inform the user about a network problem
     * 
     * @param error
     * @param context
     * @return
     */
    public static String getNetworkUnavailableMessage(Object error, Context context) {
        // A null context cannot reach resources, so the hard-coded fallback text is returned. The
        // error argument does not affect the result.
        if (context == null) {
            return "网络不给力";
        } else {
            return context.getResources().getString(R.string.no_internet_available);
        }
    }

    /**
     * To know whether the error is about connection problem or auth/server
     * problem
     * 
     * @param error
     * @return
     */
    @SuppressWarnings("unchecked")
    private static boolean isNetworkError(Object error) {
        // A null error does not count as a connection problem here, whereas isServerOrAuthError
        // treats null as true.
        if (error == null) {
            return false;
        }
        Class<? extends Throwable>[] classes = new Class[] { NetworkError.class,
                NoConnectionError.class };
        for (Class<? extends Throwable> clazz : classes) {
            if (clazz.isInstance(error)) {
                return true;
            }
        }
        return false;
    }

    /**
     * To know whether the error is about connection problem or auth/server
     * problem
     * 
     * @param error
     * @return
     */
    @SuppressWarnings("unchecked")
    private static boolean isServerOrAuthError(Object error) {
        if (error == null) {
            return true;
        }
        Class<? extends Throwable>[] classes = new Class[] { ServerError.class,
                AuthFailureError.class };
        for (Class<? extends Throwable> clazz : classes) {
            if (clazz.isInstance(error)) {
                return true;
            }
        }
        return false;
    }

    /**
     * To get the message describing the error using error code from the
     * server/auth
     * 
     * @param error
     * @param context
     * @return
     */
    @SuppressWarnings("unchecked")
    private static String getErrorMessage(Object error, Context context) {
        // This check comes first so the cast and resource lookups below never see null. Any
        // non-null error that is not a VolleyError makes the cast throw ClassCastException.
        if (error == null || context == null) {
            return "网络不给力";
        }
        VolleyError volleyError = (VolleyError) error;
        if (volleyError.networkResponse != null) {
            switch (volleyError.networkResponse.statusCode) {
                // 401 and 404 fall through to the 422 branch. Example: a 422 with body
                // {"error":"bad code"} returns "bad code". A body without that key, or one that
                // fails to parse, returns volleyError.getMessage(), which may be null.
                case 401:

                case 404:

                case 422:
                    HashMap<String, String> errorMap = null;
                    try {
                        // The body is decoded with the platform default charset, not the charset
                        // from the response headers.
                        String jsonError = new String(volleyError.networkResponse.data);
                        Type type = new ErrorMapType().getType();
                        errorMap = new Gson().fromJson(jsonError, type);
                        if (errorMap != null && errorMap.containsKey("error")) {
                            return errorMap.get("error");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return volleyError.getMessage();
                default:
                    return context.getResources().getString(R.string.generic_server_down);
            }
        } else {
            // No response is attached to the error, so there is no status code to check and the
            // generic message is used.
            return context.getResources().getString(R.string.generic_error);
        }
    }
}
