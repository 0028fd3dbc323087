/*
 * Pages through the user's collected posts using curr_page, a page counter that getAPIUrl advances
 * each time it builds a URL. Refresh restarts the counter at 1. Load-more wraps the caller's error
 * listener so a failed request hands its page number back before the caller hears of the error.
 * Non-empty replies are merged through addMore, and hasMore compares the server's total with the
 * posts held. One instance is reached through getInstance and replaced by reset.
 */
package com.lorrorex.courser.model;

import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.lorrorex.courser.api.ApiUrls;
import com.lorrorex.courser.model.base.RefreshLoadMoreModel;
import com.lorrorex.courser.model.contact.MyCollectionPostData;
import com.lorrorex.courser.network.GsonRequest;

import java.util.Map;

/**
 * 我收藏的帖子数据模块
 */
public class MyCollectionPostModel extends RefreshLoadMoreModel<MyCollectionPostData> {

    /**
     * Number of the next page to request; starts at 1, and after a URL is built it is one past the
     * page just asked for.
     */
    private int curr_page = 1;

    public static MyCollectionPostModel getInstance() {
        return MyCollectionPostModelHolder.instance;
    }

    public static void reset() {
        MyCollectionPostModelHolder.reset();
    }

    /**
     * Always false, whatever has been loaded.
     */
    @Override
    public boolean isEmpty() {
        return false;
    }

    @Override
    public boolean hasMore() {
        return getTotalCount() > getCurrentSize();
    }

    @Override
    protected void commitAddMore(MyCollectionPostData data) {
        if (data != null && data.getPosts() != null && data.getPosts().size() != 0) {
            if (result == null) {
                result = data;
            } else {
                result.addMore(data);
            }
        }
    }

    @Override
    protected GsonRequest<MyCollectionPostData> getRefreshRequest(Map<String, String> requestParams, Response.Listener<MyCollectionPostData> responseListener, Response.ErrorListener errorListener) {
        loadDataRefreshRequest = new GsonRequest<>(Method.GET, getAPIUrl(true), MyCollectionPostData.class, requestParams, responseListener, errorListener);
        return loadDataRefreshRequest;
    }

    @Override
    protected GsonRequest<MyCollectionPostData> getLoadMoreRequest(final int pageIndex, Map<String, String> requestParams, Response.Listener<MyCollectionPostData> responseListener,
            final Response.ErrorListener errorListener) {
        // Captured before getAPIUrl advances the counter, so it is the page this request asks for:
        // with the counter at 3, page 3 is requested and the counter becomes 4, and a failure sets
        // it back to 3.
        final int requestedPage = curr_page;
        return new GsonRequest<>(Method.GET, getAPIUrl(false), MyCollectionPostData.class, requestParams, responseListener, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Rolls back only if no other URL was built since; after a refresh in between the
                // counter is 2, not requestedPage + 1, and is left alone.
                if (curr_page == requestedPage + 1) {
                    curr_page = requestedPage;
                }
                if (errorListener != null) {
                    errorListener.onErrorResponse(error);
                }
            }
        });
    }

    @Override
    protected void loadDataFromDB() {

    }

    @Override
    public int getTotalCount() {
        return result == null ? 0 : result.getTotalCount();
    }

    @Override
    public int getCurrentSize() {
        return result == null ? 0 : result.getCurrentSize();
    }

    /**
     * Besides emptying the data, puts the counter back on the first page.
     */
    @Override
    public void clear() {
        if (result != null) {
            result.clear();
        }
        curr_page = 1;
    }

    protected String getAPIUrl(boolean isRefresh) {
        String sessionId = SignInUser.getInstance().getSessionId();
        if (isRefresh) {
            curr_page = 1;
        }
        // Page size is 10. The counter advances when the URL is built; a failed load-more hands its
        // page back. For example, a refresh then two successful load-mores request pages 1, 2
        // and 3.
        return String.format(ApiUrls.myCollectPostUrl, sessionId, 10, curr_page++);
    }

    /**
     * reset clears the old instance before replacing it, so later getInstance calls return a fresh
     * model with curr_page at 1.
     */
    private static class MyCollectionPostModelHolder {
        public static MyCollectionPostModel instance = new MyCollectionPostModel();

        public static void reset() {
            if (instance != null) {
                instance.clear();
                instance = new MyCollectionPostModel();
            }
        }
    }
}
