/*
 * Carries one boolean, haveNewMsg, which is false unless a caller sets it.
 */
package com.lorrorex.courser.bean;


public class MyCafeHouseRedPointUpdateEvent {
    public boolean haveNewMsg;
}
