/*
 * Event carrying one ADData along with the eventKey it inherits from BaseEvent.
 */
package com.lorrorex.courser.bean;

import com.lorrorex.courser.model.contact.ADData;

public class ADEvent extends BaseEvent {
    public ADData adData;
}
