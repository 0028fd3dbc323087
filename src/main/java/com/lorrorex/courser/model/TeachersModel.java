/*
 * Loads teacher lists for one shared instance along two routes. The keyed route caches one
 * TeacherData per classId string, which is both the filter appended to the URL and the cache key.
 * On this route, loadTeacherData serves a cached list younger than thirty minutes or requests page
 * one, and loadTeacherDataMore requests the page after the cached list's last teacher. In-flight
 * keyed requests are tracked in loadingStates, and each outcome posts a LoadDataCompletedEvent or
 * LoadDataErrorEvent carrying the classId. The inherited RefreshLoadMoreModel route keeps its own
 * unfiltered result.
 */
package com.lorrorex.courser.model;

import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.lorrorex.courser.CourserApplication;
import com.lorrorex.courser.api.ApiUrls;
import com.lorrorex.courser.model.base.LoadDataCompletedEvent;
import com.lorrorex.courser.model.base.LoadDataErrorEvent;
import com.lorrorex.courser.model.base.LoadDataType;
import com.lorrorex.courser.model.base.RefreshLoadMoreModel;
import com.lorrorex.courser.model.contact.Teacher;
import com.lorrorex.courser.model.contact.TeacherData;
import com.lorrorex.courser.network.GsonRequest;
import com.lorrorex.courser.network.RequestManager;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Teacher数据模型,单例模式请调用获取方法
 */
public class TeachersModel extends RefreshLoadMoreModel<TeacherData> {
    /**
     * Cache age limit in milliseconds; a cache exactly this old is still served.
     */
    private static final int REFRESH_INTERVAL_TIME = 1000 * 60 * 30; // 30mins

    /**
     * Keys of requests in flight: classId for a refresh, getLoadMoreKey(classId) for a load-more.
     * A key is added after its request is queued and removed by the matching completion or error
     * handler.
     */
    private List<String> loadingStates = new ArrayList<String>();
    /**
     * Created when the first response is stored; a value can be null when a refresh response was
     * null.
     */
    private HashMap<String, TeacherData> cachedTeachersList;

    private TeachersModel() {

    }

    public static TeachersModel getInstance() {
        return TeachersModelHolder.instance;
    }

    /**
     * Replaces the held instance, so later getInstance calls return a fresh model with empty
     * caches and no loading keys; references already held keep the old model.
     */
    public static void reset() {
        TeachersModelHolder.reset();
    }

    public void clearCachedTeachersList() {
        if (cachedTeachersList != null) {
            cachedTeachersList.clear();
        }
    }

    public TeacherData getTeacherData(String lable) {
        return (cachedTeachersList != null) ? cachedTeachersList.get(lable) : null;
    }

    /**
     * 加载老师列表
     * @param classId 筛选条件，同时作为缓存的key
     */
    public void loadTeacherData(String classId) {
        loadTeacherData(classId, false);
    }

    /**
     * 加载老师列表
     * @param classId 筛选条件，同时作为缓存的key
     * @param isRefresh 是否需要刷新
     */
    public void loadTeacherData(String classId, boolean isRefresh) {
        // An empty classId is ignored, as is a classId whose refresh is in flight. A pending
        // load-more under the same classId does not block a refresh.
        if (!TextUtils.isEmpty(classId) ) {
            if (loadingStates == null || !loadingStates.contains(classId)) {
                if (cachedTeachersList != null && cachedTeachersList.get(classId) != null && cachedTeachersList.get(classId).teachers
                        != null && cachedTeachersList.get(classId).teachers.size() > 0) {
                    // A negative age, for example after the clock moves back, fails the check and
                    // forces a network load. Example: a list stored 20 minutes ago is 1,200,000 ms
                    // old, within 1,800,000, so it is served unless isRefresh is true.
                    long time = System.currentTimeMillis() - cachedTeachersList.get(classId).getTime();
                    if (!isRefresh && time >= 0 && time <= REFRESH_INTERVAL_TIME) {
                        CourserApplication.getMainHandler().post(new Runnable() {

                            @Override
                            public void run() {
                                onLoadDataFromCacheCompleted(classId);
                            }
                        });
                        return;
                    }
                }
                RequestManager.addRequest(
                        getDataRequest(classId, true, new Response.Listener<TeacherData>() {
                            @Override
                            public void onResponse(final TeacherData response) {
                                // Completion runs on the main handler, so the cache update and
                                // event post happen on the main thread.
                                CourserApplication.getMainHandler().post(new Runnable() {
                                    @Override
                                    public void run() {
                                        onLoadDataCompleted(response, classId);
                                    }
                                });

                            }
                        }, new Response.ErrorListener() {

                            @Override
                            public void onErrorResponse(VolleyError volleyError) {
                                TeachersModel.this.onLoadDataError(classId, volleyError);
                            }
                        }), this);
                // The key is cleared only by onLoadDataCompleted or onLoadDataError.
                loadingStates.add(classId);
            }
        }
    }


    @Override
    protected GsonRequest<TeacherData> getRefreshRequest(Map<String, String> params, Response.Listener<TeacherData> listener, Response.ErrorListener errorListener) {
        loadDataRefreshRequest = new GsonRequest<TeacherData>(
                Request.Method.GET, getAPIUrl(true), TeacherData.class, params, listener, errorListener);
        return loadDataRefreshRequest;
    }

    @Override
    protected GsonRequest<TeacherData> getLoadMoreRequest(int index,Map<String, String> params, Response.Listener<TeacherData> listener, Response.ErrorListener errorListener) {
        // On the inherited route the cursor comes from this model's own result, not from the
        // per-class cache, and no classId filter is appended. A missing session id becomes an
        // empty string.
        String sid = SignInUser.getInstance().getSessionId();
        String url = String.format(ApiUrls.teacherListV2LastTidUrl, getLastItemTeacherId(result), 10,
                TextUtils.isEmpty(sid) ? "" : sid);
        return new GsonRequest<TeacherData>(
                Request.Method.GET, url, TeacherData.class, params, listener, errorListener);
    }

    /**
     * 加载更多老师列表
     * @param classId 筛选条件，同时作为缓存的key
     */
    public void loadTeacherDataMore(final String classId) {
        // Skipped while either a refresh or a load-more for this classId is in flight, so a
        // load-more never starts on top of a pending refresh. Unlike loadTeacherData, an empty
        // classId is not rejected.
        if (loadingStates == null || (!loadingStates.contains(classId) && !loadingStates.contains(getLoadMoreKey(classId)))) {
            RequestManager.addRequest(
                    getDataRequest(classId, false, new Response.Listener<TeacherData>() {
                        @Override
                        public void onResponse(final TeacherData response) {
                            // Called straight from the response listener, whereas the refresh path
                            // posts to the main handler.
                            onLoadDataMoreCompleted(response, classId);
                        }
                    }, new Response.ErrorListener() {

                        @Override
                        public void onErrorResponse(VolleyError volleyError) {
                            TeachersModel.this.onLoadDataMoreError(classId, volleyError);
                        }
                    }), this);
            loadingStates.add(getLoadMoreKey(classId));
        }
    }

    @Override
    public boolean hasMore() {
        // Compares the inherited result's counts; both are 0 before any page, which gives false.
        return (getTotalCount()>getCurrentSize());
    }

    public boolean hasMore(String classId) {
        TeacherData teacherData = getTeacherData(classId);
        // True when nothing is cached, when the reported total is 0, or when the total exceeds the
        // loaded count. Example: a total of 25 with 20 loaded gives true; 20 of 20 gives false.
        return teacherData == null || teacherData.teacher_total == 0
                || (teacherData != null && teacherData.teacher_total > teacherData.getCurrentSize() );
    }

    public boolean isLoading(String classId) {
        return loadingStates != null && loadingStates.size() > 0 && (loadingStates.contains(classId)
                || loadingStates.contains(getLoadMoreKey(classId)));
    }

    private String getLoadMoreKey(String classId) {
        // The suffix keeps the load-more key apart from the refresh key of the same classId in
        // loadingStates.
        return classId + "more";
    }

    protected void onLoadDataFromCacheCompleted(String classId) {
        EventBus.getDefault().post(LoadDataCompletedEvent.build(classId, LoadDataType.LoadFromCache));
    }

    protected void onLoadDataCompleted(TeacherData result, String classId) {
        // Stamps the fetch time used by the freshness check in loadTeacherData. The result is then
        // stored under classId even when it is null, which replaces any older cached list.
        if (result != null) {
            result.time = System.currentTimeMillis();
        }
        loadingStates.remove(classId);
        if (cachedTeachersList == null) {
            cachedTeachersList = new HashMap<String, TeacherData>();
        }
        cachedTeachersList.put(classId, result);
        EventBus.getDefault().post(LoadDataCompletedEvent.build(classId, LoadDataType.Refresh));
    }

    protected void onLoadDataError(String classId, VolleyError volleyError) {
        loadingStates.remove(classId);
        EventBus.getDefault().post(LoadDataErrorEvent.build(classId, LoadDataType.Refresh, volleyError));
    }

    protected void onLoadDataMoreCompleted(TeacherData result, String classId) {
        // Appending to an existing cached list does not update its time, so the thirty-minute
        // window still counts from the last refresh. With no cached list, the page is stamped and
        // stored as the whole list.
        loadingStates.remove(getLoadMoreKey(classId));
        TeacherData cache = null;
        if (cachedTeachersList != null) {
            cache = cachedTeachersList.get(classId);
        }
        if (cache != null) {
            cache.addMore(result);
        } else {
            if (result != null) {
                result.time = System.currentTimeMillis();
            }
            if (cachedTeachersList == null) {
                cachedTeachersList = new HashMap<String, TeacherData>();
            }
            cachedTeachersList.put(classId, result);
        }
        EventBus.getDefault().post(LoadDataCompletedEvent.build(classId, LoadDataType.LoadMore));
    }

    protected void onLoadDataMoreError(String classId, VolleyError volleyError) {
        loadingStates.remove(getLoadMoreKey(classId));
        EventBus.getDefault().post(LoadDataErrorEvent.build(classId, LoadDataType.LoadMore, volleyError));
    }

    protected GsonRequest<TeacherData> getDataRequest(String classId,
                                                      boolean isRefresh, Response.Listener<TeacherData> listener,
                                                      Response.ErrorListener errorListener) {
        return new GsonRequest<TeacherData>(Request.Method.GET, getAPIUrl(classId, isRefresh),
                TeacherData.class, null, listener, errorListener);
    }

    /**
     * Page size is fixed at 10. A refresh uses teacherListV2Url; a later page uses the last
     * teacher id of the cached list for classId, or 0 with no cache. A non-empty classId is
     * appended after "&"; for example, classId "a=1" adds "&a=1".
     */
    protected String getAPIUrl(String classId, boolean isRefresh) {
        StringBuffer sbUrl = new StringBuffer();
        String sid = SignInUser.getInstance().getSessionId();
        if (TextUtils.isEmpty(sid)){
            sid = "";
        }

        if (isRefresh) {
            sbUrl.append(String.format(ApiUrls.teacherListV2Url, 10,sid));
        } else {
            TeacherData data = getTeacherData(classId);
            int tid = getLastItemTeacherId(data);
            sbUrl.append(String.format(ApiUrls.teacherListV2LastTidUrl, tid, 10,sid));
        }

        if (!TextUtils.isEmpty(classId)){
            sbUrl.append("&").append(classId);
        }

        return sbUrl.toString();
    }
    /**
     * On the inherited route a null classId means no filter and no cached cursor.
     */
    protected String getAPIUrl(boolean isRefresh) {
        return getAPIUrl(null, isRefresh);
    }
    protected int lastTeacherId;
    /**
     * Walks back from the end to the last non-null teacher, records its id in lastTeacherId and
     * returns it. With no teachers it returns 0 and leaves lastTeacherId unchanged.
     */
    protected int getLastItemTeacherId(TeacherData result) {
        // get the last item's teacher id
        if (result != null && result.getTeachers() != null &&
                result.getTeachers().size() > 0) {
            for (int i = result.getTeachers().size() - 1; i >= 0; i--) {
                Teacher item = result.getTeachers().get(i);
                if (item != null) {
                    lastTeacherId = item.teacher_id;
                    return item.teacher_id;
                }
            }
        }
        return 0;
    }
    @Override
    protected void loadDataFromDB() {

    }

    @Override
    protected void onLoadDataMoreCompleted(TeacherData result) {
        // updates lastTeacherId
        getLastItemTeacherId(result);
        super.onLoadDataMoreCompleted(result);
    }

    @Override
    protected void onLoadDataRefreshCompleted(TeacherData result) {
        // updates lastTeacherId
        getLastItemTeacherId(result);
        super.onLoadDataRefreshCompleted(result);
    }

    @Override
    public void clear() {
        // Empties the inherited result in place; the per-class cache is separate and is emptied by
        // clearCachedTeachersList.
        if (this.result != null){
            result.clear();
        }
    }

    @Override
    public boolean isEmpty() {
        return getCurrentSize() > 0 ? false:true;
    }

    @Override
    protected void commitAddMore(TeacherData result) {
        // Null or empty pages are ignored; the first non-empty page becomes result and later ones
        // are appended.
        if (result != null && result.getTeachers() != null &&
                result.getTeachers().size() != 0) {
            if (this.result == null) {
                this.result = result;
            } else {
                this.result.addMore(result);
            }
        }
    }

    @Override
    public int getTotalCount() {
        return result == null ? 0 : result.getTotalCount();
    }

    @Override
    public int getCurrentSize() {
        return result == null ? 0 : result.getCurrentSize();
    }

    private static class TeachersModelHolder {
        /**
         * Holder-class initialisation creates the instance lazily on the first getInstance call.
         */
        public static TeachersModel instance = new TeachersModel();

        public static void reset() {
            if (instance != null) {
                instance = new TeachersModel();
            }
        }
    }
}
