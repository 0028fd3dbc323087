/*
 * Callback through which a card title's line count is passed after layout.
 */
package com.lorrorex.courser.view.common;

/**
 * 卡片标题排版后报告行数
 */
public interface CardTextListener {
    void onTextLines(int lines);
}
