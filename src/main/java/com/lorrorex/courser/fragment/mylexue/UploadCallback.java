package com.lorrorex.courser.fragment.mylexue;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.lorrorex.courser.bean.UploadVideoFailedEvent;
import com.lorrorex.courser.model.contact.UploadPostReplyData;

import de.greenrobot.event.EventBus;

import java.io.IOException;

/**
 * 数据上传回调方法
 */
class UploadCallback implements okhttp3.Callback {
    final WebUploadFileFragment fragment;

    UploadCallback(WebUploadFileFragment ref) {
        fragment = ref;
    }

    /*数据上传失败的回调方法
     * @see okhttp3.Callback#onFailure(okhttp3.Call, java.io.IOException)
     */
    @Override
    public void onFailure(okhttp3.Call call, IOException e) {
        // An IOException whose text contains "closed" posts no event. Every other failure posts a
        // failed event tagged with the class name plus "videofailed".
        if (!e.toString().contains("closed")) {
            EventBus.getDefault().post(UploadVideoFailedEvent.build(WebUploadFileFragment.class.getSimpleName()
                    + "videofailed"));
        }
    }

    /*数据上传之后的回调方法
     * @see okhttp3.Callback#onResponse(okhttp3.Call, okhttp3.Response)
     */
    @Override
    public void onResponse(okhttp3.Call call, okhttp3.Response response) throws IOException {
        Gson parser = new Gson();
        String reply = response.body().string();
        // Gson returns null for an empty reply, and a reply that is not JSON is taken as null
        // too; the check below covers both.
        UploadPostReplyData data;
        try {
            data = parser.fromJson(reply, UploadPostReplyData.class);
        } catch (JsonParseException e) {
            data = null;
        }
        if (data != null && data.rpco == 200 && data.body != null) {
            // videoPath changes only when rpco is 200 and a body is present. Otherwise it keeps
            // its previous value.
            fragment.videoPath = data.body.ftk;
        }
    }
}
