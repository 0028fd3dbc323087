/*
 * Lists mall items for a subject, paging by cursor. A refresh asks for the first 10 items. A
 * load-more passes the product_id of the last non-null loaded item so the server continues after
 * it. setFilterKey or setData store a query fragment that is appended unless it selects subject 0,
 * and the session id is added when a user is signed in. Fetched pages are appended to result,
 * whose total and list size drive the count queries.
 */
package com.lorrorex.courser.model;

import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.Response;
import com.lorrorex.courser.api.ApiUrls;
import com.lorrorex.courser.model.base.RefreshLoadMoreModel;
import com.lorrorex.courser.model.contact.Malls;
import com.lorrorex.courser.model.contact.SubjectMalls;
import com.lorrorex.courser.network.GsonRequest;

import java.util.Map;

public class SubjectListModel extends RefreshLoadMoreModel<SubjectMalls> {

    private SubjectListModel() {
        super();
    }


    public static SubjectListModel getInstance() {
        return TopicListModelHolder.instance;
    }

    /**
     * Holds a whole query fragment such as a subject filter, not a bare id, and is appended to the
     * URL unchanged.
     */
    String subjectId;
    int lastVideoId;

    public void setFilterKey(String filterKey) {
        subjectId = filterKey;
    }

    /**
     * Although called on an instance, it cancels, clears and replaces the shared holder instance,
     * so getInstance afterwards returns a different object.
     */
    public void reset() {
        TopicListModelHolder.reset();
    }

    @Override
    protected GsonRequest<SubjectMalls> getRefreshRequest(Map<String, String> params,
                                                           Response.Listener<SubjectMalls> resultListener, Response.ErrorListener errorListener) {
        loadDataRefreshRequest = new GsonRequest<SubjectMalls>(Request.Method.GET, getAPIUrl(true), SubjectMalls.class, params, resultListener, errorListener);
        return loadDataRefreshRequest;

    }

    @Override
    protected GsonRequest<SubjectMalls> getLoadMoreRequest(int currentSize, Map<String, String> params,
                                                            Response.Listener<SubjectMalls> resultListener,
                                                            Response.ErrorListener errorListener) {
        // Both request builders store their request in loadDataRefreshRequest, so it holds
        // whichever request was built last.
        loadDataRefreshRequest = new GsonRequest<SubjectMalls>(Request.Method.GET, getAPIUrl(false), SubjectMalls.class, params, resultListener, errorListener);
        return loadDataRefreshRequest;
    }

    @Override
    protected void onLoadDataMoreCompleted(SubjectMalls result) {
        super.onLoadDataMoreCompleted(result);
    }

    @Override
    protected void onLoadDataRefreshCompleted(SubjectMalls result) {
        super.onLoadDataRefreshCompleted(result);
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
        // Counts only items already loaded; a missing result or a null list counts as 0.
        return result == null ? 0 : (result.getMalls() == null ? 0 : result.getMalls().size());
    }

    @Override
    public boolean isEmpty() {
        return getCurrentSize() > 0 ? false : true;
    }

    @Override
    protected void commitAddMore(SubjectMalls more) {
        if (more == null || more.getMalls() == null || more.getMalls().size() == 0) {
            return;
        }
        if (result == null) {
            result = more;
        } else {
            // Pages are appended in arrival order, so the newest page's last item becomes the
            // cursor for the next load-more.
            result.getMalls().addAll(more.getMalls());
        }
    }

    @Override
    public void clear() {
        if (result != null) {
            result.getMalls().clear();
        }
    }

    private String getAPIUrl(boolean newRquest) {
        StringBuffer urlBuilder = new StringBuffer();
        if (newRquest) {
            urlBuilder.append(String.format(ApiUrls.queryTicketUrl, 10));
        } else {
            // For example, if the last loaded item has product_id 87, the URL asks for 10 items
            // after 87; with nothing loaded the cursor is 0.
            lastVideoId = getLastItemVideoId(result);
            urlBuilder.append(String.format(ApiUrls.queryTicketLastPidUrl, 10, lastVideoId));
        }

        // The fragment "mall_type_subject=0" is left out, so selecting subject 0 behaves like
        // having no filter.
        if (!TextUtils.isEmpty(subjectId)&&!subjectId.equals("mall_type_subject=0")) {
            urlBuilder.append("&" + subjectId);
        }

        if (SignInUser.getInstance().isSignIn()) {
            urlBuilder.append("&sid=" + SignInUser.getInstance().getSessionId());
        }


        return urlBuilder.toString();
    }

    public void setData(String filterKey) {
        this.subjectId = filterKey;
    }

    @Override
    public boolean hasMore() {
        // True while nothing is loaded or the server total is 0, so a load-more stays allowed.
        // Otherwise the total is compared with the size result reports itself: with a total of 30
        // and 20 held it is true, and at 30 it is false.
        return (result == null || result.total == 0) ? true : ((result == null) ? true : result.total > result.getCurrentSize());
    }

    private static class TopicListModelHolder {
        public static SubjectListModel instance = new SubjectListModel();

        public static void reset() {
            if (instance != null) {
                instance.cancel();
                instance.clear();
                instance = new SubjectListModel();
            }
        }
    }

    protected int getLastItemVideoId(SubjectMalls result) {

        int lastItemVideoId = 0;
        if (result != null && result.getMalls() != null && result.getMalls().size() > 0) {
            // Scans from the end and skips null entries, so items [5, 9, null] yield 9; 0 is
            // returned when no item is found.
            for (int i = result.getMalls().size() - 1; i >= 0; --i) {
                Malls course = result.getMalls().get(i);
                if (course != null) {
                    lastItemVideoId = course.product_id;
                    return lastItemVideoId;
                }
            }
        }

        return lastItemVideoId;
    }
}
