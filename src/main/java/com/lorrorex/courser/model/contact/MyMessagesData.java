/*
 * Holds message thread wrappers and merges cached wrappers in without repeating a vid.
 */
package com.lorrorex.courser.model.contact;

import java.util.ArrayList;
import java.util.List;

public class MyMessagesData extends ContractBase {
    public List<MessageWrapper> message_wrappers;
    public int total_count;

    public List<MessageWrapper> getMessageWrappers() {
        return message_wrappers;
    }

    public int getTotalCount() {
        return total_count;
    }

    public int getCurrentSize() {
        return message_wrappers == null ? 0 : message_wrappers.size();
    }

    /**
     * Returns the same value as getCurrentSize.
     */
    public int getSize() {
        return getCurrentSize();
    }

    public void clear() {
        if (message_wrappers != null) {
            message_wrappers.clear();
        }
    }

    /**
     * For each cached wrapper, scans the current list for a matching vid and appends only when
     * none is found, so current [1, 2] plus cached [2, 3] yields [1, 2, 3]. Wrappers added earlier
     * in the loop count as present too. Null or empty input and null wrappers are skipped.
     */
    public void addCachedMessage(List<MessageWrapper> cached) {
        if (cached == null || cached.isEmpty()) {
            return;
        }
        if (message_wrappers == null) {
            message_wrappers = new ArrayList<MessageWrapper>();
        }
        for (MessageWrapper wrapper : cached) {
            boolean exists = false;
            for (MessageWrapper item : message_wrappers) {
                if (item != null && wrapper != null && item.vid == wrapper.vid) {
                    exists = true;
                    break;
                }
            }
            if (!exists && wrapper != null) {
                message_wrappers.add(wrapper);
            }
        }
    }
}
