package com.lorrorex.courser.chat.data;

import java.io.Serializable;

public class ChatExtraMsgGift implements Serializable {
    public int giftCount;
    public String giftUrl;
    public ChatUserProfileInfo user;
}
