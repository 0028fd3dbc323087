/*
 * Holds an index and a has_no_message flag, both assigned directly and read through getters.
 */
package com.lorrorex.courser.bean;


public class RedPointEvent {
    public boolean has_no_message;
    public int index;

    public int getIndex() {
        return index;
    }

    public boolean isHasNoMessage() {
        return has_no_message;
    }
}
