/*
 * Page of mall items with a reported current size and total; getCurrentSize returns that field,
 * not the length of malls.
 */
package com.lorrorex.courser.model.contact;

import java.util.List;

public class SubjectMalls extends ContractBase {
    public int current_size;
    public List<Malls> malls;
    public int total;

    public int getCurrentSize() {
        return current_size;
    }

    public List<Malls> getMalls() {
        return malls;
    }
}
