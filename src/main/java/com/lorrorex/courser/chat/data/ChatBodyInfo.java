/*
 * Serializable chat message body. Integer codes give its type, subtype and direction, and
 * predicates classify a message by those codes. Factories build outgoing messages: each one sets
 * DIRECT_SEND and the current time. The audio and image factories also attach a snapshot of the
 * signed-in user's profile, and the grant factory builds a system message with no profile.
 */
package com.lorrorex.courser.chat.data;

import com.lorrorex.courser.model.contact.UserIcon;
import com.lorrorex.courser.model.contact.UserProfile;
import java.io.Serializable;

public class ChatBodyInfo implements Serializable {
    /**
     * Every factory here sets DIRECT_SEND; DIRECT_RECEIVE is never assigned in this class.
     */
    public static final int DIRECT_RECEIVE = 2;
    public static final int DIRECT_SEND = 1;
    public static final int MSG_TYPE_AUDIO = 5;
    public static final int MSG_TYPE_GIFT = 4;
    public static final int MSG_TYPE_IMAGE = 1;
    public static final int MSG_TYPE_SYSTEM = 3;
    public static final int MSG_TYPE_TEXT = 0;
    /**
     * Subtypes only matter for MSG_TYPE_SYSTEM: createGranteMsg sets SUBTYPE_GRANT, and
     * isCatchTeacherMsg checks SUBTYPE_CATCH_TEACHER together with the system type.
     */
    public static final int SUBTYPE_CATCH_TEACHER = 2;
    public static final int SUBTYPE_GRANT = 1;
    public boolean anonymous;
    public ChatAudioInfo audio;
    public int direct;
    public String msg_content;
    public int msg_type;
    public int role;
    public int subtype;
    public String target_user_id;
    public long timestamp;
    public String user_name;
    public ChatUserProfileInfo userprofile;

    public boolean isCatchTeacherMsg() {
        return msg_type == MSG_TYPE_SYSTEM && subtype == SUBTYPE_CATCH_TEACHER;
    }

    public boolean isGiftMsg() {
        return msg_type == MSG_TYPE_GIFT;
    }

    /**
     * Only text, image and audio count, so gift and system messages return false.
     */
    public boolean isUserMessage() {
        return msg_type == MSG_TYPE_TEXT || msg_type == MSG_TYPE_IMAGE || msg_type == MSG_TYPE_AUDIO;
    }

    /**
     * A message without userprofile, such as one from createGranteMsg, never counts as
     * teacher-sent.
     */
    public boolean isTeacherSendMsg() {
        return userprofile != null && userprofile.role == UserProfile.ROLE_TEACHER;
    }

    private static ChatBodyInfo createSendMsg(int type, boolean anonymous, String userName) {
        ChatBodyInfo info = new ChatBodyInfo();
        info.msg_type = type;
        info.direct = DIRECT_SEND;
        info.timestamp = System.currentTimeMillis();
        info.anonymous = anonymous;
        info.user_name = userName;
        // role is copied from the profile just built so the top-level field matches it. It stays 0
        // when no profile is signed in.
        info.userprofile = ChatUserProfileInfo.createNewUserProfile();
        info.role = info.userprofile.role;
        return info;
    }

    public static ChatBodyInfo createAudioMsg(ChatAudioInfo audioInfo, boolean anonymous, String userName) {
        ChatBodyInfo info = createSendMsg(MSG_TYPE_AUDIO, anonymous, userName);
        info.audio = audioInfo;
        // For audio, msg_content carries the local file path, while the url stays inside the
        // ChatAudioInfo.
        info.msg_content = audioInfo == null ? null : audioInfo.localFilePath;
        return info;
    }

    public static ChatBodyInfo crreateImageMsg(UserIcon image, boolean anonymous, String userName) {
        ChatBodyInfo info = createSendMsg(MSG_TYPE_IMAGE, anonymous, userName);
        // The remote url is preferred over the local path. For example, an image with both a url
        // and a local path sends the url. A null image leaves the content null.
        info.msg_content = image == null ? null : (image.url != null ? image.url : image.localFilePath);
        return info;
    }

    /**
     * A system grant aimed at userId. It carries no profile, user name or anonymous flag, so
     * isTeacherSendMsg is false for it.
     */
    public static ChatBodyInfo createGranteMsg(String msg, String userId) {
        ChatBodyInfo info = new ChatBodyInfo();
        info.msg_type = MSG_TYPE_SYSTEM;
        info.subtype = SUBTYPE_GRANT;
        info.direct = DIRECT_SEND;
        info.timestamp = System.currentTimeMillis();
        info.msg_content = msg;
        info.target_user_id = userId;
        return info;
    }
}
