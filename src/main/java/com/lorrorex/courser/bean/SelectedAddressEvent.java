/*
 * Carries one MyAddressInfo; build wraps the given reference in a new instance without copying it.
 */
package com.lorrorex.courser.bean;

import com.lorrorex.courser.model.contact.MyAddressInfo;

public class SelectedAddressEvent {
    public MyAddressInfo addressInfo;

    public static SelectedAddressEvent build(MyAddressInfo addressInfo) {
        SelectedAddressEvent event = new SelectedAddressEvent();
        event.addressInfo = addressInfo;
        return event;
    }
}
