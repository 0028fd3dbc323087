/*
 * Gson-filled holder of one text field, null when the JSON leaves it out.
 */
package com.lorrorex.courser.danmaku.model.meta;

/**
 * 弹幕的文字内容
 */
public class DanmakuContent {
    private String text;

    public String getText() {
        return text;
    }
}
