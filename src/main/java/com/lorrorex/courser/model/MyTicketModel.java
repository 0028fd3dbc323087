/*
 * Singleton model for the user's ticket balance, fetched from one session-scoped URL that has no
 * page number. Refresh and load-more requests are built the same way, so a load-more repeats the
 * same query. commitAddMore appends any non-empty ticket list to the held result. getTotalCount is
 * fixed at 0 while getCurrentSize reads the held result, and hasMore is left to the base class.
 */
package com.lorrorex.courser.model;

import com.android.volley.Request;
import com.android.volley.Response;
import com.lorrorex.courser.api.ApiUrls;
import com.lorrorex.courser.model.base.RefreshLoadMoreModel;
import com.lorrorex.courser.model.contact.TicketBalanceData;
import com.lorrorex.courser.network.GsonRequest;

import java.util.Map;

public class MyTicketModel extends RefreshLoadMoreModel<TicketBalanceData> {

    private MyTicketModel() {

    }

    public static MyTicketModel getInstance() {
        return MyTicketModelHolder.instance;
    }

    public static void reset() {
        MyTicketModelHolder.reset();
    }

    @Override
    protected GsonRequest getRefreshRequest(Map<String, String> params, Response.Listener<TicketBalanceData> listener, Response.ErrorListener errorListener) {
        // Stored in loadDataRefreshRequest as well as returned, so the base class keeps hold of
        // the refresh in progress.
        loadDataRefreshRequest = new GsonRequest<TicketBalanceData>(Request.Method.GET, getAPIUrl(), TicketBalanceData.class, params, listener, errorListener);
        return loadDataRefreshRequest;
    }

    @Override
    protected GsonRequest<TicketBalanceData> getLoadMoreRequest(int pageIndex, Map<String, String> params, Response.Listener<TicketBalanceData> listener, Response.ErrorListener errorListener) {
        // Same URL as refresh, since pageIndex is not passed on to getAPIUrl.
        return new GsonRequest<TicketBalanceData>(Request.Method.GET, getAPIUrl(), TicketBalanceData.class, params, listener, errorListener);
    }

    protected String getAPIUrl() {
        String sid = SignInUser.getInstance().getSessionId();
        return String.format(ApiUrls.ticketBalanceUrl, sid);
    }

    @Override
    protected void loadDataFromDB() {
    }

    @Override
    public int getTotalCount() {
        // Returns 0 however many tickets are held.
        return 0;
    }

    @Override
    public int getCurrentSize() {
        return result == null ? 0 : result.getCurrentSize();
    }

    @Override
    public boolean isEmpty() {
        return getCurrentSize() <= 0;
    }

    @Override
    protected void commitAddMore(TicketBalanceData result) {
        // A response with a null or empty ticket list leaves the held result alone; the first
        // non-empty one is kept as is and later ones are appended.
        if (result != null && result.getTickets() != null && result.getTickets().size() != 0) {
            if (this.result == null) {
                this.result = result;
            } else {
                this.result.addMore(result);
            }
        }
    }

    @Override
    public void clear() {
        if (result != null) {
            result.clear();
        }
    }

    private static class MyTicketModelHolder {
        public static MyTicketModel instance = new MyTicketModel();

        public static void reset() {
            if (instance != null) {
                // The old instance is cleared before the holder points at a new one.
                instance.clear();
                instance = new MyTicketModel();
            }
        }
    }
}
