/*
 * Holds a can_send_gift flag, false by default, with a getter and a setter.
 */
package com.lorrorex.courser.bean;


public class SendGiftEvent {
    public boolean can_send_gift;

    public boolean isCanSendGift() {
        return can_send_gift;
    }

    public void setCanSendGift(boolean can_send_gift) {
        this.can_send_gift = can_send_gift;
    }
}
