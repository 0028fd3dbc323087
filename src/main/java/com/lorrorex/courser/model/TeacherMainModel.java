/*
 * Keeps one shared model for teacher detail pages: the teacher record itself, then courses, fans,
 * posts and album photos fetched a page at a time. Each paged fetch is a Volley GsonRequest queued
 * on RequestManager with this model as its tag. Before the reply arrives, the fetch records a
 * per-kind, per-teacher key in loadingStates, and both its success and error callbacks remove it,
 * so a repeat call while a fetch is in flight does nothing. Replies are merged into the cached
 * Teacher or into postData. An EventBus event then reports that the fetch ended, on failure as
 * well as success.
 */
package com.lorrorex.courser.model;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.lorrorex.courser.api.ApiUrls;
import com.lorrorex.courser.bean.LoadTeacherAlbumMoreErrorEvent;
import com.lorrorex.courser.bean.LoadTeacherAlbumMoreEvent;
import com.lorrorex.courser.bean.LoadTeacherCourseMoreEvent;
import com.lorrorex.courser.bean.LoadTeacherFansMoreEvent;
import com.lorrorex.courser.bean.LoadTeacherPostMoreEvent;
import com.lorrorex.courser.model.base.DetailBaseModel;
import com.lorrorex.courser.model.contact.AlbumPhotoDataContainer;
import com.lorrorex.courser.model.contact.Course;
import com.lorrorex.courser.model.contact.Post;
import com.lorrorex.courser.model.contact.PostListData;
import com.lorrorex.courser.model.contact.Teacher;
import com.lorrorex.courser.model.contact.TeacherCourseData;
import com.lorrorex.courser.model.contact.TeacherFansData;
import com.lorrorex.courser.model.contact.UserProfile;
import com.lorrorex.courser.network.GsonRequest;
import com.lorrorex.courser.network.RequestManager;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TeacherMainModel extends DetailBaseModel<Teacher> {
    /**
     * Keys of fetches now in flight, one string per kind and teacher, such as KEY_COURSE_MORE_7
     * for courses of teacher 7. A key is present only between queuing a request and the end of
     * either of its callbacks.
     */
    private List<String> loadingStates = new ArrayList<String>();
    /**
     * Album page number used for a teacher with no entry in albumPages. loadTeacherAlbum sets it
     * to 1, and it grows by one after each successful page.
     */
    private int albumCurrPage;
    /**
     * Album page number sent in the album URL, kept per teacher id.
     */
    private Map<Integer, Integer> albumPages = new HashMap<Integer, Integer>();
    /**
     * Teacher id whose posts are held in postData.
     */
    private int postTeacherId;
    /**
     * Holds posts of one teacher at a time, the one in postTeacherId. A post reply for any other
     * teacher replaces the whole object. setPost changes only this field, not postTeacherId.
     */
    PostListData postData;

    /**
     * Private so that instances come only from the holder.
     */
    private TeacherMainModel() {
    }

    /**
     * The holder class is initialised, and its first instance built, on the first getInstance or
     * reset call; class initialisation makes that happen once.
     */
    private static class TeacherMainModelHolder {
        public static TeacherMainModel instance = new TeacherMainModel();

        /**
         * Cancels requests tagged with the old instance and clears it before swapping in a new
         * one. Callers still holding the old reference keep the old, cleared object.
         */
        public static void reset() {
            if (instance != null) {
                instance.cancel();
                instance.clear();
                instance = new TeacherMainModel();
            }
        }
    }

    public static TeacherMainModel getInstance() {
        return TeacherMainModelHolder.instance;
    }

    public static void reset() {
        TeacherMainModelHolder.reset();
    }

    /**
     * The cache key is the decimal string of the id, the same form loadData receives, so teacher 7
     * is stored under "7".
     */
    public Teacher getTeacher(int id) {
        return getData(String.valueOf(id));
    }

    public PostListData getPost() {
        return postData;
    }

    public void setPost(PostListData data) {
        this.postData = data;
    }

    /**
     * Returns null unless the held posts belong to teacherId, so every post method treats another
     * teacher's list as nothing loaded.
     */
    private PostListData getPostOf(int teacherId) {
        return postTeacherId == teacherId ? postData : null;
    }

    /**
     * Falls back to albumCurrPage only for a teacher that has never had an album page stored.
     */
    private int getAlbumPage(int teacherId) {
        Integer page = albumPages.get(teacherId);
        return page != null ? page : albumCurrPage;
    }

    /**
     * Marks the first course with a matching video_id as bought and stores the new watcher count.
     * Returns false when the teacher is not cached, has no videos, or no course matches.
     */
    public boolean updatedCourseWatchCount(int videoId, int watcherCount, int teacherId) {
        Teacher teacher = getTeacher(teacherId);
        if (teacher != null && teacher.videos != null) {
            for (Course course : teacher.videos) {
                if (course != null && course.video_id == videoId) {
                    course.watcher_count = watcherCount;
                    course.bought = true;
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * False until the teacher record is cached, so course pages can be fetched only after loadData
     * has completed for this id.
     */
    public boolean isHasTeacherCourseMore(int teacherId) {
        Teacher data = getTeacher(teacherId);
        return data != null ? data.isHasCourseMore() : false;
    }

    public boolean isHasTeacherFansMore(int teacherId) {
        Teacher data = getTeacher(teacherId);
        return data != null ? data.isHasFansMore() : false;
    }

    /**
     * True while no posts are loaded, so the first call fetches page one. After that it compares
     * the loaded count with post_total: 20 loaded of 25 gives true. Posts held for another
     * teacher count as none loaded.
     */
    public boolean isHasTeacherPostMore(int teacherId) {
        PostListData post = getPostOf(teacherId);
        return post == null || post.posts == null || post.posts.size() < post.post_total;
    }

    public boolean isHasTeacherAlbumMore(int teacherId) {
        Teacher data = getTeacher(teacherId);
        return data != null ? data.isHasAlbumMore() : false;
    }

    private String getLoadTeacherDataKey(String teacherId) {
        return "KEY_DATA_" + teacherId;
    }

    @Override
    public void loadData(String teacherId) {
        // Only one detail fetch per teacher id runs at a time. Its key is removed in the
        // completion and error overrides below.
        if (!isLoadingData(teacherId)) {
            if (loadingStates != null) {
                loadingStates.add(getLoadTeacherDataKey(teacherId));
            }
            super.loadData(teacherId, true);
        }
    }

    @Override
    protected void onLoadDataCompleted(Teacher data, String teacherId) {
        // The key is removed before the base call, so a loadData issued while the base reports
        // completion is not ignored.
        removeLoadDataState(teacherId);
        super.onLoadDataCompleted(data, teacherId);
    }

    @Override
    protected void onLoadDataError(String teacherId, Exception e) {
        removeLoadDataState(teacherId);
        super.onLoadDataError(teacherId, e);
    }

    public void removeLoadDataState(String teacherId) {
        if (loadingStates != null) {
            loadingStates.remove(getLoadTeacherDataKey(teacherId));
        }
    }

    public boolean isLoadingData(String teacherId) {
        return loadingStates != null && loadingStates.contains(getLoadTeacherDataKey(teacherId));
    }

    public void loadTeacherCourseMore(final int teacherId) {
        // Requires both more courses on the server and no course fetch already in flight for this
        // teacher. The URL's cursor comes from the last course already loaded.
        if (isHasTeacherCourseMore(teacherId)) {
            if (loadingStates == null || !loadingStates.contains(getLoadTeacherCourseMoreKey(teacherId))) {
                Response.Listener<TeacherCourseData> listener = new Response.Listener<TeacherCourseData>() {
                    @Override
                    public void onResponse(TeacherCourseData response) {
                        onLoadGoodsMoreCompleted(teacherId, response.videos);
                    }
                };
                Response.ErrorListener errorListener = new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        onLoadTeacherCourseMoreError(teacherId, error);
                    }
                };

                // Built after the has-more check, so getCourseMoreAPIUrl always reads a cached
                // teacher here.
                GsonRequest<TeacherCourseData> request = new GsonRequest<TeacherCourseData>(Request.Method.GET, getCourseMoreAPIUrl(teacherId), TeacherCourseData.class, null, listener, errorListener);
                RequestManager.addRequest(request, this);
                if (loadingStates != null) {
                    loadingStates.add(getLoadTeacherCourseMoreKey(teacherId));
                }
            }
        }
    }

    /**
     * Removes the key before posting the event, so a subscriber may request the next page at once.
     * If the teacher has left the cache, the page is dropped but the event is still posted.
     */
    protected void onLoadGoodsMoreCompleted(int teacherId, List<Course> teacherVideoListCourseList) {
        if (loadingStates != null) {
            loadingStates.remove(getLoadTeacherCourseMoreKey(teacherId));
        }
        Teacher teacher = getTeacher(teacherId);
        if (teacher != null)
            teacher.addCourseMore(teacherVideoListCourseList);
        EventBus.getDefault().post(LoadTeacherCourseMoreEvent.build(teacherId));
    }

    /**
     * Posts the same event as success, so subscribers tell a failed page only by the data being
     * unchanged.
     */
    protected void onLoadTeacherCourseMoreError(int teacherId, VolleyError error) {
        if (loadingStates != null) {
            loadingStates.remove(getLoadTeacherCourseMoreKey(teacherId));
        }
        EventBus.getDefault().post(LoadTeacherCourseMoreEvent.build(teacherId));
    }

    private String getLoadTeacherCourseMoreKey(int teacherId) {
        return "KEY_COURSE_MORE_" + teacherId;
    }

    //老师粉丝
    public void loadTeacherFansMore(final int teacherId) {
        // Same flow as the course pages, but the cursor is the last fan's user_id and the page
        // size is 20.
        if (isHasTeacherFansMore(teacherId)) {
            if (loadingStates == null || !loadingStates.contains(getLoadTeacherFansMoreKey(teacherId))) {
                Response.Listener<TeacherFansData> listener = new Response.Listener<TeacherFansData>() {
                    @Override
                    public void onResponse(TeacherFansData response) {
                        onLoadFansMoreCompleted(teacherId, response.getTeacherFansList());
                    }
                };
                Response.ErrorListener errorListener = new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        onLoadFansMoreError(teacherId, error);
                    }
                };

                GsonRequest<TeacherFansData> request = new GsonRequest<TeacherFansData>(Request.Method.GET, getFansMoreAPIUrl(teacherId), TeacherFansData.class, null, listener, errorListener);
                RequestManager.addRequest(request, this);
                if (loadingStates != null) {
                    loadingStates.add(getLoadTeacherFansMoreKey(teacherId));
                }
            }
        }
    }

    /**
     * Appends only if the teacher is still cached; the event goes out either way.
     */
    protected void onLoadFansMoreCompleted(int teacherId, List<UserProfile> list) {
        if (loadingStates != null) {
            loadingStates.remove(getLoadTeacherFansMoreKey(teacherId));
        }
        Teacher teacher = getTeacher(teacherId);
        if (teacher != null)
            teacher.addFansMore(list);
        EventBus.getDefault().post(LoadTeacherFansMoreEvent.build(teacherId));
    }

    protected void onLoadFansMoreError(int teacherId, VolleyError error) {
        if (loadingStates != null) {
            loadingStates.remove(getLoadTeacherFansMoreKey(teacherId));
        }
        EventBus.getDefault().post(LoadTeacherFansMoreEvent.build(teacherId));
    }

    private String getLoadTeacherFansMoreKey(int teacherId) {
        return "KEY_FANS_MORE_" + teacherId;
    }

    //老师表态
    public void loadTeacherPostMore(final int teacherId) {
        // Unlike courses and fans, this check needs no cached teacher: with no posts held it is
        // true, so the first call fetches page one.
        if (isHasTeacherPostMore(teacherId)) {
            if (loadingStates == null || !loadingStates.contains(getLoadTeacherPostMoreKey(teacherId))) {
                Response.Listener<PostListData> listener = new Response.Listener<PostListData>() {
                    @Override
                    public void onResponse(PostListData response) {
                        onLoadPostMoreCompleted(teacherId, response);
                    }
                };
                Response.ErrorListener errorListener = new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        onLoadPostMoreError(teacherId, error);
                    }
                };

                GsonRequest<PostListData> request = new GsonRequest<PostListData>(Request.Method.GET, getPostMoreAPIUrl(teacherId), PostListData.class, null, listener, errorListener);
                RequestManager.addRequest(request, this);
                if (loadingStates != null) {
                    loadingStates.add(getLoadTeacherPostMoreKey(teacherId));
                }
            }
        }
    }

    /**
     * The parameter named PostListData hides the type name inside this method, so
     * PostListData.posts below reads the response, not a static field.
     */
    protected void onLoadPostMoreCompleted(int teacherId, PostListData PostListData) {
        if (loadingStates != null) {
            loadingStates.remove(getLoadTeacherPostMoreKey(teacherId));
        }
        // Later pages are appended, and post_total keeps the value from the first response. With
        // no list yet for this teacher, the response becomes postData as a whole.
        PostListData current = getPostOf(teacherId);
        if (current != null && current.posts != null) {
            for (Post teacherTmz : PostListData.posts) {
                current.posts.add(teacherTmz);
            }
        } else {
            setPost(PostListData);
            postTeacherId = teacherId;
        }
        // The event carries the whole merged list held in postData, not only the page just
        // received.
        EventBus.getDefault().post(LoadTeacherPostMoreEvent.build(teacherId, postData));
    }

    protected void onLoadPostMoreError(int teacherId, VolleyError error) {
        if (loadingStates != null) {
            loadingStates.remove(getLoadTeacherPostMoreKey(teacherId));
        }
        // A null list in the event marks a failed post fetch.
        EventBus.getDefault().post(LoadTeacherPostMoreEvent.build(teacherId, null));

    }

    private String getLoadTeacherPostMoreKey(int teacherId) {
        return "KEY_POST_MORE_" + teacherId;
    }

    //老师的相册
    public void loadTeacherAlbum(final int teacherId) {
        // Restarts the album from page one. Nothing is sent and no event is posted when an album
        // fetch is in flight or the teacher is not cached. A teacher whose total album size is
        // zero gets the error event without any request.
        if (loadingStates == null || !loadingStates.contains(getLoadTeacherAlbumMoreKey(teacherId))) {
            Teacher data = getTeacher(teacherId);
            if (data != null) {
                if (data.getTotalAlbumSize() > 0) {
                    // Must be set before loadTeacherAlbumMore, because getAlbumMoreAPIUrl reads
                    // this teacher's page.
                    albumCurrPage = 1;
                    albumPages.put(teacherId, 1);
                    loadTeacherAlbumMore(teacherId);
                } else {
                    EventBus.getDefault().post(LoadTeacherAlbumMoreErrorEvent.build(teacherId));
                }
            }
        }
    }

    public void loadTeacherAlbumMore(final int teacherId) {
        // Has no has-more check of its own; for pages after the first, callers can check
        // isHasTeacherAlbumMore.
        if (loadingStates == null || !loadingStates.contains(getLoadTeacherAlbumMoreKey(teacherId))) {
            Response.Listener<AlbumPhotoDataContainer> listener = new Response.Listener<AlbumPhotoDataContainer>() {
                @Override
                public void onResponse(AlbumPhotoDataContainer response) {
                    onLoadAlbumMoreCompleted(teacherId, response);
                }
            };
            Response.ErrorListener errorListener = new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    onLoadAlbumMoreError(teacherId, error);
                }
            };
            String url = getAlbumMoreAPIUrl(teacherId);
            String url2 = getAlbumMoreAPIUrl(teacherId);
            GsonRequest<AlbumPhotoDataContainer> request = new GsonRequest<AlbumPhotoDataContainer>(Request.Method.GET, url2, AlbumPhotoDataContainer.class, null, listener, errorListener);
            RequestManager.addRequest(request, this);
            if (loadingStates != null) {
                loadingStates.add(getLoadTeacherAlbumMoreKey(teacherId));
            }
        }
    }

    /**
     * The page moves forward only on success and only while the teacher is cached. For example,
     * after loadTeacherAlbum stores page 1, the first reply makes it 2, so the next call asks for
     * page 2.
     */
    protected void onLoadAlbumMoreCompleted(int teacherId, AlbumPhotoDataContainer data) {
        if (loadingStates != null) {
            loadingStates.remove(getLoadTeacherAlbumMoreKey(teacherId));
        }
        Teacher teacher = getTeacher(teacherId);
        if (teacher != null) {
            albumPages.put(teacherId, getAlbumPage(teacherId) + 1);
            // albumCurrPage is shared by all teachers. It is the fallback only for teachers
            // missing from albumPages.
            this.albumCurrPage += 1;
            teacher.addAlbumMore(data.photos);
        }

        EventBus.getDefault().post(LoadTeacherAlbumMoreEvent.build(teacherId));
    }

    protected void onLoadAlbumMoreError(int teacherId, VolleyError error) {
        if (loadingStates != null) {
            loadingStates.remove(getLoadTeacherAlbumMoreKey(teacherId));
        }
        // The page number is left as it was, so a retry asks for the same page.
        EventBus.getDefault().post(LoadTeacherAlbumMoreErrorEvent.build(teacherId));
    }

    private String getLoadTeacherAlbumMoreKey(int teacherId) {
        return "KEY_ALBUM_MORE_" + teacherId;
    }

    /**
     * 获取资料数据请求
     */
    @Override
    protected GsonRequest<Teacher> getDataRequest(String param, Response.Listener<Teacher> listener, Response.ErrorListener errorListener) {
        // The parameter is the teacher id string that loadData was given.
        String url = getAPIUrl(param);
        GsonRequest<Teacher> request = new GsonRequest<Teacher>(Request.Method.GET, url, Teacher.class, null, listener, errorListener);
        return request;
    }

    /**
     * 获取Teacher数据详细信息的完整API URL，包括sid等参数。
     */
    protected String getAPIUrl(String courseId) {
        String url = "";
        // Signed-in users get the URL form carrying the session id. Everyone else gets the form
        // without it.
        if (SignInUser.getInstance().isSignIn()) {
            url = String.format(ApiUrls.teacherDetailUrl, courseId, SignInUser.getInstance().getSessionId());
        } else {
            url = String.format(ApiUrls.teacherDetailNoSidUrl, courseId);
        }
        return url;
    }

    protected String getCourseMoreAPIUrl(int teacherId) {
        String url = "";
        Teacher data = getTeacher(teacherId);
        if (SignInUser.getInstance().isSignIn()) {
            // Asks for 10 courses after the last loaded video_id, or after 0 when none are loaded.
            url = String.format(ApiUrls.teacherVideoListLastVidSidUrl, teacherId, getLastItemTeacherCourseId(data), 10, SignInUser.getInstance().getSessionId());
        } else {
            url = String.format(ApiUrls.teacherVideoListLastVidUrl, teacherId, getLastItemTeacherCourseId(data), 10);
        }
        return url;
    }

    /**
     * Walks back from the end and skips null entries. For courses with ids [5, 9, null] it returns
     * 9. It returns 0 for a null teacher or an empty list.
     */
    protected int getLastItemTeacherCourseId(Teacher data) {
        if (data != null && data.getTeacherCourse() != null && data.getTeacherCourse().size() > 0) {
            for (int i = data.getTeacherCourse().size() - 1; i >= 0; i--) {
                Course item = data.getTeacherCourse().get(i);
                if (item != null) {
                    return item.video_id;
                }
            }
        }
        return 0;
    }

    protected String getFansMoreAPIUrl(int teacherId) {
        Teacher data = getTeacher(teacherId);
        // Built the same way whether or not the user is signed in: 20 fans after the last loaded
        // user_id, or after "0".
        String url = String.format(ApiUrls.teacherFansListLastUidUrl, teacherId, getLastItemTeacherFansId(data), 20);
        return url;
    }

    protected String getPostMoreAPIUrl(int teacherId) {
        String url = "";
        PostListData post = getPostOf(teacherId);
        // With nothing loaded for this teacher, no page parameter is added.
        if (post == null || post.posts == null || post.posts.size() == 0) {
            url = String.format(ApiUrls.teacherPostUrl, 10, teacherId);
        } else {
            // The page is posts.size() / 10 + 1 with integer division. For example, 10 posts ask
            // for page 2, 15 posts also ask for page 2, and 20 ask for page 3.
            url = String.format(ApiUrls.teacherPostUrl, 10, teacherId) + "&page=" + (post.posts.size() / 10 + 1);
        }
        return url;
    }

    /**
     * Same backward scan as for courses, returning a user_id string. It returns "0" when no fan is
     * loaded.
     */
    protected String getLastItemTeacherFansId(Teacher data) {
        if (data != null && data.getTeacherFans() != null && data.getTeacherFans().size() > 0) {
            for (int i = data.getTeacherFans().size() - 1; i >= 0; i--) {
                UserProfile item = data.getTeacherFans().get(i);
                if (item != null) {
                    return item.user_id;
                }
            }
        }
        return "0";
    }

    protected String getAlbumMoreAPIUrl(int teacherId) {
        Teacher data = getTeacher(teacherId);
        // Page size is 12 and the page is this teacher's album page. The session id is included
        // whether or not the user is signed in.
        String url = String.format(ApiUrls.teacherAlbumUrl, SignInUser.getInstance().getSessionId(), teacherId, 12, getAlbumPage(teacherId));
        return url;
    }
}
