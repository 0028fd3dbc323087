/*
 * Custom chat message content built on the IM library's MessageContent. Static factories build an
 * audio message and a grant system message, and ObjectToJson writes the fields out with Gson. Each
 * factory fills only the fields its message kind uses and leaves the rest at Java defaults.
 */
package com.lorrorex.courser.model.contact;

import com.google.gson.Gson;
import com.lorrorex.courser.chat.data.ChatAudioInfo;
import com.lorrorex.courser.chat.data.ChatBodyInfo;
import com.lorrorex.courser.chat.data.ChatUserProfileInfo;
import io.rong.imlib.model.MessageContent;

public class CustomizeMessage extends MessageContent {
    public int msg_type;
    public int subtype;
    public String msg_content;
    public int role;
    public String text;
    public String target_user_id;
    public boolean anonymous;
    public String user_name;
    public ChatAudioInfo audio;
    public ChatUserProfileInfo userprofile;

    /**
     * Serializes this object's fields with a new Gson instance on each call; under Gson's default
     * settings, null fields are left out.
     */
    public String ObjectToJson() {
        return new Gson().toJson(this);
    }

    public static CustomizeMessage createAudioMsg(ChatAudioInfo audioInfo, boolean anonymous, String userName) {
        CustomizeMessage message = new CustomizeMessage();
        message.msg_type = ChatBodyInfo.MSG_TYPE_AUDIO;
        message.audio = audioInfo;
        // A null audioInfo is still stored as audio and leaves msg_content null instead of
        // throwing; otherwise the content is the local file path.
        message.msg_content = audioInfo == null ? null : audioInfo.localFilePath;
        message.anonymous = anonymous;
        message.user_name = userName;
        message.userprofile = ChatUserProfileInfo.createNewUserProfile();
        // role is copied from the new profile, so message.role matches userprofile.role at
        // creation.
        message.role = message.userprofile.role;
        return message;
    }

    /**
     * Builds a system message with the grant subtype; msg_content and target_user_id are stored as
     * given, and no user profile is attached.
     */
    public static CustomizeMessage createGranteMsg(String msg, String userId) {
        CustomizeMessage message = new CustomizeMessage();
        message.msg_type = ChatBodyInfo.MSG_TYPE_SYSTEM;
        message.subtype = ChatBodyInfo.SUBTYPE_GRANT;
        message.msg_content = msg;
        message.target_user_id = userId;
        return message;
    }
}
