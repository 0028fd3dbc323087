/*
 * Holds a user's tickets and supports paged appends and clears.
 */
package com.lorrorex.courser.model.contact;

import java.util.ArrayList;
import java.util.List;

public class TicketBalanceData extends ContractBase {
    public List<Ticket> tickets;

    public List<Ticket> getTickets() {
        return tickets;
    }

    public int getCurrentSize() {
        return tickets == null ? 0 : tickets.size();
    }

    /**
     * Appends the page's tickets and creates the list on first use; a null page or null list is
     * ignored, and no total is tracked.
     */
    public void addMore(TicketBalanceData more) {
        if (more == null || more.tickets == null) {
            return;
        }
        if (tickets == null) {
            tickets = new ArrayList<Ticket>();
        }
        tickets.addAll(more.tickets);
    }

    /**
     * Keeps the list object, so getCurrentSize reports 0 afterwards.
     */
    public void clear() {
        if (tickets != null) {
            tickets.clear();
        }
    }
}
