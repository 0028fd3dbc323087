/*
 * Pages through the comments of one post for a detail screen, as a single shared instance that
 * keeps its state in fields. Callers set the post and, optionally, a starting comment id through
 * setData. A refresh then builds a request for either the first page or, once after setData with
 * the message flag, the replied-comment view. Each completed load records the id of the last
 * non-null comment in lastCommentId, and the next load-more URL uses it as its cursor. reset
 * cancels requests, clears the results and swaps in a fresh instance.
 */
package com.lorrorex.courser.model;

import com.android.volley.Request.Method;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.lorrorex.courser.api.ApiUrls;
import com.lorrorex.courser.model.base.RefreshLoadMoreModel;
import com.lorrorex.courser.model.contact.PostCommentData;
import com.lorrorex.courser.model.contact.PostCommentInfo;
import com.lorrorex.courser.network.GsonRequest;

import java.util.Map;

/**
 * 帖子分页评论
 */
public class CoffeeDetailModel extends RefreshLoadMoreModel<PostCommentData> {

    // 帖子id
    private int postId;

    // 上次最后一条评论id
    private int lastCommentId;

    /**
     * One-shot switch set through setData: the next refresh fetches the replied-comment view
     * anchored at lastCommentId, and getRefreshRequest turns it off once that request is built.
     */
    private boolean skipFromMyPostMessage;

    // 当前刷新请求是否为回复评论请求
    private boolean repliedCommentRefresh;

    private CoffeeDetailModel() {
    }

    /**
     * Also overwrites lastCommentId, which both the replied-comment URL and the next load-more URL
     * read.
     */
    public void setData(int currentPostId, int currentCommentId, boolean isSkipFromMyPostMessage) {
        postId = currentPostId;
        lastCommentId = currentCommentId;
        skipFromMyPostMessage = isSkipFromMyPostMessage;
    }

    public static CoffeeDetailModel getInstance() {
        return CoffeeDetailModelHolder.instance;
    }

    /**
     * 加载单例对象类
     */
    private static class CoffeeDetailModelHolder {
        /**
         * Built when the holder class is first loaded, which Java defers until the first
         * getInstance call.
         */
        public static CoffeeDetailModel instance = new CoffeeDetailModel();

        /**
         * Replaces the shared instance; references taken from getInstance earlier still point at
         * the cancelled, cleared object.
         */
        public static void reset() {
            if (instance != null) {
                instance.cancel();
                instance.clear();
                instance = new CoffeeDetailModel();
            }
        }
    }

    /**
     * 重置对象，清缓存，结束请求
     */
    public void reset() {
        CoffeeDetailModelHolder.reset();
    }

    @Override
    protected GsonRequest<PostCommentData> getRefreshRequest(Map<String, String> params,
                                                             Listener<PostCommentData> listener, ErrorListener errorListener) {
        // The flag is copied here because it is cleared a few lines below, while
        // onLoadDataRefreshCompleted still needs to know which kind of refresh it is handling.
        repliedCommentRefresh = skipFromMyPostMessage;
        if (skipFromMyPostMessage) {
            GsonRequest<PostCommentData> gsonRequest = new GsonRequest<>(Method.GET, getCommentUrl(),
                    PostCommentData.class, params, listener, errorListener);
            loadDataRefreshRequest = gsonRequest;
            skipFromMyPostMessage = false;
        } else {
            GsonRequest<PostCommentData> gsonRequest = new GsonRequest<>(Method.GET, getAPIUrl(true),
                    PostCommentData.class, params, listener, errorListener);
            loadDataRefreshRequest = gsonRequest;
        }
        return loadDataRefreshRequest;
    }

    @Override
    protected GsonRequest<PostCommentData> getLoadMoreRequest(int timestamp, Map<String, String> params,
                                                              Listener<PostCommentData> listener, ErrorListener errorListener) {
        GsonRequest<PostCommentData> gsonRequest = new GsonRequest<>(Method.GET, getAPIUrl(false),
                PostCommentData.class, params, listener, errorListener);
        loadDataRefreshRequest = gsonRequest;
        return loadDataRefreshRequest;
    }

    @Override
    protected void onLoadDataMoreCompleted(PostCommentData model) {
        // Moves the cursor to the newest comment of this page before the base class handles the
        // data, so the next getAPIUrl(false) continues after it.
        getLastItemPostId(model);
        super.onLoadDataMoreCompleted(model);
    }

    @Override
    protected void onLoadDataRefreshCompleted(PostCommentData model) {
        // After a replied-comment refresh the cursor stays at the id given to setData instead of
        // moving to the last returned comment.
        if (!repliedCommentRefresh) {
            getLastItemPostId(model);
        }
        super.onLoadDataRefreshCompleted(model);
    }

    @Override
    protected void loadDataFromDB() {
    }

    @Override
    public int getTotalCount() {
        // The total comes from the post's comment counter in the response, not from the number of
        // comments held.
        return result == null ? 0 : result.post.commented;
    }

    @Override
    public int getCurrentSize() {
        return result == null || result.comments == null ? 0 : result.comments.size();
    }

    @Override
    public boolean isEmpty() {
        return getCurrentSize() <= 0;
    }

    @Override
    protected void commitAddMore(PostCommentData model) {
        // An empty or missing page is dropped, leaving result as it was.
        if (model == null || model.comments == null || model.comments.size() == 0) {
            return;
        }
        // 当前结果集是空一般在刷新时，直接设置
        if (result == null) {
            result = model;
        } else {
            // 否则在loadMore，添加结果集
            result.addMore(model);
        }
    }

    @Override
    public void clear() {
        if (result != null) {
            result.clear();
        }
    }


    private String getCommentUrl() {
        return String.format(ApiUrls.postRepliedCommentUrl,
                SignInUser.getInstance().getSessionId(), postId, lastCommentId);
    }

    private String getAPIUrl(boolean isFirstLoadData) {
        StringBuffer baseUrl = new StringBuffer();
        if (isFirstLoadData) {
            baseUrl.append(String.format(ApiUrls.postDetailUrl, SignInUser.getInstance().getSessionId(),
                    postId, 20));
        } else {
            baseUrl.append(String.format(ApiUrls.postDetailLastCommentUrl, SignInUser.getInstance().getSessionId(),
                    postId, lastCommentId, 20));
        }
        return baseUrl.toString();
    }

    protected int getLastItemPostId(PostCommentData model) {
        // Scans from the end past null entries: for comments with ids 5, 9 and a trailing null,
        // lastCommentId becomes 9 and 9 is returned. With no non-null comment it returns 0 and
        // leaves lastCommentId unchanged.
        if (model != null && model.comments != null && model.comments.size() > 0) {
            for (int i = model.comments.size() - 1; i >= 0; i--) {
                PostCommentInfo video = model.comments.get(i);
                if (video != null) {
                    lastCommentId = video.comment_id;
                    return lastCommentId;
                }
            }
        }
        return 0;
    }

    public void setPostId(int postId) {
        this.postId = postId;
    }
}
