/*
 * Read-only holder of one danmaku entry, with its time, content id, user id and role. There are no
 * setters, so nothing in this class assigns the fields.
 */
package com.lorrorex.courser.danmaku.model.meta;

/**
 * 一条弹幕：出现时间（毫秒）、内容编号、发送者和发送者角色
 */
public class DanmakuItem {
    private long time;
    private int contentId;
    private long userId;
    private int role;

    public long getTime() {
        return time;
    }

    public int getContentId() {
        return contentId;
    }

    public long getUserId() {
        return userId;
    }

    public int getRole() {
        return role;
    }
}
