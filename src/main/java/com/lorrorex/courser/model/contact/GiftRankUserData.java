/*
 * Accumulates ranked user profiles across pages, with bounds-checked access by index.
 */
package com.lorrorex.courser.model.contact;

import java.util.ArrayList;
import java.util.List;

public class GiftRankUserData extends ContractBase {
    public List<UserProfile> users;

    public List<UserProfile> getUsers() {
        return users;
    }

    public int getCurrentSize() {
        return users == null ? 0 : users.size();
    }

    /**
     * Appends a page of users, creating the list on first use; unlike the other paged lists here,
     * it keeps no total count.
     */
    public void addMore(GiftRankUserData more) {
        if (more == null || more.users == null) {
            return;
        }
        if (users == null) {
            users = new ArrayList<UserProfile>();
        }
        users.addAll(more.users);
    }

    public void clear() {
        if (users != null) {
            users.clear();
        }
    }

    /**
     * Returns null rather than throwing for a null list or an index outside 0..size-1, e.g. index
     * 3 on three users gives null.
     */
    public UserProfile getUserProfile(int index) {
        return users != null && index >= 0 && index < users.size() ? users.get(index) : null;
    }
}
