/*
 * Registers a push id with the server. It fills ApiUrls.pushIdUrl with the device id and the push
 * id, then queues a GsonRequest that parses a ContractBase reply and routes the outcome to
 * PushIdSuccessListener or PushIdErrorListener.
 */
package com.lorrorex.courser.api;

import android.content.Context;

import com.lorrorex.courser.CourserApplication;
import com.lorrorex.courser.model.contact.ContractBase;
import com.lorrorex.courser.network.GsonRequest;
import com.lorrorex.courser.network.RequestManager;
import com.lorrorex.courser.util.AppUtils;
import com.lorrorex.courser.util.MyLogger;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class PushIdUploader {

    public static void uploadPushId(Context context, String pushId) {

        String url = "";
        try{
            // The device id comes from the application context, not the context argument, which
            // only reaches the success listener; the push id is URL-encoded as UTF-8, and the
            // catch path inserts it unencoded.
            url = String.format(ApiUrls.pushIdUrl, AppUtils.getAndroidDeviceId(CourserApplication.getAppContext()), URLEncoder.encode(pushId, "utf-8"));
        } catch (UnsupportedEncodingException e){
            url = String.format(ApiUrls.pushIdUrl, AppUtils.getAndroidDeviceId(CourserApplication.getAppContext()), pushId);
        }
        MyLogger.d("PushIDUploadHelper","url=="+url);
        RequestManager.addRequest(new GsonRequest<>(url,
                ContractBase.class, new PushIdSuccessListener(context), new PushIdErrorListener()),
                PushIdUploader.class);
    }

}
