/*
 * When the ticket balance request fails, this only clears the fragment's requestedTicketBalance
 * flag. The ticket count on screen stays as it was, and no error is shown.
 */
package com.lorrorex.courser.fragment.mylexue;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * Error listener for ticket request.
 */
class TicketBalanceErrorListener implements Response.ErrorListener {
    final MyLorrorexFragment fragment;

    TicketBalanceErrorListener(final MyLorrorexFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        fragment.requestedTicketBalance = false;
    }
}
