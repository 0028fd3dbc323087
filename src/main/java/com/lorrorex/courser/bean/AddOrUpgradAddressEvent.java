/*
 * Event carrying one MyAddressInfo; build wraps the given value as is, with no null check.
 */
package com.lorrorex.courser.bean;

import com.lorrorex.courser.model.contact.MyAddressInfo;

public class AddOrUpgradAddressEvent {
    public MyAddressInfo addressInfo;

    public static AddOrUpgradAddressEvent build(MyAddressInfo addressInfo) {
        AddOrUpgradAddressEvent event = new AddOrUpgradAddressEvent();
        event.addressInfo = addressInfo;
        return event;
    }
}
