/*
 * Singleton pager over the messages the user has posted, ten per page. Refresh and load-more both
 * build GETs through getAPIUrl, which shares the curr_page counter with onLoadDataMoreCompleted. A
 * refresh resets the counter to 1 and advances it while building its URL; a load-more advances it
 * only after its response arrives. commitAddMore merges non-empty pages into the held result, and
 * hasMore compares the server's total with the count held. clear and reset return the counter to
 * 1.
 */
package com.lorrorex.courser.model;

import com.android.volley.Request;
import com.android.volley.Response;
import com.lorrorex.courser.api.ApiUrls;
import com.lorrorex.courser.model.base.RefreshLoadMoreModel;
import com.lorrorex.courser.model.contact.MyPostMessageInfo;
import com.lorrorex.courser.network.GsonRequest;

import java.util.Map;

public class MyPostMessageModel extends RefreshLoadMoreModel<MyPostMessageInfo> {
    /**
     * The next page to ask for; like the order list, a load-more moves it on only when its
     * response arrives, so a failed page is asked for again.
     */
    private int curr_page = 1;

    private MyPostMessageModel() {

    }

    public static MyPostMessageModel getInstance() {
        return MyPostMessageModelHolder.instance;
    }

    public static void reset() {
        MyPostMessageModelHolder.reset();
    }

    @Override
    protected GsonRequest<MyPostMessageInfo> getRefreshRequest(Map<String, String> params, Response.Listener<MyPostMessageInfo> listener, Response.ErrorListener errorListener) {
        // Stored in loadDataRefreshRequest as well as returned, so the base class keeps a handle
        // on the refresh in progress.
        loadDataRefreshRequest = new GsonRequest<MyPostMessageInfo>(Request.Method.GET, getAPIUrl(true), MyPostMessageInfo.class, params, listener, errorListener);
        return loadDataRefreshRequest;
    }

    @Override
    protected GsonRequest<MyPostMessageInfo> getLoadMoreRequest(int pageIndex, Map<String, String> params, Response.Listener<MyPostMessageInfo> listener, Response.ErrorListener errorListener) {
        return new GsonRequest<MyPostMessageInfo>(Request.Method.GET, getAPIUrl(false), MyPostMessageInfo.class, params, listener, errorListener);
    }

    @Override
    protected void loadDataFromDB() {
    }

    @Override
    protected void onLoadDataMoreCompleted(MyPostMessageInfo data) {
        // Trace: after a refresh the counter already reads 2; a load-more asks for page 2, and its
        // response makes it 3. Refresh completion has no override here because the refresh URL has
        // already moved the counter on.
        curr_page++;
        super.onLoadDataMoreCompleted(data);
    }

    @Override
    protected void commitAddMore(MyPostMessageInfo result) {
        // Pages whose msgs list is null or empty are ignored; the first real page is kept as the
        // result object and later ones are appended.
        if (result != null && result.msgs != null && result.msgs.size() != 0) {
            if (this.result == null) {
                this.result = result;
            } else {
                this.result.addMore(result);
            }
        }
    }

    @Override
    public boolean isEmpty() {
        return getCurrentSize() <= 0;
    }

    @Override
    public boolean hasMore() {
        // E.g. a total of 12 with 10 held means one more page is worth asking for; with nothing
        // held both sides are 0 and this is false.
        return getTotalCount() > getCurrentSize();
    }

    @Override
    public int getTotalCount() {
        return result == null ? 0 : result.getTotalCount();
    }

    @Override
    public int getCurrentSize() {
        return result == null ? 0 : result.getCurrentSize();
    }

    @Override
    public void clear() {
        if (result != null) {
            result.clear();
        }
        // Emptying the data and resetting the counter together keeps the next load-more from
        // asking for a page past the start.
        curr_page = 1;
    }

    protected String getAPIUrl(boolean isRefresh) {
        String sid = SignInUser.getInstance().getSessionId();
        if (isRefresh) {
            curr_page = 1;
        }
        // A refresh asks for page 1 and leaves 2 for the next load-more; a load-more's page moves
        // on when its response arrives.
        return String.format(ApiUrls.myMsgUrl, sid, isRefresh ? curr_page++ : curr_page, 10);
    }

    private static class MyPostMessageModelHolder {
        public static MyPostMessageModel instance = new MyPostMessageModel();

        public static void reset() {
            if (instance != null) {
                // The old instance is cleared before being replaced, so a reference still held to
                // it no longer carries the list.
                instance.clear();
                instance = new MyPostMessageModel();
            }
        }
    }


}
