/*
 * Handles the ticket balance reply. It clears the in-flight flag, then checks that the host
 * activity is still alive. On success it shows the sum of all ticket balances; otherwise it passes
 * the status and error info to ResponseHandler.
 */
package com.lorrorex.courser.fragment.mylexue;

import com.android.volley.Response;
import com.lorrorex.courser.api.ResponseHandler;
import com.lorrorex.courser.model.contact.TicketBalanceData;

/**
 * Response listener for ticket balance request.
 */
class TicketBalanceListener implements Response.Listener<TicketBalanceData> {
    final MyLorrorexFragment fragment;

    TicketBalanceListener(final MyLorrorexFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(TicketBalanceData ticketBalanceData) {
        handleTicketBalance(ticketBalanceData);
    }

    public void handleTicketBalance(final TicketBalanceData ticketBalanceData) {
        // The flag is cleared before the checks, so a dropped reply does not leave it set.
        fragment.requestedTicketBalance = false;
        // A finishing or missing host activity, or a null reply, skips all UI work.
        if (fragment != null && fragment.getHostActivity() != null && !fragment.getHostActivity().isFinishing() && ticketBalanceData != null) {
            if (ticketBalanceData.isSeccuss()) {
                int ticketBalance = 0;
                // Every ticket's balance is summed. Tickets of 3, 0 and 2 give a count of 5, and
                // an empty list gives 0.
                for (int i = 0; i < ticketBalanceData.tickets.size(); i++) {
                    ticketBalance += ticketBalanceData.tickets.get(i).ticket_balance;
                }
                fragment.setTicketCount(ticketBalance);
            } else {
                ResponseHandler.handleStatus(fragment.getHostActivity(), ticketBalanceData.getStatus(), ticketBalanceData.getErrorInfo());
            }
        }
    }
}
