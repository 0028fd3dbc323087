/*
 * Lists the teachers the user follows, ten per request, using the id of the last held teacher as
 * the cursor for the next page rather than a page number. Refresh sends only the session and page
 * size. Load-more adds the id from getLastItemTeacherId(result), so it depends on what
 * commitAddMore has already merged. hasMore compares the server total with the teachers held, and
 * updatedCourseWatchCount forwards a watch-count change into the held data.
 */
package com.lorrorex.courser.model;

import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.lorrorex.courser.api.ApiUrls;
import com.lorrorex.courser.model.base.RefreshLoadMoreModel;
import com.lorrorex.courser.model.contact.Teacher;
import com.lorrorex.courser.model.contact.TeacherData;
import com.lorrorex.courser.network.GsonRequest;

import java.util.Map;

/**
 * 我的课程老师数据模块
 */
public class MyFollowTeachersModel extends RefreshLoadMoreModel<TeacherData> {

    private MyFollowTeachersModel() {
    }

    public static MyFollowTeachersModel getInstance() {
        return MyFollowTeachersModelHolder.instance;
    }

    public static void reset() {
        MyFollowTeachersModelHolder.reset();
    }

    /**
     * Returns -1 when nothing is loaded; otherwise whatever TeacherData.updateWatchCount returns
     * for that course.
     */
    public int updatedCourseWatchCount(int courseId, int watchCount) {
        return result == null ? -1 : result.updateWatchCount(courseId, watchCount);
    }

    @Override
    protected GsonRequest<TeacherData> getRefreshRequest(Map<String, String> requestParams, Response.Listener<TeacherData> responseListener, Response.ErrorListener errorListener) {
        loadDataRefreshRequest = new GsonRequest<>(Method.GET, getAPIUrl(true), TeacherData.class, requestParams, responseListener, errorListener);
        return loadDataRefreshRequest;
    }

    @Override
    protected GsonRequest<TeacherData> getLoadMoreRequest(final int pageIndex, Map<String, String> requestParams, Response.Listener<TeacherData> responseListener, Response.ErrorListener
            errorListener) {
        return new GsonRequest<>(Method.GET, getAPIUrl(false), TeacherData.class, requestParams, responseListener, errorListener);
    }

    @Override
    protected void loadDataFromDB() {

    }

    /**
     * Replies with no teachers are dropped, so the cursor stays on the last held teacher.
     */
    @Override
    protected void commitAddMore(TeacherData data) {
        if (data != null && data.getTeachers() != null && data.getTeachers().size() != 0) {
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

    @Override
    public int getTotalCount() {
        return result == null ? 0 : result.getTotalCount();
    }

    @Override
    public int getCurrentSize() {
        return result == null ? 0 : result.getCurrentSize();
    }

    /**
     * Empties the held teachers, so the next load-more cursor depends on what TeacherData keeps
     * after clear.
     */
    @Override
    public void clear() {
        if (result != null) {
            result.clear();
        }
    }

    /**
     * With nothing loaded the load-more cursor is 0.
     */
    protected String getAPIUrl(boolean isRefresh) {
        String sessionId = SignInUser.getInstance().getSessionId();
        return isRefresh ? String.format(ApiUrls.teachersUrl, sessionId, 10) : String.format(ApiUrls.teachersPagedUrl, sessionId, 10, getLastItemTeacherId(result));
    }

    /**
     * 获取服务器返回的数据的最后一条记录的ID
     *
     * @param data 服务器返回的数据
     */
    protected int getLastItemTeacherId(TeacherData data) {
        // Walks back from the end past nulls: ids 3, 7, then null give 7; no data, no list, an
        // empty list or only nulls give 0.
        if (data != null && data.getTeachers() != null && data.getTeachers().size() > 0) {
            for (int i = data.getTeachers().size() - 1; i >= 0; i--) {
                Teacher teacher = data.getTeachers().get(i);
                if (teacher != null) {
                    return teacher.teacher_id;
                }
            }
        }
        return 0;
    }

    /**
     * reset clears the old instance before replacing it, and getInstance then returns the new one.
     */
    private static class MyFollowTeachersModelHolder {
        public static MyFollowTeachersModel instance = new MyFollowTeachersModel();

        public static void reset() {
            if (instance != null) {
                instance.clear();
                instance = new MyFollowTeachersModel();
            }
        }
    }
}
