/*
 * Holds an ordered message list that can grow at either end: addNewMessages appends and
 * addLastMessages prepends.
 */
package com.lorrorex.courser.model.contact;

import java.util.ArrayList;
import java.util.List;

public class MessagesData extends ContractBase {
    public List<Message> messages;

    public List<Message> getMessages() {
        return messages;
    }

    public void setMessages(List<Message> messages) {
        this.messages = messages;
    }

    public int getCurrentSize() {
        return messages == null ? 0 : messages.size();
    }

    public void clear() {
        if (messages != null) {
            messages.clear();
        }
    }

    /**
     * Appends the page at the end, creating the list first if needed; a null page or null list is
     * ignored.
     */
    public void addNewMessages(MessagesData more) {
        if (more == null || more.messages == null) {
            return;
        }
        if (messages == null) {
            messages = new ArrayList<Message>();
        }
        messages.addAll(more.messages);
    }

    /**
     * Inserts the page at index 0 and keeps its own order, so existing [C, D] plus [A, B] gives
     * [A, B, C, D]; a null page is ignored.
     */
    public void addLastMessages(MessagesData last) {
        if (last == null || last.messages == null) {
            return;
        }
        if (messages == null) {
            messages = new ArrayList<Message>();
        }
        messages.addAll(0, last.messages);
    }
}
