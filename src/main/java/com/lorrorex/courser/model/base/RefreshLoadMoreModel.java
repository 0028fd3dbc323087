/*
 * Adds refresh and load-more paging on top of ModelBase. A refresh queues the request from
 * getRefreshRequest unless one is already running. Load-more queues getLoadMoreRequest with the
 * current size, but only while hasMore holds and isLoading is false; modelState records which kind
 * is running. Each kind of request has its own listener pair that forwards to the matching
 * completion or error handler. Subclasses supply the requests, the counts behind hasMore and any
 * local load.
 */
package com.lorrorex.courser.model.base;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.lorrorex.courser.network.GsonRequest;
import com.lorrorex.courser.network.RequestManager;

import java.util.HashMap;
import java.util.Map;

public abstract class RefreshLoadMoreModel<T> extends ModelBase<T> {
    /**
     * This field is private and never assigned in this class, so refresh requests always receive a
     * null header.
     */
    private Map<String, String> loadDataRefreshHeader;
    protected GsonRequest<T> loadDataRefreshRequest;
    private Response.Listener<T> loadDataRefreshListener = new Response.Listener<T>() {
        @Override
        public void onResponse(T response) {
            onLoadDataRefreshCompleted(response);
        }
    };
    private Response.ErrorListener loadDataRefreshErrorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            onLoadDataRefreshError(error);
        }
    };

    /**
     * Starts empty and is never filled here, so load-more requests receive an empty header map.
     */
    private Map<String, String> loadDataMoreHeader = new HashMap<String, String>();

    private Response.Listener<T> loadDataMoreListener = new Response.Listener<T>() {
        @Override
        public void onResponse(T response) {
            onLoadDataMoreCompleted(response);
        }
    };
    private Response.ErrorListener loadDataMoreErrorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            onLoadDataMoreError(error);
        }
    };


    public RefreshLoadMoreModel() {
    }

    protected abstract GsonRequest<T> getRefreshRequest(Map<String, String> header,
                                                        Response.Listener<T> listener, Response.ErrorListener errorListener);

    protected abstract GsonRequest<T> getLoadMoreRequest(int currentSize,
                                                         Map<String, String> header, Response.Listener<T> listener,
                                                         Response.ErrorListener errorListener);


    public abstract int getTotalCount();

    public abstract int getCurrentSize();

    protected abstract void loadDataFromDB();

    /**
     * Uses the held result, or loads it from the database first.
     */
    @Override
    public void loadDataFromCache() {
        if (getResult() != null) {
            // State is set only on this branch; the database branch leaves modelState as it was.
            modelState = ModelState.LoadedFromCache;
            onLoadDataFromCacheCompleted();
        } else {
            loadDataFromDB();
            onLoadDataFromCacheCompleted();
        }
    }

    @Override
    public void loadDataRefresh() {
        // While a refresh is in progress, further calls do nothing.
        if (modelState != ModelState.Refreshing) {
            modelState = ModelState.Refreshing;
            RequestManager.add(
                    getRefreshRequest(loadDataRefreshHeader, loadDataRefreshListener,
                            loadDataRefreshErrorListener), this);
        }
    }

    @Override
    public void loadDataMore() {
        // Guards against loading past the total and against overlapping requests.
        if (hasMore() && !isLoading()) {
            modelState = ModelState.LoadingMore;
            // The current size lets a subclass build an offset; a subclass may page by its own
            // state instead.
            RequestManager.add(
                    getLoadMoreRequest(getCurrentSize(), loadDataMoreHeader,
                            loadDataMoreListener, loadDataMoreErrorListener), this);
        }
    }

    @Override
    public boolean isNeedLoadDataFromCache() {
        return false;
    }

    @Override
    public boolean hasMore() {
        // Example: a total of 25 with 20 loaded allows another page; 25 of 25 does not.
        return getTotalCount() > getCurrentSize();
    }

    @Override
    public void cancel() {
        // Cancels every request queued with this model as tag, both refresh and load-more.
        RequestManager.cancel(this);
    }
}
