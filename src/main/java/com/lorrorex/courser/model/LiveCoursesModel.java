/*
 * Pages through live courses with an optional filter and merges each page into the inherited
 * result held by one shared instance. getAPIUrl resets the page counter on refresh, and the
 * completion overrides advance it, so the counter names the next page. setFilterKey applies to
 * every later request, refresh and load-more alike, until it is changed.
 */
package com.lorrorex.courser.model;

import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.Response;
import com.lorrorex.courser.api.ApiUrls;
import com.lorrorex.courser.model.base.RefreshLoadMoreModel;
import com.lorrorex.courser.model.contact.LiveCoursesData;
import com.lorrorex.courser.network.GsonRequest;

import java.util.Map;

public class LiveCoursesModel extends RefreshLoadMoreModel<LiveCoursesData> {
    /**
     * Next page to ask for. A refresh requests page 1 and leaves 2, and a load-more then requests
     * 2 and leaves 3; clear and refresh set it back to 1.
     */
    private int curr_page = 1;
    /**
     * Appended raw to the URL after "&"; null or empty means no filter.
     */
    private String currentFilterKey;

    private LiveCoursesModel() {
        super();
    }

    public static LiveCoursesModel getInstance() {
        return LiveCoursesModelHolder.instance;
    }

    public static void reset() {
        LiveCoursesModelHolder.reset();
    }

    @Override
    protected GsonRequest<LiveCoursesData> getRefreshRequest(Map<String, String> params,
            Response.Listener<LiveCoursesData> listener, Response.ErrorListener errorListener) {
        // Kept in the inherited refresh-request field; the load-more request below is not.
        loadDataRefreshRequest = new GsonRequest<LiveCoursesData>(Request.Method.GET,
                getAPIUrl(true), LiveCoursesData.class, params, listener, errorListener);
        return loadDataRefreshRequest;
    }

    @Override
    protected GsonRequest<LiveCoursesData> getLoadMoreRequest(int postition,
            Map<String, String> params, Response.Listener<LiveCoursesData> listener,
            Response.ErrorListener errorListener) {
        return new GsonRequest<LiveCoursesData>(Request.Method.GET, getAPIUrl(false),
                LiveCoursesData.class, params, listener, errorListener);
    }

    @Override
    protected void loadDataFromDB() {

    }

    @Override
    protected void onLoadDataRefreshCompleted(LiveCoursesData data) {
        curr_page++;
        super.onLoadDataRefreshCompleted(data);
    }

    @Override
    protected void onLoadDataMoreCompleted(LiveCoursesData data) {
        curr_page++;
        super.onLoadDataMoreCompleted(data);
    }

    @Override
    protected void commitAddMore(LiveCoursesData moreData) {
        // Null, missing or empty pages are ignored, so they neither replace nor shrink result.
        if (moreData == null || moreData.getLives() == null || moreData.getLives().size() == 0) {
            return;
        }
        // The first non-empty page becomes result; later ones are merged into it by addMore.
        if (result == null) {
            result = moreData;
        } else {
            result.addMore(moreData);
        }
    }

    @Override
    public boolean isEmpty() {
        return getCurrentSize() <= 0;
    }

    @Override
    public boolean hasMore() {
        // With 40 total and 30 held this is true; with no result both counts are 0 and it is
        // false.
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
            // Empties result in place and restarts paging at page 1; the filter key is kept.
            result.clear();
        }
        curr_page = 1;
    }

    public void setFilterKey(String currentFilterKey) {
        this.currentFilterKey = currentFilterKey;
    }

    protected String getAPIUrl(boolean isRefresh) {
        StringBuffer stringBuffer = new StringBuffer();
        // Read before the sign-in check but used only in the signed-in template.
        String sid = SignInUser.getInstance().getSessionId();
        if (isRefresh) {
            // This reset during URL building is what makes a refresh start at page 1, before its
            // response increments the counter.
            curr_page = 1;
        }
        if (SignInUser.getInstance().isSignIn()) {
            // Both templates take the constant 10 and the page; the signed-in one takes the
            // session id first.
            stringBuffer.append(String.format(ApiUrls.liveListUrl, sid,
                    10, curr_page));
        } else {
            stringBuffer.append(String.format(ApiUrls.liveListNoSidUrl,
                    10, curr_page));
        }
        if (!TextUtils.isEmpty(currentFilterKey)) {
            stringBuffer.append("&").append(currentFilterKey);
        }

        return stringBuffer.toString();
    }

    private static class LiveCoursesModelHolder {
        public static LiveCoursesModel instance = new LiveCoursesModel();

        public static void reset() {
            if (instance != null) {
                // Empties the old result before replacing the instance, so holders of the old
                // reference see no courses.
                instance.clear();
                instance = new LiveCoursesModel();
            }
        }
    }
}
