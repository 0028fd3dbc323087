/*
 * Gson-filled model of the index file, exposed through getters.
 */
package com.lorrorex.courser.danmaku.model;

/**
 * 弹幕索引文件：文件头和分片列表
 */
public class DanmakuIndex {
    private DanmakuIndexHeader header;
    private DanmakuIndexEntry[] entries;

    public DanmakuIndexHeader getHeader() {
        return header;
    }

    public DanmakuIndexEntry[] getEntries() {
        // A missing entries array reads as an empty one, so callers can loop without a null check;
        // otherwise the stored array itself is returned.
        return entries == null ? new DanmakuIndexEntry[0] : entries;
    }
}
