/*
 * Wraps a has_no_message flag, false by default, with a getter and a setter.
 */
package com.lorrorex.courser.bean;


public class SetClearEvent {
    public boolean has_no_message;

    public boolean isHasNoMessage() {
        return has_no_message;
    }

    public void setHasNoMessage(boolean has_no_message) {
        this.has_no_message = has_no_message;
    }
}
