/*
 * Pages through one teacher's videos by cursor. A refresh asks for the first 10. A load-more
 * passes the video_id of the last non-null loaded course so the server continues after it. When a
 * user is signed in, the session variants of the teacher URLs add the session id. Non-empty pages
 * are merged into result, which the size queries, hasMore and watch-count updates read. The
 * teacher id must be set before loading, since every URL is formatted with it.
 */
package com.lorrorex.courser.model;

import com.android.volley.Request;
import com.android.volley.Response;
import com.lorrorex.courser.api.ApiUrls;
import com.lorrorex.courser.model.base.RefreshLoadMoreModel;
import com.lorrorex.courser.model.contact.Course;
import com.lorrorex.courser.model.contact.TeacherCourseData;
import com.lorrorex.courser.network.GsonRequest;

import java.util.Map;

/**
 * 教师详情下的课程model
 */
public class TeacherCourseModel extends RefreshLoadMoreModel<TeacherCourseData> {

    private int teacherId;


    private TeacherCourseModel() {
        super();
    }


    public static TeacherCourseModel getInstance() {
        return TeacherCourseModelHolder.instance;
    }
    public static void reset(){
        TeacherCourseModelHolder.reset();
    }

    public void setTeacherId(int id) {
        this.teacherId = id;
    }

    /**
     * Returns false when nothing is loaded; otherwise result decides whether the video was found
     * and updated.
     */
    public boolean updatedCourseWatchCount(int videoId, int videoWatchCount) {
        return result == null ? false : result.updateWatchCount(videoId, videoWatchCount);
    }

    @Override
    protected GsonRequest<TeacherCourseData> getRefreshRequest(Map<String, String> params,
                                                               Response.Listener<TeacherCourseData> listener, Response.ErrorListener errorListener) {
        loadDataRefreshRequest = new GsonRequest<TeacherCourseData>(Request.Method.GET, getAPIUrl(true), TeacherCourseData.class, params, listener, errorListener);
        return loadDataRefreshRequest;
    }

    @Override
    protected GsonRequest<TeacherCourseData> getLoadMoreRequest(int currentSize, Map<String, String> params,
                                                                Response.Listener<TeacherCourseData> listener, Response.ErrorListener errorListener) {
        return new GsonRequest<TeacherCourseData>(Request.Method.GET, getAPIUrl(false), TeacherCourseData.class, params, listener, errorListener);
    }

    @Override
    protected void loadDataFromDB() {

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
    }

    @Override
    public boolean isEmpty() {
        return getCurrentSize() > 0 ? false : true;
    }

    @Override
    public boolean hasMore() {
        // With a total of 40 and 30 loaded, more remain; with nothing loaded both sides are 0, so
        // this is false.
        return getTotalCount() > getCurrentSize();
    }

    @Override
    protected void commitAddMore(TeacherCourseData more) {
        // Empty pages are skipped. The first non-empty page becomes result itself, and later pages
        // are merged through addMore.
        if (more == null || more.getVideos() == null || more.getVideos().size() == 0) {
            return;
        }

        if (result == null) {
            result = more;
        } else {
            result.addMore(more);
        }
    }

    protected String getAPIUrl(boolean newRequest) {
        // Picks one of four URL shapes: signed in or not, crossed with first page or continuation.
        // Continuation URLs take their cursor from getLastItemVideoId, and all four ask for 10
        // items.
        return SignInUser.getInstance().isSignIn() ? (newRequest ? String.format(ApiUrls.teacherVideoListSidUrl, teacherId, 10,
                SignInUser.getInstance().getSessionId()) : String.format(ApiUrls.teacherVideoListLastVidSidUrl, teacherId, getLastItemVideoId(result), 10,
                SignInUser.getInstance().getSessionId())) : (newRequest ? String.format(ApiUrls.teacherVideoListUrl, teacherId, 10) : String.format(ApiUrls.teacherVideoListLastVidUrl, teacherId,
                getLastItemVideoId(result), 10));
    }

    protected int getLastItemVideoId(TeacherCourseData result) {
        int lastItemVideoId = 0;
        if (result != null && result.getVideos() != null && result.getVideos().size() > 0) {
            // Walks back from the end past null entries, so video ids [12, 15, null] yield 15;
            // with no usable course the cursor is 0.
            for (int i = result.getVideos().size() - 1; i >= 0; --i) {
                Course course = result.getVideos().get(i);
                if (course != null) {
                    lastItemVideoId = course.video_id;
                    return lastItemVideoId;
                }
            }
        }
        return lastItemVideoId;
    }


    private static class TeacherCourseModelHolder {
        public static TeacherCourseModel instance = new TeacherCourseModel();

        public static void reset(){
            if(instance!=null){
                // The old instance's data is emptied before the holder points at a fresh instance.
                instance.clear();
                instance = new TeacherCourseModel();
            }
        }
    }
}
