/*
 * Accumulates MyPostMessageData entries page by page. addMore appends the next page's msgs and
 * adopts its total_count, and clear empties msgs in place without resetting the total.
 */
package com.lorrorex.courser.model.contact;

import java.util.ArrayList;
import java.util.List;

public class MyPostMessageInfo extends ContractBase {
    public List<MyPostMessageData> msgs;
    public int total_count;

    public int getCurrentSize() {
        return msgs == null ? 0 : msgs.size();
    }

    public int getTotalCount() {
        return total_count;
    }

    public void addMore(MyPostMessageInfo more) {
        if (more == null || more.msgs == null) {
            return;
        }
        // The list is created lazily, so appending works even when msgs was never set.
        if (msgs == null) {
            msgs = new ArrayList<MyPostMessageData>();
        }
        msgs.addAll(more.msgs);
        total_count = more.total_count;
    }

    public void clear() {
        if (msgs != null) {
            msgs.clear();
        }
    }
}
