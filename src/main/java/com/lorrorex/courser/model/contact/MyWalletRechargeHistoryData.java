/*
 * Gathers MyWalletRechargeHistory records across pages. addMore appends another page's
 * history_records and takes its total_count, getCurrentSize reports how many are held, and clear
 * empties the list while total_count stays.
 */
package com.lorrorex.courser.model.contact;

import java.util.ArrayList;
import java.util.List;

public class MyWalletRechargeHistoryData extends ContractBase {
    public List<MyWalletRechargeHistory> history_records;
    public int total_count;

    public List<MyWalletRechargeHistory> getHistoryRecords() {
        return history_records;
    }

    public int getCurrentSize() {
        return history_records == null ? 0 : history_records.size();
    }

    public int getTotalCount() {
        return total_count;
    }

    public void addMore(MyWalletRechargeHistoryData more) {
        if (more == null || more.history_records == null) {
            return;
        }
        if (history_records == null) {
            history_records = new ArrayList<MyWalletRechargeHistory>();
        }
        history_records.addAll(more.history_records);
        // Replaced, not added: after pages of 20 and 20 that each report 55, size is 40 and total
        // stays 55.
        total_count = more.total_count;
    }

    public void clear() {
        if (history_records != null) {
            history_records.clear();
        }
    }
}
