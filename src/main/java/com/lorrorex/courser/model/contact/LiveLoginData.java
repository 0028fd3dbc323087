/*
 * Holds chat login details (host, port, password, role, room id), teacher id and name, a system
 * tip, prior chat entries and a list of LiveUrl options. Values are read through getters and there
 * are no setters. Nothing is validated, so an unset port or room id reads as 0 and unset strings
 * or lists as null.
 */
package com.lorrorex.courser.model.contact;

import com.lorrorex.courser.chat.data.ChatBodyInfo;
import java.util.List;

public class LiveLoginData extends ContractBase {
    public List<ChatBodyInfo> chat_history;
    public String chat_host;
    public String chat_password;
    public int chat_port;
    public int chat_role;
    public int chat_room_id;
    public String chat_sys_tip;
    public int chat_teacher_id;
    public String chat_teacher_name;
    public List<LiveUrl> live_urls;

    public List<ChatBodyInfo> getChatHistory() {
        return chat_history;
    }

    public String getChatHost() {
        return chat_host;
    }

    public String getChatPassword() {
        return chat_password;
    }

    public int getChatPort() {
        return chat_port;
    }

    public int getChatRole() {
        return chat_role;
    }

    public int getChatRoomId() {
        return chat_room_id;
    }

    public String getChatSysTip() {
        return chat_sys_tip;
    }

    public int getChatTeacherId() {
        return chat_teacher_id;
    }

    public String getChatTeacherName() {
        return chat_teacher_name;
    }

    public List<LiveUrl> getLiveUrls() {
        return live_urls;
    }
}
