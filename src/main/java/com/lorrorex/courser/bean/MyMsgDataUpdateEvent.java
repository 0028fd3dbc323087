/*
 * Holds type and sub_type strings, both null until assigned, with plain getters.
 */
package com.lorrorex.courser.bean;


public class MyMsgDataUpdateEvent {
    public String sub_type;
    public String type;

    public String getSubType() {
        return sub_type;
    }

    public String getType() {
        return type;
    }
}
