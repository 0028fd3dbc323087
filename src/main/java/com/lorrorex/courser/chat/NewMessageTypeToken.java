package com.lorrorex.courser.chat;

import com.google.gson.reflect.TypeToken;
import com.lorrorex.courser.model.contact.NewMessage;

/**
 * 留言框消息的 Gson 类型
 */
final class NewMessageTypeToken extends TypeToken<NewMessage> {
}
