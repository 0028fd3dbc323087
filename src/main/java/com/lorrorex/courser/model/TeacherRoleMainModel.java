/*
 * Keeps one shared model for the signed-in teacher's own home page, cached by the base class under
 * eventKey rather than under an id. loadData fetches the profile with the session id; a successful
 * reply sets teacher_id. Course and fan pages are then fetched for that id, each guarded by a key
 * in loadingStates and ended by an EventBus event on success or failure. The fetch keys, URLs and
 * events read teacher_id when they run, and getTeacher reads the cache under the current eventKey.
 */
package com.lorrorex.courser.model;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.lorrorex.courser.api.ApiUrls;
import com.lorrorex.courser.bean.LoadTeacherCourseMoreEvent;
import com.lorrorex.courser.bean.LoadTeacherFansMoreEvent;
import com.lorrorex.courser.model.base.DetailBaseModel;
import com.lorrorex.courser.model.contact.ContractBase;
import com.lorrorex.courser.model.contact.Course;
import com.lorrorex.courser.model.contact.TeacherCourseData;
import com.lorrorex.courser.model.contact.TeacherFansData;
import com.lorrorex.courser.model.contact.TeacherRole;
import com.lorrorex.courser.model.contact.UserProfile;
import com.lorrorex.courser.network.GsonRequest;
import com.lorrorex.courser.network.RequestManager;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 老师身份的老师主页model
 */
public class TeacherRoleMainModel extends DetailBaseModel<TeacherRole> {
    /**
     * Keys of fetches in flight. The profile key is fixed, while course and fan keys include
     * teacher_id.
     */
    List<String> loadingStates = new ArrayList<String>();
    /**
     * Cache key for the profile, which defaults to the class's simple name.
     */
    protected String eventKey = "";
    /**
     * Stays -1 until setTeacherId is called or a profile is loaded from cache or server.
     */
    private int teacher_id = -1;

    private TeacherRoleMainModel() {
        eventKey = TeacherRoleMainModel.class.getSimpleName();
    }

    private static class TeacherRoleMainModelHolder {
        public static TeacherRoleMainModel instance = new TeacherRoleMainModel();

        public static void reset() {
            if (instance != null) {
                instance.cancel();
                instance.clear();
                instance = new TeacherRoleMainModel();
            }
        }
    }

    public static TeacherRoleMainModel getInstance() {
        return TeacherRoleMainModelHolder.instance;
    }

    public static void reset() {
        TeacherRoleMainModelHolder.reset();
    }

    @Override
    public void cancel() {
        // Volley calls neither listener for a cancelled request, so the keys added for those
        // requests are cleared here. reset starts over with a fresh instance and list.
        RequestManager.cancelAll(this);
        if (loadingStates != null) {
            loadingStates.clear();
        }
    }

    /**
     * Changes the id used in course and fan keys, URLs and events from the next call on.
     */
    public void setTeacherId(int id) {
        this.teacher_id = id;
    }

    /**
     * Moves getTeacher and the no-argument loadData to another cache slot.
     */
    public void setEventKey(String eventKey) {
        this.eventKey = eventKey;
    }

    public String getEventKey() {
        return eventKey;
    }

    public TeacherRole getTeacher() {
        return getData(getEventKey());
    }

    /**
     * Fixed rather than per parameter, so only one profile fetch can run at a time, whatever
     * eventKey it targets.
     */
    final String getLoadTeacherDataKey() {
        return "KEY_TEACHER_ROLE_DETAIL";
    }

    public void loadData() {
        loadData(getEventKey());
    }

    @Override
    public void loadData(String param) {
        //防止重复请求
        if (loadingStates == null || !loadingStates.contains(getLoadTeacherDataKey())) {
            TeacherRole data = this.cachedValues.get(param);
            GsonRequest<TeacherRole> request = getDataRequest(param, new Response.Listener<TeacherRole>() {
                @Override
                public void onResponse(TeacherRole response) {
                    // Removed before onLoadDataCompleted runs, so code reached from the completion
                    // can start another profile fetch.
                    loadingStates.remove(getLoadTeacherDataKey());
                    onLoadDataCompleted(response, param);

                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    loadingStates.remove(getLoadTeacherDataKey());
                    onLoadDataError(param, error);
                }
            });

            // The key is added only once the request is queued.
            RequestManager.addRequest(request, this);
            if (loadingStates != null) {
                loadingStates.add(getLoadTeacherDataKey());
            }
        }
    }

    @Override
    protected void onLoadDataFromCacheCompleted(String param) {
        super.onLoadDataFromCacheCompleted(param);
        TeacherRole teacherRole = getTeacher();
        if (teacherRole != null && teacherRole.teacher_id != null) {
            this.teacher_id = Integer.parseInt(teacherRole.teacher_id);
        }
    }

    @Override
    protected void onLoadDataCompleted(TeacherRole data, String param) {
        // Reads the profile back from the cache under the current eventKey instead of using data.
        // The fields are touched only when the status is STATUS_SUCCESS. Null top_fans and
        // assistants become empty lists, so readers get an empty list instead of null.
        super.onLoadDataCompleted(data, param);
        TeacherRole teacherRole = getTeacher();
        if (teacherRole != null && teacherRole.getStatus() == ContractBase.STATUS_SUCCESS) {
            teacher_id = Integer.parseInt(teacherRole.teacher_id);
            if (teacherRole.top_fans == null) {
                teacherRole.top_fans = new ArrayList<>();
            }
            if (teacherRole.assistants == null) {
                teacherRole.assistants = new ArrayList<>();
            }
        }
    }

    /**
     * Marks the first course with a matching video_id as bought and stores the count. Returns
     * false when no profile is cached or nothing matches.
     */
    public boolean updatedCourseWatchCount(int videoId, int watcherCount) {
        TeacherRole data = getTeacher();
        if (data != null && data.videos != null) {

            for (Course course : data.videos) {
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
     * False while no profile is cached, so course pages wait for a loaded profile.
     */
    public boolean isHasTeacherCourseMore() {
        TeacherRole data = getTeacher();
        return data != null ? data.isHasCourseMore() : false;
    }

    public boolean isHasTeacherFansMore() {
        TeacherRole data = getTeacher();
        return data != null ? data.isHasFansMore() : false;
    }

    public void loadTeacherCourseMore() {
        // Uses the current teacher_id for the key, URL and event. With the default -1 the key is
        // KEY_COURSE_MORE_-1.
        if (isHasTeacherCourseMore()) {
            if (loadingStates == null || !loadingStates.contains(getLoadTeacherCourseMoreKey())) {
                Response.Listener<TeacherCourseData> listener = new Response.Listener<TeacherCourseData>() {
                    @Override
                    public void onResponse(TeacherCourseData response) {
                        onLoadGoodsMoreCompleted(response.videos);
                    }
                };
                Response.ErrorListener errorListener = new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        onLoadTeacherCourseMoreError(error);
                    }
                };

                GsonRequest<TeacherCourseData> request = new GsonRequest<TeacherCourseData>(Request.Method.GET, getCourseMoreAPIUrl(), TeacherCourseData.class, null, listener, errorListener);
                RequestManager.addRequest(request, this);
                if (loadingStates != null) {
                    loadingStates.add(getLoadTeacherCourseMoreKey());
                }
            }
        }
    }

    /**
     * Appends the page only while a profile is cached; the event is posted either way.
     */
    protected void onLoadGoodsMoreCompleted(List<Course> teacherVideoListCourseList) {
        if (loadingStates != null) {
            loadingStates.remove(getLoadTeacherCourseMoreKey());
        }
        TeacherRole teacher = getTeacher();
        if (teacher != null)
            teacher.addCourseMore(teacherVideoListCourseList);
        EventBus.getDefault().post(LoadTeacherCourseMoreEvent.build(teacher_id));
    }

    /**
     * Posts the same event as success, so subscribers see the failure only as unchanged data.
     */
    protected void onLoadTeacherCourseMoreError(VolleyError error) {
        if (loadingStates != null) {
            loadingStates.remove(getLoadTeacherCourseMoreKey());
        }
        EventBus.getDefault().post(LoadTeacherCourseMoreEvent.build(teacher_id));
    }

    private String getLoadTeacherCourseMoreKey() {
        return "KEY_COURSE_MORE_" + teacher_id;
    }

    //老师粉丝
    public void loadTeacherFansMore() {
        // Same guard and flow as course pages, with a page size of 20 fans.
        if (isHasTeacherFansMore()) {
            if (loadingStates == null || !loadingStates.contains(getLoadTeacherFansMoreKey())) {
                Response.Listener<TeacherFansData> listener = new Response.Listener<TeacherFansData>() {
                    @Override
                    public void onResponse(TeacherFansData response) {
                        onLoadFansMoreCompleted(response.getTeacherFansList());
                    }
                };
                Response.ErrorListener errorListener = new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        onLoadFansMoreError(error);
                    }
                };

                GsonRequest<TeacherFansData> request = new GsonRequest<TeacherFansData>(Request.Method.GET, getFansMoreAPIUrl(), TeacherFansData.class, null, listener, errorListener);
                RequestManager.addRequest(request, this);
                if (loadingStates != null) {
                    loadingStates.add(getLoadTeacherFansMoreKey());
                }
            }
        }
    }

    /**
     * Appends only while a profile is cached, then posts the event with the current teacher_id.
     */
    protected void onLoadFansMoreCompleted(List<UserProfile> list) {
        if (loadingStates != null) {
            loadingStates.remove(getLoadTeacherFansMoreKey());
        }
        TeacherRole teacher = getTeacher();
        if (teacher != null)
            teacher.addFansMore(list);
        EventBus.getDefault().post(LoadTeacherFansMoreEvent.build(teacher_id));
    }

    protected void onLoadFansMoreError(VolleyError error) {
        if (loadingStates != null) {
            loadingStates.remove(getLoadTeacherFansMoreKey());
        }
        EventBus.getDefault().post(LoadTeacherFansMoreEvent.build(teacher_id));
    }

    private String getLoadTeacherFansMoreKey() {
        return "KEY_FANS_MORE_" + teacher_id;
    }

    /**
     * 获取资料数据请求
     */
    @Override
    protected GsonRequest<TeacherRole> getDataRequest(String param, Response.Listener<TeacherRole> listener, Response.ErrorListener errorListener) {
        // param is not used; the URL depends only on the session.
        String url = getAPIUrl();
        GsonRequest<TeacherRole> request = new GsonRequest<TeacherRole>(Request.Method.GET, url, TeacherRole.class, null, listener, errorListener);
        return request;
    }

    /**
     * 获取Teacher数据详细信息的完整API URL，包括sid等参数。未登录时返回null。
     */
    protected String getAPIUrl() {
        String url = null;
        if (SignInUser.getInstance().isSignIn()) {
            url = String.format(ApiUrls.teacherDetailClientUrl, SignInUser.getInstance().getSessionId());
        }
        return url;
    }

    protected String getCourseMoreAPIUrl() {
        String url = "";
        TeacherRole data = getTeacher();
        if (SignInUser.getInstance().isSignIn()) {
            // Uses teacher_id, not an id read from data. The page size is 10 and the cursor is the
            // last loaded video_id, or 0.
            url = String.format(ApiUrls.teacherVideoListLastVidSidUrl, teacher_id, getLastItemTeacherCourseId(data), 10, SignInUser.getInstance().getSessionId());
        } else {
            url = String.format(ApiUrls.teacherVideoListLastVidUrl, teacher_id, getLastItemTeacherCourseId(data), 10);
        }
        return url;
    }

    /**
     * Scans backward past null entries. For courses [3, null] it returns 3; for no courses it
     * returns 0.
     */
    protected int getLastItemTeacherCourseId(TeacherRole data) {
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

    protected String getFansMoreAPIUrl() {
        TeacherRole data = getTeacher();
        // Does not depend on sign-in state: 20 fans after the last loaded user_id, or after "0".
        String url = String.format(ApiUrls.teacherFansListLastUidUrl, teacher_id, getLastItemTeacherFansId(data), 20);
        return url;
    }

    /**
     * Returns the user_id of the last non-null fan, or "0" when there is no profile or no fans.
     */
    protected String getLastItemTeacherFansId(TeacherRole data) {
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
}
