/*
 * Pages through the replies under one comment of a post, as a single shared instance that keeps
 * its state in fields. setData fixes the post and comment. Its four-argument form also sets a
 * starting reply id and a message flag, and the next refresh then fetches the message-detail view
 * anchored at that reply, once. Completed loads record the last non-null reply id in lastReplyId,
 * which the next load-more request passes as its cursor. reset cancels, clears and swaps in a
 * fresh instance.
 */
package com.lorrorex.courser.model;

import com.android.volley.Request.Method;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.lorrorex.courser.api.ApiUrls;
import com.lorrorex.courser.model.base.RefreshLoadMoreModel;
import com.lorrorex.courser.model.contact.PostReplyData;
import com.lorrorex.courser.model.contact.PostReplyInfo;
import com.lorrorex.courser.network.GsonRequest;

import java.util.Map;

/**
 * 帖子分页评论回复详情
 */
public class CoffeeReplayDetailModel extends RefreshLoadMoreModel<PostReplyData> {

    // 帖子id
    private int postId;

    //评论Id
    private int commentId;

    // 上次最后一条回复id
    private int lastReplyId;

    /**
     * One-shot switch: when true, the next refresh uses getMsgDetailUrl, and getRefreshRequest
     * sets it back to false once that request is built.
     */
    private boolean skipFromMyPostMessage;

    private CoffeeReplayDetailModel() {
    }

    public static CoffeeReplayDetailModel getInstance() {
        return CoffeeReplayDetailModel.CoffeeDetailModelHolder.instance;
    }

    /**
     * 加载单例对象类
     */
    private static class CoffeeDetailModelHolder {
        /**
         * Created on the first getInstance call, when the holder class is loaded.
         */
        public static CoffeeReplayDetailModel instance = new CoffeeReplayDetailModel();

        /**
         * References taken from getInstance earlier keep pointing at the cancelled, cleared
         * object.
         */
        public static void reset() {
            if (instance != null) {
                instance.cancel();
                instance.clear();
                instance = new CoffeeReplayDetailModel();
            }
        }
    }

    /**
     * 重置对象，清缓存，结束请求
     */
    public void reset() {
        CoffeeReplayDetailModel.CoffeeDetailModelHolder.reset();
    }


    @Override
    protected GsonRequest<PostReplyData> getRefreshRequest(Map<String, String> params,
                                                             Listener<PostReplyData> listener, ErrorListener errorListener) {
        // Chosen when the request is built, so only the first refresh after setData with the flag
        // takes this branch.
        if (skipFromMyPostMessage) {
            GsonRequest<PostReplyData> gsonRequest = new GsonRequest<>(Method.GET, getMsgDetailUrl(),
                    PostReplyData.class, params, listener, errorListener);
            loadDataRefreshRequest = gsonRequest;
            skipFromMyPostMessage = false;
        } else {
            GsonRequest<PostReplyData> gsonRequest = new GsonRequest<>(Method.GET, getAPIUrl(true),
                    PostReplyData.class, params, listener, errorListener);
            loadDataRefreshRequest = gsonRequest;
        }
        return loadDataRefreshRequest;
    }

    @Override
    protected GsonRequest<PostReplyData> getLoadMoreRequest(int timestamp, Map<String, String> params,
                                                              Listener<PostReplyData> listener, ErrorListener errorListener) {
        GsonRequest<PostReplyData> gsonRequest = new GsonRequest<>(Method.GET, getAPIUrl(false),
                PostReplyData.class, params, listener, errorListener);
        loadDataRefreshRequest = gsonRequest;
        return loadDataRefreshRequest;
    }

    @Override
    protected void onLoadDataMoreCompleted(PostReplyData model) {
        // The cursor moves to the newest reply before the base class handles the page, so the
        // following getAPIUrl(false) continues after it.
        getLastItemPostId(model);
        super.onLoadDataMoreCompleted(model);
    }

    @Override
    protected void onLoadDataRefreshCompleted(PostReplyData model) {
        // Reads the flag at completion time; getRefreshRequest has already set it to false when it
        // built a message-detail request.
        if (!skipFromMyPostMessage) {
            getLastItemPostId(model);
        }
        super.onLoadDataRefreshCompleted(model);
    }

    @Override
    protected void loadDataFromDB() {
    }

    @Override
    public int getTotalCount() {
        // The total is the server's reply_total, which can exceed the replies held while more
        // pages remain.
        return result == null ? 0 : result.reply_total;
    }

    @Override
    public int getCurrentSize() {
        return result == null || result.replys == null ? 0 : result.replys.size();
    }

    @Override
    public boolean isEmpty() {
        return getCurrentSize() <= 0;
    }

    @Override
    protected void commitAddMore(PostReplyData model) {
        // Empty pages are ignored, so an existing result is never replaced by nothing.
        if (model == null || model.replys == null || model.replys.size() == 0) {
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


    private String getMsgDetailUrl() {
        return String.format(ApiUrls.postRepliedReplyUrl,
                SignInUser.getInstance().getSessionId(), postId, commentId, lastReplyId);
    }

    private String getAPIUrl(boolean isFirstLoadData) {
        StringBuffer baseUrl = new StringBuffer();
        if (isFirstLoadData) {
            baseUrl.append(String.format(ApiUrls.postCommentDetailUrl, SignInUser.getInstance().getSessionId(),
                    postId, commentId, 20));
        } else {
            // Later pages carry lastReplyId as the cursor; it keeps its last value, or 0 on a new
            // instance, until a load completes or setData supplies one.
            baseUrl.append(String.format(ApiUrls.postCommentLastReplyUrl, SignInUser.getInstance().getSessionId(),
                    postId, commentId, lastReplyId, 20));
        }
        return baseUrl.toString();
    }

    protected int getLastItemPostId(PostReplyData model) {
        // Walks backwards past null entries: replies with ids 3, 7 and a trailing null give
        // lastReplyId 7. If no reply is non-null it returns 0 and leaves lastReplyId untouched.
        if (model != null && model.replys != null && model.replys.size() > 0) {
            for (int i = model.replys.size() - 1; i >= 0; i--) {
                PostReplyInfo video = model.replys.get(i);
                if (video != null) {
                    lastReplyId = video.reply_id;
                    return lastReplyId;
                }
            }
        }
        return 0;
    }

    /**
     * Leaves lastReplyId and the message flag as they were, so a refresh after this call uses the
     * plain first-page URL only if the flag is already false.
     */
    public void setData(int currentPostId, int currentCommentId) {
        postId = currentPostId;
        commentId = currentCommentId;
    }
    public void setData(int currentPostId, int currentCommentId, int currentReplyId, boolean isSkipFromMyPostMessage) {
        postId = currentPostId;
        commentId = currentCommentId;
        lastReplyId = currentReplyId;
        skipFromMyPostMessage = isSkipFromMyPostMessage;
    }
}
