/*
 * Volley error listener that does its work only when debug logging is on and the error is not
 * null. It logs the error and its stack trace. It then tries to parse the error message as a JSON
 * reply with status, rpco and error_info, and passes a parsed reply to
 * ResponseHandler.handleStatus. That lets account-level codes raise their dialog and sign the user
 * out.
 */
package com.lorrorex.courser.api;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.lorrorex.courser.model.contact.UploadPostReplyData;
import com.lorrorex.courser.util.MyLogger;

final class ErrorHandler implements Response.ErrorListener {
    final Context context;

    ErrorHandler(Context context) {this.context = context;}

    @Override
    public void onErrorResponse(VolleyError error) {
        if(MyLogger.isDebug && error != null){
            MyLogger.d("Request","error:" + (error == null? "null" : error.getMessage()));
            if(error != null){
                error.printStackTrace();
            }

            // Parsing needs a context, because handleStatus builds its dialog from it, and a
            // non-empty message.
            if(context != null && !TextUtils.isEmpty(error.getMessage())){
                Gson gson = new Gson();
                try {
                    UploadPostReplyData uploadPostReplyData = gson.fromJson(error.getMessage(), UploadPostReplyData.class);
                    // The boolean result of handleStatus is not acted on here; the call matters
                    // for its dialog and sign-out side effects.
                    if(uploadPostReplyData != null && ResponseHandler.handleStatus(context, uploadPostReplyData.status, uploadPostReplyData.rpco, uploadPostReplyData.error_info)){}
                } catch (JsonSyntaxException e) {
                    // not a status body, e.g. a connection error's text
                }
            }
        }
    }
}
