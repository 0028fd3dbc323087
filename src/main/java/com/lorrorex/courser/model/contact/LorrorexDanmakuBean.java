/*
 * Holds one danmaku comment: content, sender user id, role as a string, a chat time and an added
 * flag. Every field has a setter. Only role, user id and added have getters; content and chat_time
 * are read through the public fields.
 */
package com.lorrorex.courser.model.contact;


public class LorrorexDanmakuBean extends ContractBase {
    public boolean added;
    public int chat_time;
    public String content;
    public String role;
    public String user_id;

    public String getRole() {
        return role;
    }

    public String getUserId() {
        return user_id;
    }

    public boolean isAdded() {
        return added;
    }

    public void setAdded(boolean added) {
        this.added = added;
    }

    public void setChatTime(int chat_time) {
        this.chat_time = chat_time;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public void setUserId(String user_id) {
        this.user_id = user_id;
    }
}
