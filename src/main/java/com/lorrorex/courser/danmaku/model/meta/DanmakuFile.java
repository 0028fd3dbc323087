/*
 * Holds one danmaku segment: its index, its comment items, and a table of content keyed by string
 * id. When items or contents are unset, the getters return an empty array or a new empty map,
 * never null.
 */
package com.lorrorex.courser.danmaku.model.meta;

import java.util.HashMap;
import java.util.Map;

/**
 * 一个弹幕分片文件：弹幕列表，以及按内容编号索引的内容表
 */
public class DanmakuFile {
    private int index;
    private DanmakuItem[] items;
    private Map<String, DanmakuContent> contents;

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public DanmakuItem[] getItems() {
        return items == null ? new DanmakuItem[0] : items;
    }

    public Map<String, DanmakuContent> getContents() {
        return contents == null ? new HashMap<String, DanmakuContent>() : contents;
    }
}
