/*
 * Carries a list of post ids, which its getter returns as is, possibly null.
 */
package com.lorrorex.courser.model.contact;

import java.util.List;

public class CollectPostStateListData extends ContractBase {
    public List<Integer> post_ids;

    public List<Integer> getPost_ids() {
        return post_ids;
    }
}
