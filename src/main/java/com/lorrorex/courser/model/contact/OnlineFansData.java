/*
 * Accumulates UserProfile entries in result across pages. addMore appends another page and adopts
 * its total_count, getAllResult returns the live list itself, and clear empties that list without
 * touching the total.
 */
package com.lorrorex.courser.model.contact;

import java.util.ArrayList;
import java.util.List;

public class OnlineFansData extends ContractBase {
    public List<UserProfile> result;
    public int total_count;

    public int getCurrentSize() {
        return result == null ? 0 : result.size();
    }

    public int getTotalCount() {
        return total_count;
    }

    public void addMore(OnlineFansData more) {
        if (more == null || more.result == null) {
            return;
        }
        if (result == null) {
            result = new ArrayList<UserProfile>();
        }
        result.addAll(more.result);
        total_count = more.total_count;
    }

    public void clear() {
        if (result != null) {
            result.clear();
        }
    }

    /**
     * Returns the held list reference, so changes made through it alter this object's contents.
     */
    public List<UserProfile> getAllResult() {
        return result;
    }
}
