/*
 * Abstract base for post lists, where a subclass supplies only the URL builder used by both
 * refresh and load-more GETs. On each completed load it records the id of the last post in the new
 * page, moves currentPageIndex on and sets isHasMore when the page held at least one post. hasMore
 * also requires the server total to exceed what is held. commitAddMore merges non-empty pages into
 * the shared result. currentPageIndex, isHasMore and lastPostId are protected so subclasses can
 * read them when building URLs.
 */
package com.lorrorex.courser.model;

import com.android.volley.Request;
import com.android.volley.Response;
import com.lorrorex.courser.model.base.RefreshLoadMoreModel;
import com.lorrorex.courser.model.contact.Post;
import com.lorrorex.courser.model.contact.PostListData;
import com.lorrorex.courser.network.GsonRequest;

import java.util.Map;

public abstract class PostListModel extends RefreshLoadMoreModel<PostListData> {

    /**
     * The value 1 serves both as the page index set after a refresh and as the minimum page size
     * that keeps isHasMore true.
     */
    protected static final int DEFAULT_PAGE_SIZE = 1;

    protected int currentPageIndex;
    protected boolean isHasMore;

    /**
     * Id of the last non-null post in the most recent page; it keeps its earlier value when a page
     * has no posts.
     */
    protected int lastPostId;

    public PostListModel() {
    }

    @Override
    protected GsonRequest<PostListData> getRefreshRequest(Map<String, String> params, Response.Listener<PostListData> listener, Response.ErrorListener errorListener) {
        loadDataRefreshRequest = new GsonRequest<PostListData>(Request.Method.GET, getAPIUrl(true), PostListData.class, params, listener, errorListener);
        return loadDataRefreshRequest;
    }

    @Override
    protected GsonRequest<PostListData> getLoadMoreRequest(int pageIndex, Map<String, String> params, Response.Listener<PostListData> listener, Response.ErrorListener errorListener) {
        return new GsonRequest<PostListData>(Request.Method.GET, getAPIUrl(false), PostListData.class, params, listener, errorListener);
    }

    @Override
    protected void loadDataFromDB() {
    }

    @Override
    protected void commitAddMore(PostListData result) {
        if (result != null && result.getPosts() != null && result.getPosts().size() != 0) {
            if (this.result == null) {
                this.result = result;
            } else {
                this.result.addMore(result);
            }
        }
    }

    @Override
    protected void onLoadDataMoreCompleted(PostListData data) {
        // Called for its side effect of updating lastPostId; the returned id is not used.
        getLastItemPostId(data);
        currentPageIndex++;
        // E.g. a page with 0 posts sets this false and stops further load-more, while a page with
        // 1 or more keeps it true.
        isHasMore = data != null && data.getCurrentSize() >= DEFAULT_PAGE_SIZE;
        super.onLoadDataMoreCompleted(data);
    }

    @Override
    protected void onLoadDataRefreshCompleted(PostListData data) {
        getLastItemPostId(data);
        // After a refresh the index is 1, and each completed load-more adds one: 2, 3 and so on.
        currentPageIndex = DEFAULT_PAGE_SIZE;
        isHasMore = data != null && data.getCurrentSize() >= DEFAULT_PAGE_SIZE;
        super.onLoadDataRefreshCompleted(data);
    }

    @Override
    public boolean isEmpty() {
        return getCurrentSize() <= 0;
    }

    @Override
    public boolean hasMore() {
        // Both conditions are needed: one empty page clears isHasMore even when the server total
        // says more remain.
        return isHasMore && getTotalCount() > getCurrentSize();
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
        // Only the held result is emptied; currentPageIndex, isHasMore and lastPostId keep their
        // values until the next refresh completes.
        if (result != null) {
            result.clear();
        }
    }

    protected abstract String getAPIUrl(boolean isRefresh);


    /**
     * 拿到最后一条ITEM的post ID，没有时返回0
     */
    protected int getLastItemPostId(PostListData result) {
        if (result != null && result.getPosts() != null && result.getPosts().size() > 0) {
            // Scans from the end so trailing null items are skipped, e.g. posts [a, b, null] give
            // b's id. If every entry is null, 0 is returned and lastPostId keeps its earlier
            // value.
            for (int i = result.getPosts().size() - 1; i >= 0; i--) {
                Post item = result.getPosts().get(i);
                if (item != null) {
                    lastPostId = item.post_id;
                    return lastPostId;
                }
            }
        }
        return 0;
    }
}
