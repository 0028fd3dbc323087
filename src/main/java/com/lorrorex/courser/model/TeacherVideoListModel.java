/*
 * Pages through one teacher's videos, ten at a time, on top of RefreshLoadMoreModel, which sends
 * the requests built here and keeps the pages in result. The URL template depends on whether the
 * user is signed in and whether this is the first page. Later pages pass the last video's id as a
 * cursor. The teacher id, condition key, sort key and optional filter string shape every request,
 * and commitAddMore merges incoming pages.
 */
package com.lorrorex.courser.model;

import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.Response;
import com.lorrorex.courser.api.ApiUrls;
import com.lorrorex.courser.model.base.RefreshLoadMoreModel;
import com.lorrorex.courser.model.contact.Course;
import com.lorrorex.courser.model.contact.TeacherCourseData;
import com.lorrorex.courser.network.GsonRequest;

import java.util.Map;

public class TeacherVideoListModel extends RefreshLoadMoreModel<TeacherCourseData> {
    /**
     * Must be set before a request is built; it fills the first slot of every URL template.
     */
    private int teacherId;
    //筛选条件，以"&"拼接在请求地址后面
    private String currentFilterKey;

    public int getTeacherId() {
        return teacherId;
    }

    public void setTeacherId(int teacherId) {
        this.teacherId = teacherId;
    }

    public void setCurrentFilterKey(String currentFilterKey){
        this.currentFilterKey = currentFilterKey;
    }

    public String getCurrentFilterKey(){
        return currentFilterKey;
    }
    /**
     * Both keys start at 0 and are formatted into every request URL after the page size.
     */
    private int conditionKey=0;
    private int sortKey=0;

    public int getConditionKey(){
        return conditionKey;
    }

    public void setConditionKey(int conditionKey){
        this.conditionKey = conditionKey;
    }

    public int getSortKey(){
        return sortKey;
    }

    public void setSortKey(int sortKey){
        this.sortKey = sortKey;
    }


    /**
     * Returns a new model on each call rather than a shared one, with the filter already set.
     */
    public static TeacherVideoListModel getInstance(String filter){
        TeacherVideoListModel model = new TeacherVideoListModel();
        model.setCurrentFilterKey(filter);
        return model;
    }



    @Override
    protected GsonRequest<TeacherCourseData> getRefreshRequest(Map<String, String> params, Response.Listener<TeacherCourseData> listener, Response.ErrorListener errorListener) {
        // Kept in the inherited field as well as returned; load-more requests are not stored.
        loadDataRefreshRequest = new GsonRequest<TeacherCourseData>(
                Request.Method.GET, getAPIUrl(true), TeacherCourseData.class, params, listener, errorListener);
        return loadDataRefreshRequest;
    }

    @Override
    protected GsonRequest<TeacherCourseData> getLoadMoreRequest(int index, Map<String, String> params, Response.Listener<TeacherCourseData> listener, Response.ErrorListener errorListener) {
        return new GsonRequest<TeacherCourseData>(
                Request.Method.GET, getAPIUrl(false), TeacherCourseData.class, params, listener, errorListener);
    }

    @Override
    protected void loadDataFromDB() {

    }

    @Override
    public int getTotalCount() {
        // Zero before any page has been committed.
        return result == null ? 0 : result.getTotalCount();
    }

    @Override
    public int getCurrentSize() {
        return result == null ? 0 : result.getCurrentSize();
    }

    @Override
    public boolean isEmpty() {
        return getCurrentSize() > 0 ? false:true;
    }

    @Override
    protected void commitAddMore(TeacherCourseData result) {
        // A null or empty page is ignored, so an empty last page leaves result unchanged. The
        // first non-empty page becomes result and later ones are appended with addMore.
        if (result != null && result.getVideos() != null &&
                result.getVideos().size() != 0) {
            if (this.result == null) {
                this.result = result;
            } else {
                this.result.addMore(result);
            }
        }
    }

    @Override
    public void clear() {
        // Empties the existing result object rather than dropping it, so it stays non-null for
        // later appends.
        if (this.result != null){
            result.clear();
        }
    }

    /**
     * Page size is fixed at 10. Example: signed out, first page, teacher 8 gives
     * teacherVideoListUrl formatted with 8, 10, conditionKey and sortKey; with filter "a=1" the
     * URL then ends in "&a=1". The signed-in templates place the session id at different positions
     * for first and later pages, so the argument order must match each template.
     */
    protected String getAPIUrl(boolean isFirst) {
        StringBuffer sbUrl = new StringBuffer();
        if (isFirst) {
            if (SignInUser.getInstance().isSignIn()) {
                sbUrl.append(String.format(ApiUrls.teacherVideoListSidUrl, teacherId,
                        10, SignInUser.getInstance().getSessionId(), conditionKey, sortKey));
            } else {
                sbUrl.append(String.format(ApiUrls.teacherVideoListUrl, teacherId, 10,conditionKey,sortKey));
            }

        } else {
            if (SignInUser.getInstance().isSignIn()) {
                sbUrl.append(String.format(ApiUrls.teacherVideoListLastVidSidUrl, teacherId,
                        getLastItemTeacherId(result), 10, SignInUser.getInstance().getSessionId(),conditionKey,
                        sortKey));
            } else {
                sbUrl.append(String.format(ApiUrls.teacherVideoListLastVidUrl, teacherId,
                        getLastItemTeacherId(result), 10,conditionKey,sortKey));
            }
        }

        if ( !TextUtils.isEmpty(getCurrentFilterKey()) ){
            sbUrl.append("&").append(currentFilterKey);
        }

        return sbUrl.toString();

    }

    /**
     * Scans from the end and returns the video_id of the last non-null video, skipping trailing
     * nulls; returns 0 when there are no videos.
     */
    protected int getLastItemTeacherId(TeacherCourseData result){
        if (result != null && result.getVideos() != null && result.getVideos().size() > 0) {
            for (int i = result.getVideos().size() - 1; i >= 0; i--) {
                Course course = result.getVideos().get(i);
                if (course != null) {
                    return course.video_id;
                }
            }
        }
        return 0;
    }
}
