/*
 * A single method with no arguments, so the listener learns only that the choice is done, not
 * which location was chosen.
 */
package com.lorrorex.courser.util.file;

/**
 * 下载存储位置选好之后的回调
 */
public interface SDcardChooseListener {
    void finish();
}
