/*
 * Event carrying one MyAddressInfo; build wraps the given value as is, with no null check.
 */
package com.lorrorex.courser.bean;

import com.lorrorex.courser.model.contact.MyAddressInfo;

public class DeleteAddressEvent {
    public MyAddressInfo addressInfo;

    public static DeleteAddressEvent build(MyAddressInfo addressInfo) {
        DeleteAddressEvent event = new DeleteAddressEvent();
        event.addressInfo = addressInfo;
        return event;
    }
}
