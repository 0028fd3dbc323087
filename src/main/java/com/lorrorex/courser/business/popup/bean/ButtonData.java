package com.lorrorex.courser.business.popup.bean;

/**
 * 弹出框按钮
 */

public class ButtonData {
    public String bgruri; // 背景色
    public String furi; // 跳转链接
    /**
     * Button position is an int here, unlike the String pos on Data.
     */
    public int pos; // 位置
    public String btntp; // 前景色
    public String text; // 按钮内容
    public String hltruri;  //跳转方案
}
