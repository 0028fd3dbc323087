/*
 * Carries one flag, buyWithDiamond, set through build, which returns a new instance on every call.
 */
package com.lorrorex.courser.bean;


public class DiamondBalanceEvent {
    public boolean buyWithDiamond;

    public static DiamondBalanceEvent build(boolean buyWithDiamond) {
        DiamondBalanceEvent event = new DiamondBalanceEvent();
        event.buyWithDiamond = buyWithDiamond;
        return event;
    }
}
