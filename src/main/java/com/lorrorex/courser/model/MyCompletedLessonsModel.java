/*
 * Pages through the user's completed lessons ten at a time, with an optional filter appended to
 * the query. Refresh always asks for page 1 and resets pages to 2. Each non-empty batch passed to
 * commitAddMore adds one to pages, which is the page the next load-more asks for. Sizes come from
 * the video counts in MyLessonsData, and hasMore compares them. One instance is shared through
 * getInstance and replaced by reset.
 */
package com.lorrorex.courser.model;

import android.text.TextUtils;

import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.lorrorex.courser.api.ApiUrls;
import com.lorrorex.courser.model.base.RefreshLoadMoreModel;
import com.lorrorex.courser.model.contact.MyLessonsData;
import com.lorrorex.courser.network.GsonRequest;

import java.util.Map;

/**
 * 我的课程数据模块
 */
public class MyCompletedLessonsModel extends RefreshLoadMoreModel<MyLessonsData> {

    /**
     * Page number for the next load-more; 2 because refresh itself fetches page 1.
     */
    private int pages = 2;
    /**
     * Raw query fragment appended after "&"; null or empty adds nothing.
     */
    private String currentFilterKey;

    private MyCompletedLessonsModel() {
        pages = 2;
    }

    public void setFilterKey(String currentFilterKey) {
        this.currentFilterKey = currentFilterKey;
    }

    public static MyCompletedLessonsModel getInstance() {
        return MyCompletedLessonsModelHolder.instance;
    }

    public static void reset() {
        MyCompletedLessonsModelHolder.reset();
    }

    @Override
    protected GsonRequest<MyLessonsData> getRefreshRequest(Map<String, String> requestParams, Response.Listener<MyLessonsData> responseListener, Response.ErrorListener errorListener) {
        // Reset before the URL is built so numbering restarts; the refresh URL itself always names
        // page 1.
        pages = 2;
        loadDataRefreshRequest = new GsonRequest<>(Method.GET, getAPIUrl(true), MyLessonsData.class, requestParams, responseListener, errorListener);
        return loadDataRefreshRequest;
    }

    @Override
    protected GsonRequest<MyLessonsData> getLoadMoreRequest(final int pageIndex, Map<String, String> requestParams, Response.Listener<MyLessonsData> responseListener, Response.ErrorListener
            errorListener) {
        return new GsonRequest<>(Method.GET, getAPIUrl(false), MyLessonsData.class, requestParams, responseListener, errorListener);
    }

    @Override
    protected void loadDataFromDB() {

    }

    @Override
    protected void commitAddMore(MyLessonsData data) {
        // Only a batch with videos advances pages, so after an empty reply the next load-more asks
        // for the same page again.
        if (data != null && data.videos != null && data.videos.size() != 0) {
            pages ++;
            if (result == null) {
                result = data;
            } else {
                result.addMore(data);
            }
        }
    }

    @Override
    public boolean isEmpty() {
        return getCurrentSize() <= 0;
    }

    @Override
    public boolean hasMore() {
        return getTotalCount() > getCurrentSize();
    }

    /**
     * Total and current size both come from the videos part of MyLessonsData.
     */
    @Override
    public int getTotalCount() {
        return result == null ? 0 : result.getVideosTotalCount();
    }

    @Override
    public int getCurrentSize() {
        return result == null ? 0 : result.getVideosCurrentSize();
    }

    /**
     * Empties the data; pages and the filter key keep their values until the next refresh or
     * setFilterKey call.
     */
    @Override
    public void clear() {
        if (result != null) {
            result.clear();
        }
    }

    /**
     * With pages at 3 and a filter set, the result is the completed-lessons URL for page 3
     * followed by "&" and the filter; the refresh URL gets the same suffix.
     */
    protected String getAPIUrl(boolean isRefresh) {
        StringBuffer sbUrl = new StringBuffer();
        String sessionId = SignInUser.getInstance().getSessionId();
        if (isRefresh) {
            sbUrl.append(String.format(ApiUrls.campusMyCompletesUrl, sessionId, 10, 1));
        } else {
            sbUrl.append(String.format(ApiUrls.campusMyCompletesUrl, sessionId, 10, pages));
        }
        if (!TextUtils.isEmpty(currentFilterKey)) {
            sbUrl.append("&").append(currentFilterKey);
        }
        return sbUrl.toString();
    }

    /**
     * reset clears the data of the instance it replaces.
     */
    private static class MyCompletedLessonsModelHolder {
        public static MyCompletedLessonsModel instance = new MyCompletedLessonsModel();

        public static void reset() {
            if (instance != null) {
                instance.clear();
                instance = new MyCompletedLessonsModel();
            }
        }
    }
}
