/*
 * Pages through followed posts. Subclasses supply the URL through getAPIUrl(isRefresh), and the
 * refresh request is kept in loadDataRefreshRequest. On completion, each callback updates the page
 * index, the last post id and the has-more flag before passing to super. commitAddMore merges
 * non-empty pages into the shared result.
 */
package com.lorrorex.courser.model;

import com.android.volley.Request;
import com.android.volley.Response;
import com.lorrorex.courser.model.base.RefreshLoadMoreModel;
import com.lorrorex.courser.model.contact.FollowPostListData;
import com.lorrorex.courser.model.contact.Post;
import com.lorrorex.courser.network.GsonRequest;

import java.util.Map;

/**
 * 关注帖子列表Model
 */
public abstract class FollowPostListModel extends RefreshLoadMoreModel<FollowPostListData> {

    /**
     * After a refresh currentPageIndex is 1 and each load-more adds 1; lastPostId holds the id of
     * the last non-null post seen.
     */
    protected int currentPageIndex;
    protected int lastPostId;
    protected boolean isHasMore;

    /**
     * With a size of 1, any non-empty page sets isHasMore; only an empty or null page clears it.
     */
    protected static final int DEFAULT_PAGE_SIZE = 1;


    @Override
    protected GsonRequest<FollowPostListData> getRefreshRequest(Map<String, String> params, Response.Listener<FollowPostListData> successListener, Response.ErrorListener errorListener) {
        // Only the refresh request is stored; load-more requests are returned without being kept.
        loadDataRefreshRequest = new GsonRequest(Request.Method.GET, getAPIUrl(true), FollowPostListData.class, params, successListener, errorListener);
        return loadDataRefreshRequest;
    }

    @Override
    protected GsonRequest<FollowPostListData> getLoadMoreRequest(int moreCount, Map<String, String> params, Response.Listener<FollowPostListData> successListener, Response.ErrorListener errorListener) {
        return new GsonRequest(Request.Method.GET, getAPIUrl(false), FollowPostListData.class, params, successListener, errorListener);
    }

    @Override
    protected void loadDataFromDB() {

    }

    @Override
    protected void commitAddMore(FollowPostListData recent) {
        // A null or empty page leaves result untouched, and the first non-empty page becomes
        // result itself.
        if (recent != null && recent.getPosts() != null && recent.getPosts().size() != 0) {
            if (result == null) {
                result = recent;
            } else {
                result.addMore(recent);
            }
        }
    }

    @Override
    protected void onLoadDataMoreCompleted(FollowPostListData recent) {
        getLastItemPostId(recent);
        currentPageIndex = currentPageIndex + 1;
        // For example, a page with three posts gives 3 >= 1, so isHasMore is true; an empty page
        // gives false.
        isHasMore = recent != null && recent.getCurrentSize() >= DEFAULT_PAGE_SIZE;
        super.onLoadDataMoreCompleted(recent);
    }

    @Override
    protected void onLoadDataRefreshCompleted(FollowPostListData recent) {
        getLastItemPostId(recent);
        currentPageIndex = 1;
        isHasMore = recent != null && recent.getCurrentSize() >= DEFAULT_PAGE_SIZE;
        super.onLoadDataRefreshCompleted(recent);
    }

    @Override
    public boolean isEmpty() {
        return getCurrentSize() <= 0;
    }

    @Override
    public boolean hasMore() {
        // For example, with a total of 50, 20 posts held and a non-empty last page, this returns
        // true. It returns false once 50 are held or an empty page arrives.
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
        // Only the result's contents are emptied; the page index, lastPostId and isHasMore keep
        // their values until the next completion.
        if (result != null) {
            result.clear();
        }

    }


    /**
     * Scans backward and skips null posts. If the page has no non-null post, it returns 0 and
     * leaves lastPostId at its old value; the completion callbacks use only the field.
     */
    protected int getLastItemPostId(FollowPostListData messageListData) {
        if (messageListData != null && messageListData.getPosts() != null && messageListData.getPosts().size() > 0) {
            for (int i = messageListData.getPosts().size() - 1; i >= 0; i--) {
                Post post = messageListData.getPosts().get(i);
                if (post != null) {
                    lastPostId = post.post_id;
                    return lastPostId;
                }
            }
        }
        return 0;
    }


    protected abstract String getAPIUrl(boolean isRefresh);
}
