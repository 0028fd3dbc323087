/*
 * Gson-filled segment number; 0 when the JSON leaves it out.
 */
package com.lorrorex.courser.danmaku.model;

/**
 * 弹幕索引中的一个分片
 */
public class DanmakuIndexEntry {
    private int index;

    public int getIndex() {
        return index;
    }
}
