/*
 * Pages through the video list of one module, optionally narrowed by a subject filter, as a shared
 * instance. setData picks the module and the filter. A refresh requests the first page, and each
 * load-more request takes the id of the last video currently held as its cursor. Incoming pages
 * are appended to the held list, and hasMore compares the server total with how many videos are
 * held.
 */
package com.lorrorex.courser.model;

import android.text.TextUtils;

import com.android.volley.Request.Method;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.lorrorex.courser.api.ApiUrls;
import com.lorrorex.courser.model.base.RefreshLoadMoreModel;
import com.lorrorex.courser.model.contact.Course;
import com.lorrorex.courser.model.contact.VideoListData;
import com.lorrorex.courser.network.GsonRequest;

import java.util.Map;

public class ContentListModel extends RefreshLoadMoreModel<VideoListData> {

    // 模块id
    private String module_id;

    /**
     * Holds a query fragment appended after "&", not a bare id; "subject_id=0" and an empty value
     * both mean no filter.
     */
    String subjectId;

    /**
     * Cursor recomputed from result each time a load-more URL is built.
     */
    int lastVideoId;

    private ContentListModel() {
    }

    public static ContentListModel getInstance() {
        return TopicListModelHolder.instance;
    }

    public void setFilterKey(String key) {
        this.subjectId = key;
    }

    /**
     * 加载单例对象类
     */
    private static class TopicListModelHolder {
        public static ContentListModel instance = new ContentListModel();

        /**
         * References taken from getInstance earlier still see the cancelled, cleared object after
         * the swap.
         */
        public static void reset() {
            if (instance != null) {
                instance.cancel();
                instance.clear();
                instance = new ContentListModel();
            }
        }
    }

    /**
     * 重置对象，清缓存，结束请求
     */
    public void reset() {
        ContentListModel.TopicListModelHolder.reset();
    }


    @Override
    protected GsonRequest<VideoListData> getRefreshRequest(Map<String, String> params,
                                                           Listener<VideoListData> listener, ErrorListener errorListener) {
        GsonRequest<VideoListData> gsonRequest = new GsonRequest<>(Method.GET, getAPIUrl(true),
                VideoListData.class, params, listener, errorListener);
        loadDataRefreshRequest = gsonRequest;
        return loadDataRefreshRequest;
    }

    @Override
    protected GsonRequest<VideoListData> getLoadMoreRequest(int timestamp, Map<String, String> params,
                                                            Listener<VideoListData> listener, ErrorListener errorListener) {
        GsonRequest<VideoListData> gsonRequest = new GsonRequest<>(Method.GET, getAPIUrl(false),
                VideoListData.class, params, listener, errorListener);
        loadDataRefreshRequest = gsonRequest;
        return loadDataRefreshRequest;
    }

    @Override
    protected void onLoadDataMoreCompleted(VideoListData model) {
        super.onLoadDataMoreCompleted(model);
    }

    @Override
    protected void onLoadDataRefreshCompleted(VideoListData model) {
        super.onLoadDataRefreshCompleted(model);
    }

    @Override
    protected void loadDataFromDB() {
    }

    @Override
    public int getTotalCount() {
        return result == null ? 0 : result.total;
    }

    @Override
    public int getCurrentSize() {
        return result == null || result.getVideos() == null ? 0 : result.getVideos().size();
    }

    @Override
    public boolean isEmpty() {
        return getCurrentSize() <= 0;
    }

    @Override
    protected void commitAddMore(VideoListData model) {
        if (model == null || model.getVideos() == null || model.getVideos().size() == 0) {
            return;
        }
        // 当前结果集是空一般在刷新时，直接设置
        if (result == null) {
            // The first page's object becomes result itself, so later pages are added into its
            // video list.
            result = model;
        } else {
            // 否则在loadMore，添加结果集
            result.getVideos().addAll(model.getVideos());
        }
    }

    @Override
    public void clear() {
        if (result != null) {
            result.getVideos().clear();
        }
    }

    private String getAPIUrl(boolean isFirstLoadData) {
        StringBuffer baseUrl = new StringBuffer();
        if (isFirstLoadData == true) {
            baseUrl.append(String.format(ApiUrls.contentMoreUrl, module_id, 10));
        } else {
            // With held video ids 11, 14 and 20, lastVideoId becomes 20 and fills the last format
            // slot.
            lastVideoId = getLastItemVideoId(result);
            baseUrl.append(String.format(ApiUrls.contentMoreLastVidUrl, module_id, 10, lastVideoId));
        }

        if (!(TextUtils.isEmpty(subjectId) || subjectId.equals("subject_id=0"))) {
            baseUrl.append("&" + subjectId);
        }

        if (SignInUser.getInstance().isSignIn()) {
            baseUrl.append("&sid=" + SignInUser.getInstance().getSessionId());
        }
        return baseUrl.toString();
    }

    /**
     * Both this method and setFilterKey write subjectId; whichever runs last decides the filter in
     * the next URL.
     */
    public void setData(String currentmodule_id, String currentSubjectId) {
        module_id = currentmodule_id;
        subjectId = currentSubjectId;
    }

    @Override
    public boolean hasMore() {
        // Before any data, or while the server total is 0, this reports that more data is
        // available.
        if (result == null || result.total == 0) {
            return true;
        }
        // Otherwise it is true only while the total exceeds the videos held: a total of 25 with 20
        // held gives true, and with 25 held gives false.
        return result != null && result.total > result.getCurrentSize() ? true : false;
    }

    protected int getLastItemVideoId(VideoListData model) {
        // Scans from the end past null entries and also stores the id in lastVideoId; with no
        // non-null video it returns 0, and getAPIUrl then stores that 0.
        if (model != null && model.getVideos() != null && model.getVideos().size() > 0) {
            for (int i = model.getVideos().size() - 1; i >= 0; i--) {
                Course video = model.getVideos().get(i);
                if (video != null) {
                    lastVideoId = video.video_id;
                    return lastVideoId;
                }
            }
        }
        return 0;
    }

}
