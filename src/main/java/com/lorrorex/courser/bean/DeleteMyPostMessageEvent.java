/*
 * Event carrying one int msgId, set directly since it has no builder.
 */
package com.lorrorex.courser.bean;


public class DeleteMyPostMessageEvent {
    public int msgId;
}
