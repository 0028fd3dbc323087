package com.lorrorex.courser.business.popup.bean;

import java.util.List;

/**
 * 弹层内容
 */

public class Data {
    public List<ButtonData> btns;
    public String bgruri; // 背景色
    public String pos; // 消息位置
    public String clo; // 关闭按钮位置
    public int freq; // 出现频次
    public String title; // 标题
    /**
     * tsen and tsds are epoch millis; display only strictly between them.
     */
    public long tsen;
    public String content; // 描述
    public long tsds;

}
