/*
 * Singleton pager over the user's own posts, ten per page. Refresh and load-more both build GETs
 * through getAPIUrl, sharing the curr_page counter with onLoadDataMoreCompleted. A refresh resets
 * the counter to 1 and advances it while forming the URL, whereas a load-more advances it only
 * when its response arrives. commitAddMore appends non-empty pages to the held result, hasMore
 * compares the server total with the count held, and clear and reset return the counter to 1.
 */
package com.lorrorex.courser.model;

import com.android.volley.Request;
import com.android.volley.Response;
import com.lorrorex.courser.api.ApiUrls;
import com.lorrorex.courser.model.base.RefreshLoadMoreModel;
import com.lorrorex.courser.model.contact.MyPostData;
import com.lorrorex.courser.network.GsonRequest;

import java.util.Map;

public class MyPostModel extends RefreshLoadMoreModel<MyPostData> {

    /**
     * The next page to ask for; a load-more moves it on only when its response arrives, so a
     * failed page is asked for again.
     */
    private int curr_page = 1;

    private MyPostModel() {
    }

    public static MyPostModel getInstance() {
        return MyPostModelHolder.instance;
    }

    public static void reset() {
        MyPostModelHolder.reset();
    }

    @Override
    protected GsonRequest<MyPostData> getRefreshRequest(Map<String, String> params, Response.Listener<MyPostData> listener, Response.ErrorListener errorListener) {
        // Stored in loadDataRefreshRequest as well as returned, keeping the in-flight refresh
        // reachable from the base class.
        loadDataRefreshRequest = new GsonRequest<MyPostData>(Request.Method.GET, getAPIUrl(true), MyPostData.class, params, listener, errorListener);
        return loadDataRefreshRequest;
    }

    @Override
    protected GsonRequest<MyPostData> getLoadMoreRequest(int pageIndex, Map<String, String> params, Response.Listener<MyPostData> listener, Response.ErrorListener errorListener) {
        return new GsonRequest<MyPostData>(Request.Method.GET, getAPIUrl(false), MyPostData.class, params, listener, errorListener);
    }

    @Override
    protected void loadDataFromDB() {
    }

    @Override
    protected void onLoadDataMoreCompleted(MyPostData data) {
        // Trace: a refresh leaves the counter at 2, the next load-more asks for page 2, and this
        // step makes it 3; an error response skips this, so page 2 is asked for again.
        curr_page++;
        super.onLoadDataMoreCompleted(data);
    }

    @Override
    protected void commitAddMore(MyPostData result) {
        // Pages with no posts change nothing; the first page with posts becomes the result object
        // and later pages are merged into it through addMore.
        if (result != null && result.getPosts() != null && result.getPosts().size() != 0) {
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
        // E.g. a total of 23 with 20 held gives true; at 23 held it turns false, and with no
        // result both sides are 0.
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
        // The counter returns to 1 together with the data, so the next request starts from the
        // first page.
        curr_page = 1;
    }

    protected String getAPIUrl(boolean isRefresh) {
        String sid = SignInUser.getInstance().getSessionId();
        if (isRefresh) {
            curr_page = 1;
        }
        // Here page size comes before page number, matching this URL's placeholders. A refresh
        // uses page 1 and advances the counter at once; a load-more leaves that to its response.
        return String.format(ApiUrls.myPostUrl, sid, 10, isRefresh ? curr_page++ : curr_page);
    }

    private static class MyPostModelHolder {
        public static MyPostModel instance = new MyPostModel();

        public static void reset() {
            if (instance != null) {
                // The old instance is cleared before the holder points at a new one.
                instance.clear();
                instance = new MyPostModel();
            }
        }
    }
}
