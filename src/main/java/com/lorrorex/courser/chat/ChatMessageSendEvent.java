/*
 * Immutable event posted by ChatUploader with the uploaded Message and whether its upload
 * succeeded.
 */
package com.lorrorex.courser.chat;

import com.lorrorex.courser.model.contact.Message;

/**
 * 聊天室图片、语音上传的结果
 */
public class ChatMessageSendEvent {
    public final Message message;
    public final boolean success;

    public ChatMessageSendEvent(Message message, boolean success) {
        this.message = message;
        this.success = success;
    }
}
