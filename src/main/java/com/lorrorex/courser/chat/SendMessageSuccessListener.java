/*
 * Volley success callback for sending a message. The raw text is parsed twice: first as
 * ContractBase to check the status, then as a JsonObject to copy msg_id onto the Message.
 * Unparseable text is logged and dropped, and an error status goes to ResponseHandler with
 * MessageHelper's context; in both cases the message keeps its old id.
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
 * 留言发送成功：服务器给的消息号记到消息上
 */
class SendMessageSuccessListener implements Response.Listener<String> {
    final MessageHelper helper;
    final Message message;

    SendMessageSuccessListener(MessageHelper helper, Message message) {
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
        // Only a primitive msg_id is used, so 17 or "17" both give 17; a missing, null or object
        // value leaves msg_id unchanged.
        if (json.has("msg_id") && json.get("msg_id").isJsonPrimitive()) {
            message.msg_id = json.get("msg_id").getAsInt();
        }
    }
}
