/*
 * Serializable extra payload that holds only the sender's chat profile.
 */
package com.lorrorex.courser.chat.data;

import java.io.Serializable;

public class ChatExtraMsg implements Serializable {
    public ChatUserProfileInfo user;
}
