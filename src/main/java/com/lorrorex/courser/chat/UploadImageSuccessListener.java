/*
 * Volley success callback for an image upload. The raw text is parsed first as ContractBase for
 * the status, then as a JsonObject to copy the server's url into the message content. Unparseable
 * text is logged and dropped, and an error status goes to ResponseHandler; in both cases the
 * message keeps its local content.
 */
package com.lorrorex.courser.chat;

import com.android.volley.Response;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.lorrorex.courser.api.ResponseHandler;
import com.lorrorex.courser.model.contact.ContractBase;
import com.lorrorex.courser.model.contact.Message;
import com.lorrorex.courser.util.MyLogger;

/**
 * 图片上传成功：消息内容换成服务器上的图片地址
 */
class UploadImageSuccessListener implements Response.Listener<String> {
    final MessageHelper helper;
    final Message message;

    UploadImageSuccessListener(MessageHelper helper, Message message) {
        this.helper = helper;
        this.message = message;
    }

    @Override
    public void onResponse(String response) {
        ContractBase base = null;
        try {
            base = new Gson().fromJson(response, ContractBase.class);
        } catch (RuntimeException e) {
            MyLogger.e("MessageHelper", "bad response: " + response);
        }
        // Also covers a parse that yields null, as Gson does for empty input.
        if (base == null) {
            return;
        }
        if (!base.isSeccuss()) {
            ResponseHandler.handleStatus(helper.mContext, base.status, base.error_info);
            return;
        }
        // Reached only after the first parse succeeded, so the same text is known to be valid
        // JSON.
        JsonObject json = new Gson().fromJson(response, JsonObject.class);
        // {"url":"a.png"} sets msg_content to a.png; a missing, null or object url leaves the
        // content as it was.
        if (json.has("url") && json.get("url").isJsonPrimitive()) {
            message.msg_content = json.get("url").getAsString();
        }
    }
}
