/*
 * Pages through the comments of one video by page number, as a shared instance. setVideoId and
 * setCommentType choose what to list. getAPIUrl builds the URL from curr_page, which a refresh
 * resets to 1 and each completed load advances. Pages are merged into result, and hasMore compares
 * the total the data reports with how many comments are held.
 */
package com.lorrorex.courser.model;

import com.android.volley.Request.Method;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.lorrorex.courser.api.ApiUrls;
import com.lorrorex.courser.model.base.RefreshLoadMoreModel;
import com.lorrorex.courser.model.contact.CommentInfoData;
import com.lorrorex.courser.network.GsonRequest;

import java.util.Map;

public class CourseCommentModel extends RefreshLoadMoreModel<com.lorrorex.courser.model.contact.CommentInfoData> {

    private int videoId;
    private String commentType;
    /**
     * Number of the page the next request asks for; it is 1 on a new instance and after clear.
     */
    private int curr_page = 1;

    private CourseCommentModel() {
    }

    public static CourseCommentModel getInstance() {
        return CourseCommentModelHolder.instance;
    }

    /**
     * 加载单例对象类
     */
    private static class CourseCommentModelHolder {
        public static CourseCommentModel instance = new CourseCommentModel();

        /**
         * Clears but does not cancel before swapping; references taken earlier still see the old
         * object.
         */
        public static void reset() {
            if (instance != null) {
                instance.clear();
                instance = new CourseCommentModel();
            }
        }
    }

    /**
     * 重置对象，清缓存
     */
    public static void reset() {
        CourseCommentModelHolder.reset();
    }

    @Override
    protected GsonRequest<CommentInfoData> getRefreshRequest(Map<String, String> headerParams,
                                                             Listener<CommentInfoData> listener, ErrorListener errorListener) {
        GsonRequest<CommentInfoData> gsonRequest = new GsonRequest<>(Method.GET, getAPIUrl(true), CommentInfoData.class,
                headerParams, listener, errorListener);
        loadDataRefreshRequest = gsonRequest;
        return loadDataRefreshRequest;
    }

    @Override
    protected GsonRequest<CommentInfoData> getLoadMoreRequest(int pageIndex, Map<String, String> headerParams,
                                                              Listener<CommentInfoData> listener, ErrorListener errorListener) {
        // The pageIndex argument is not used; the page number comes from curr_page.
        GsonRequest<CommentInfoData> gsonRequest = new GsonRequest<>(Method.GET, getAPIUrl(false), CommentInfoData.class,
                headerParams, listener, errorListener);
        return gsonRequest;
    }

    @Override
    protected void loadDataFromDB() {
    }

    public void setVideoId(int videoId) {
        this.videoId = videoId;
    }

    public void setCommentType(String commentType) {
        this.commentType = commentType;
    }

    @Override
    protected void commitAddMore(CommentInfoData model) {
        if (model == null || model.getComments() == null || model.getComments().size() == 0) {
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
    public boolean isEmpty() {
        return getCurrentSize() <= 0;
    }

    @Override
    public boolean hasMore() {
        // With no result both sides are 0, so this is false until data arrives.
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
    protected void onLoadDataMoreCompleted(CommentInfoData model) {
        curr_page++;
        super.onLoadDataMoreCompleted(model);
    }

    @Override
    protected void onLoadDataRefreshCompleted(CommentInfoData model) {
        // Trace: a refresh requests page 1 and leaves curr_page at 2; a load-more then requests
        // page 2 and leaves 3.
        curr_page++;
        super.onLoadDataRefreshCompleted(model);
    }

    @Override
    public void clear() {
        if (result != null) {
            result.clear();
        }
        // Resets the page so the next request starts again at page 1.
        curr_page = 1;
    }

    protected String getAPIUrl(boolean isFirstLoadData) {
        // A refresh always restarts at page 1, whatever earlier loads left in curr_page.
        if (isFirstLoadData == true) {
            curr_page = 1;
        }

        // Signed-in users get the URL variant that carries the session id as its first argument.
        if (SignInUser.getInstance().isSignIn()) {
            return String.format(ApiUrls.commentListSidUrl, SignInUser.getInstance().getSessionId(), videoId, commentType, curr_page, 10);
        } else {
            return String.format(ApiUrls.commentListUrl, videoId, commentType, curr_page, 10);
        }
    }


}
