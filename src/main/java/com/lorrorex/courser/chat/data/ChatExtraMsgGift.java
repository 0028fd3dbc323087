package com.lorrorex.courser.chat.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ChatExtraMsgGift implements Serializable {
    public int giftCount;
    /** ChatMessageAdapter tells a gift from text by this key in the message's extra JSON. */
    @SerializedName("gift_image_url")
    public String giftUrl;
    public ChatUserProfileInfo user;
}
