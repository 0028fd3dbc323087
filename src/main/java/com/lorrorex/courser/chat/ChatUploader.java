/*
 * Process-wide singleton that uploads a chat image or voice file for a Message as a POST request
 * and reports the outcome on the default EventBus. Both public methods pass through upload, which
 * builds the URL from the session id and file type, attaches the file under the field name file,
 * and queues the request with RequestManager. Each request ends in one ChatMessageSendEvent, with
 * success set or not.
 */
package com.lorrorex.courser.chat;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.lorrorex.courser.api.ApiUrls;
import com.lorrorex.courser.model.contact.Message;
import com.lorrorex.courser.network.ApiRequest;
import com.lorrorex.courser.network.RequestManager;

import java.io.File;

import de.greenrobot.event.EventBus;

/**
 * 聊天室图片、语音的上传：传到资源接口，成功后消息内容换成资源地址，结果以 ChatMessageSendEvent 发出。
 */
public class ChatUploader {

    private static ChatUploader instance;
    private Context context;

    private ChatUploader(Context context) {
        this.context = context;
    }

    /**
     * Each call replaces the stored context, so RequestManager is always given the context of the
     * most recent caller.
     */
    public static synchronized ChatUploader getInstance(Context context) {
        if (instance == null) {
            instance = new ChatUploader(context);
        } else {
            instance.context = context;
        }
        return instance;
    }

    public void uploadImage(Message message, String filePath, String sid) {
        upload(message, filePath, sid, "png");
    }

    public void uploadMedia(Message message, String filePath, String sid) {
        // Image messages are sent as png, any other type as amr.
        upload(message, filePath, sid, message.getType() == Message.Type.IMAGE ? "png" : "amr");
    }

    private void upload(final Message message, String filePath, String sid, String type) {
        // A null sid becomes an empty string so String.format does not insert the text null.
        String url = String.format(ApiUrls.resourceUploadUrl, sid == null ? "" : sid, type);
        ApiRequest request = new ApiRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                boolean success = false;
                try {
                    JsonObject json = new Gson().fromJson(response, JsonObject.class);
                    // A missing status counts as -1, a failure; only status 0 together with a url
                    // succeeds, so {"status":0,"url":"a.png"} sets msg_content to a.png.
                    int status = json.has("status") ? json.get("status").getAsInt() : -1;
                    if (status == 0 && json.has("url")) {
                        message.msg_content = json.get("url").getAsString();
                        success = true;
                    }
                } catch (RuntimeException ignored) {
                }
                EventBus.getDefault().post(new ChatMessageSendEvent(message, success));
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                EventBus.getDefault().post(new ChatMessageSendEvent(message, false));
            }
        });
        request.addFile("file", new File(filePath));
        RequestManager.addRequest(request, context);
    }
}
