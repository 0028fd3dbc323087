/*
 * Holds a list of MessageWrapper objects assigned directly; the list is null until a caller sets
 * it.
 */
package com.lorrorex.courser.bean;

import com.lorrorex.courser.model.contact.MessageWrapper;
import java.util.List;

public class LoadCachedMessagesCompletedEvent {
    public List<MessageWrapper> cachedMessages;
}
