/*
 * Accumulates chat history entries page by page. The total count is taken from the latest page
 * merged in.
 */
package com.lorrorex.courser.model.contact;

import com.lorrorex.courser.chat.data.ChatBodyInfo;
import java.util.ArrayList;
import java.util.List;

public class HistoryMessageData extends ContractBase {
    public List<ChatBodyInfo> result;
    public int total_count;

    public List<ChatBodyInfo> getResult() {
        return result;
    }

    public int getCurrentSize() {
        return result == null ? 0 : result.size();
    }

    public int getTotalCount() {
        return total_count;
    }

    /**
     * Appends a page and adopts its total_count; a null page or a null result list is ignored.
     */
    public void addMore(HistoryMessageData more) {
        if (more == null || more.result == null) {
            return;
        }
        if (result == null) {
            result = new ArrayList<ChatBodyInfo>();
        }
        result.addAll(more.result);
        total_count = more.total_count;
    }

    /**
     * Empties the list in place; total_count is kept.
     */
    public void clear() {
        if (result != null) {
            result.clear();
        }
    }

    /**
     * Appends bare entries, creating the list if needed; unlike the page overload, it leaves
     * total_count unchanged.
     */
    public void addMore(List<ChatBodyInfo> more) {
        if (more == null) {
            return;
        }
        if (result == null) {
            result = new ArrayList<ChatBodyInfo>();
        }
        result.addAll(more);
    }
}
