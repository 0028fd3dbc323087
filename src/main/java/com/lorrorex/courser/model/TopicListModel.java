/*
 * Keeps one shared, paged list of special topics for a module, fetched ten per page as GET
 * requests and accumulated across refreshes and load-more calls. Callers set the module and
 * subject filter with setData or setFilterKey before loading; getAPIUrl builds each URL from
 * those, the page counter and the signed-in session id. The page counter ties the steps together:
 * a refresh resets it to 1 and leaves it at 2, each completed load-more advances it, and hasMore
 * compares the pages fetched against the server's total. reset swaps in a fresh instance, so
 * callers should fetch it again with getInstance afterwards.
 */
package com.lorrorex.courser.model;

import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.Response;
import com.lorrorex.courser.api.ApiUrls;
import com.lorrorex.courser.model.base.RefreshLoadMoreModel;
import com.lorrorex.courser.model.contact.TopicList;
import com.lorrorex.courser.network.GsonRequest;

import java.util.Map;

public class TopicListModel extends RefreshLoadMoreModel<TopicList>
{
    private String module_id;
    /**
     * Next page number to request, counted from 1.
     */
    int page = 1;

    /**
     * Holds the single instance, which is created when getInstance first touches this holder
     * class.
     */
    private static class TopicListModelHolder {

        public static TopicListModel instance = new TopicListModel();

        /**
         * Cancels the old instance's queued requests and empties its list before replacing it;
         * references taken earlier still point at the old object.
         */
        public static void reset() {
            if (instance != null) {
                instance.cancel();
                instance.clear();
                instance = new TopicListModel();
            }
        }
    }

    private TopicListModel() {
    }

    public static TopicListModel getInstance() {
        return TopicListModel.TopicListModelHolder.instance;
    }

    public void reset() {
        TopicListModelHolder.reset();
    }

    /**
     * Subject filter appended as a query fragment in the form subject_id=N; the value subject_id=0
     * means no filter.
     */
    String subjectId;

    public void setFilterKey(String subjectId) {
        this.subjectId = subjectId;
    }

    @Override
    protected GsonRequest<TopicList> getRefreshRequest(Map<String, String> header,
                                                       Response.Listener<TopicList> listener,
                                                       Response.ErrorListener errorListener) {
        loadDataRefreshRequest =
                new GsonRequest<TopicList>(Request.Method.GET, getAPIUrl(true), TopicList.class,
                        header, listener, errorListener);
        return loadDataRefreshRequest;
    }

    @Override
    protected GsonRequest<TopicList> getLoadMoreRequest(int currentSize,
                                                        Map<String, String> header,
                                                        Response.Listener<TopicList> listener,
                                                        Response.ErrorListener errorListener) {
        // currentSize is not used: the page counter alone decides which page the URL asks for.
        loadDataRefreshRequest =
                new GsonRequest<TopicList>(Request.Method.GET, getAPIUrl(false), TopicList.class,
                        header, listener, errorListener);
        return loadDataRefreshRequest;
    }

    /**
     * Nothing is stored locally, so a cache load with no held result only reports completion.
     */
    @Override
    protected void loadDataFromDB() {

    }

    @Override
    protected void onLoadDataMoreCompleted(TopicList result) {
        // The counter advances only after a page has arrived, so a failed load-more asks for the
        // same page again.
        page++;
        super.onLoadDataMoreCompleted(result);
    }

    @Override
    protected void onLoadDataRefreshCompleted(TopicList result) {
        // The page counter is not touched here, because getAPIUrl already moved it past page 1
        // when the refresh request was built.
        super.onLoadDataRefreshCompleted(result);
    }

    @Override
    public int getTotalCount() {
        // Total count as reported by the server, not the number of topics held.
        return result == null ? 0 : result.total;
    }

    @Override
    public int getCurrentSize() {
        return result == null || result.special_topics == null ? 0 : result.special_topics.size();
    }

    @Override
    public boolean isEmpty() {
        return getCurrentSize() <= 0;
    }

    @Override
    protected void commitAddMore(TopicList result) {
        // Empty or missing pages leave the list unchanged; the first page received becomes the
        // result, and later pages are appended to its topics.
        if (result == null || result.special_topics == null
                || result.special_topics.size() == 0) {
            return;
        }
        if (this.result == null) {
            this.result = result;
        } else {
            this.result.special_topics.addAll(result.special_topics);
        }
    }

    @Override
    public void clear() {
        // Empties the topics but keeps the result object, so getTotalCount still reports the last
        // total while getCurrentSize drops to 0.
        if (result != null) {
            result.special_topics.clear();
        }
    }

    private String getAPIUrl(boolean bRefresh) {
        StringBuffer buffer = new StringBuffer();
        if (bRefresh) {
            page = 1;
            // Page size is fixed at 10 here and in hasMore, so the two must change together.
            buffer.append(String.format(ApiUrls.contentMorePageUrl, module_id, 10, page));
        } else {
            buffer.append(String.format(ApiUrls.contentMorePageUrl, module_id, 10, page));
        }
        if (!TextUtils.isEmpty(subjectId)) {
            // The value subject_id=0 is treated as no filter and is not appended.
            if(!subjectId.equals("subject_id=0"))
                buffer.append("&" + subjectId);
        }

        // The session id is added only for a signed-in user.
        if (SignInUser.getInstance().isSignIn()) {
            buffer.append("&sid=" + SignInUser.getInstance().getSessionId());
        }
        // After a refresh the request uses page 1 and page becomes 2. Load-more advances page
        // only when its request completes.
        if (bRefresh) {
            page++;
        }
        return buffer.toString();
    }

    public void setData(String module_id, String subjectId) {
        this.module_id = module_id;
        this.subjectId = subjectId;
    }

    @Override
    public boolean hasMore() {
        // Example with a total of 25: after a refresh page is 2 and 10 < 25, so more remain; after
        // one load-more page is 3 and 20 < 25; after the next, page is 4 and 30 < 25 fails, so
        // loading stops.
        return (page - 1) * 10 < getTotalCount();
    }
}
