/*
 * Event carrying one message object from the io.rong.imlib library, named in full in the field.
 */
package com.lorrorex.courser.bean;

import com.lorrorex.courser.model.contact.Message;

public class ChatMessageEvent {
    public io.rong.imlib.model.Message chatMessage;
}
