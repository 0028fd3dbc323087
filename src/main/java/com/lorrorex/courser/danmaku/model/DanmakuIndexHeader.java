/*
 * Gson-filled and read only through getters. Fields missing from the JSON stay null, or 0 for key.
 */
package com.lorrorex.courser.danmaku.model;

/**
 * 弹幕索引文件头：分片文件名前缀、后缀，以及每个分片覆盖的时长（key，毫秒）
 */
public class DanmakuIndexHeader {
    private String name;
    private String suffix;
    private int key;

    public String getName() {
        return name;
    }

    public String getSuffix() {
        return suffix;
    }

    public int getKey() {
        return key;
    }
}
