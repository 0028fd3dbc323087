/*
 * Pages through the lessons of one ticket for the signed-in user, tracking the page number in
 * curr_page. A refresh sets the counter to 1 while building its URL. Each completed refresh or
 * load-more advances the counter, so the next load-more asks for the following page of 10. On the
 * first page, pinned live items or a single pinned video are placed ahead of the regular list.
 * Non-empty pages are merged into result, which the size and hasMore queries read.
 */
package com.lorrorex.courser.model;

import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.Response;
import com.lorrorex.courser.api.ApiUrls;
import com.lorrorex.courser.model.base.RefreshLoadMoreModel;
import com.lorrorex.courser.model.contact.MyTicketLessonsData;
import com.lorrorex.courser.network.GsonRequest;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class StudyPlanLiveCoursesModel extends RefreshLoadMoreModel<MyTicketLessonsData> {

    private String currentFilterKey;

    private StudyPlanLiveCoursesModel() {
        super();
    }

    /**
     * Set through setTicket_id before a refresh; it is the last value formatted into the lessons
     * URL.
     */
    private int ticket_id;

    public void setTicket_id(int ticket_id) {
        this.ticket_id = ticket_id;
    }

    /**
     * 1-based page number for the next request; only getAPIUrl(true), clear and the completion
     * callbacks change it.
     */
    private int curr_page = 1;

    public List<Integer> listId = new ArrayList<Integer>();

    public static StudyPlanLiveCoursesModel getInstance() {
        return LiveCoursesModelHolder.instance;
    }

    public static void reset() {
        LiveCoursesModelHolder.reset();
    }

    @Override
    protected GsonRequest<MyTicketLessonsData> getRefreshRequest(Map<String, String> params,
                                                                 Response.Listener<MyTicketLessonsData> listener, Response.ErrorListener errorListener) {
        loadDataRefreshRequest = new GsonRequest<MyTicketLessonsData>(Request.Method.GET, getAPIUrl(true), MyTicketLessonsData.class, params, listener, errorListener);
        return loadDataRefreshRequest;
    }

    @Override
    protected GsonRequest<MyTicketLessonsData> getLoadMoreRequest(int currentSize, Map<String, String> params,
                                                                  Response.Listener<MyTicketLessonsData> listener, Response.ErrorListener errorListener) {
        return new GsonRequest<MyTicketLessonsData>(Request.Method.GET, getAPIUrl(false), MyTicketLessonsData.class, params, listener, errorListener);
    }

    @Override
    protected void loadDataFromDB() {

    }

    @Override
    protected void onLoadDataRefreshCompleted(MyTicketLessonsData data) {
        // curr_page is still 1 here only for the first page after a refresh, because the increment
        // comes afterwards. Pinned live items take priority over the pinned video: with top_live
        // [A, B] and videos [C, D], the list becomes [A, B, C, D] and top_video is not added.
        if (curr_page == 1 && null != data.top_live && data.top_live.size() > 0) {
            for (int i = 0; i < data.top_live.size(); ++i) {
                data.getVideos().add(i, data.top_live.get(i));
            }
        } else if (curr_page == 1 && null != data.top_video) {
            data.getVideos().add(0, data.top_video);
        }

        // Moves to page 2 after a refresh, so the following load-more does not fetch page 1 again.
        ++curr_page;

        super.onLoadDataRefreshCompleted(data);
    }

    @Override
    protected void onLoadDataMoreCompleted(MyTicketLessonsData result) {
        ++curr_page;
        super.onLoadDataMoreCompleted(result);
    }

    @Override
    protected void commitAddMore(MyTicketLessonsData more) {
        // Missing or empty pages are dropped, so an empty page never replaces or extends result.
        if (more == null || more.getVideos() == null || more.getVideos().size() == 0) {
            return;
        }

        if (result == null) {
            result = more;
        } else {
            result.addMore(more);
        }
    }

    @Override
    public boolean isEmpty() {
        return getCurrentSize() > 0 ? false : true;
    }

    @Override
    public boolean hasMore() {
        // With 25 in total and 20 loaded this is true; at 25 loaded it is false, and with nothing
        // loaded both sides are 0.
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
        if (result != null)
            result.clear();
        // Resets paging so that the next URL starts again at page 1.
        curr_page = 1;
    }

    public void setFilterKey(String filterKey) {
        currentFilterKey = filterKey;
    }

    protected String getAPIUrl(boolean newRequest) {

        StringBuffer urlBuilder = new StringBuffer();
        String sid = SignInUser.getInstance().getSessionId();

        if (newRequest) {
            curr_page = 1;
        }

        urlBuilder.append(String.format(ApiUrls.campusMyTicketLessonsUrl, sid, 10, curr_page, ticket_id));

        // The filter key is appended after an ampersand exactly as given, so it must already be a
        // name=value query fragment.
        if (!TextUtils.isEmpty(currentFilterKey)) {
            urlBuilder.append("&").append(currentFilterKey);
        }


        return urlBuilder.toString();
    }

    private static class LiveCoursesModelHolder {
        public static StudyPlanLiveCoursesModel instance = new StudyPlanLiveCoursesModel();

        public static void reset() {
            if (instance != null) {
                instance.clear();
                instance = new StudyPlanLiveCoursesModel();
            }
        }
    }
}
