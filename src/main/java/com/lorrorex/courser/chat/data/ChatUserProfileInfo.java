/*
 * Builds the chat identity of the signed-in user, attached to outgoing messages by ChatBodyInfo,
 * from SignInUser's chat name and stored profile.
 */
package com.lorrorex.courser.chat.data;

import com.lorrorex.courser.model.SignInUser;
import com.lorrorex.courser.model.contact.ImageInfo;
import com.lorrorex.courser.model.contact.UserProfile;
import java.io.Serializable;

public class ChatUserProfileInfo implements Serializable {
    public String chat_name;
    public ImageInfo icon;
    public String name;
    public int role;
    public int sex;
    public int teacher_id;

    /**
     * chat_name always comes from SignInUser. When no profile is stored, name, icon, role, sex and
     * teacher_id keep their defaults of null or 0.
     */
    public static ChatUserProfileInfo createNewUserProfile() {
        ChatUserProfileInfo info = new ChatUserProfileInfo();
        UserProfile profile = SignInUser.getInstance().getUserProfile();
        info.chat_name = SignInUser.getInstance().getChatName();
        if (profile != null) {
            info.name = profile.user_name;
            info.role = profile.role;
            info.sex = profile.sex;
            info.teacher_id = profile.teacher_id;
            if (profile.user_icon != null) {
                // A new ImageInfo that holds only the url is built instead of reusing the
                // profile's icon object. It is left null when the profile has no icon.
                info.icon = new ImageInfo();
                info.icon.url = profile.user_icon.url;
            }
        }
        return info;
    }
}
