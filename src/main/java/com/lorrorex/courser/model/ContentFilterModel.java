/*
 * Loads the subject filter data in a single request, as a shared instance. loadData sets a busy
 * flag before handing off to the base class, and the completion and error callbacks clear it, so
 * calls made while a request is in flight are ignored. reset cancels the pending request and
 * replaces the instance.
 */
package com.lorrorex.courser.model;

import com.android.volley.Request.Method;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.lorrorex.courser.api.ApiUrls;
import com.lorrorex.courser.model.base.LoadDataBaseModel;
import com.lorrorex.courser.model.contact.ContentFilter;
import com.lorrorex.courser.network.GsonRequest;

import java.util.Map;

public class ContentFilterModel extends LoadDataBaseModel<ContentFilter> {

    /**
     * True from loadData until onLoadDataCompleted or onLoadDataError runs.
     */
    private boolean isLoading = false;

    private ContentFilterModel() {
    }

    public static ContentFilterModel getInstance() {
        return LiveCourseFilterModelHolder.instance;
    }

    /**
     * 加载单例对象类
     */
    private static class LiveCourseFilterModelHolder {
        public static ContentFilterModel instance = new ContentFilterModel();

        public static void reset() {
            if (instance != null) {
                instance.cancel();
                instance = new ContentFilterModel();
            }
        }
    }

    /**
     * 重置对象，结束请求
     */
    public static void reset() {
        LiveCourseFilterModelHolder.reset();
    }

    @Override
    protected void loadDataFromDB() {

    }

    @Override
    public void loadData() {
        // Drops duplicate calls; if neither callback ever runs, the flag stays set and every later
        // loadData is skipped until reset or removeLoadDataState.
        if (!isLoadingData()) {
            addLoadDataState();
            super.loadData();
        }
    }

    @Override
    protected void onLoadDataCompleted(ContentFilter model) {
        // The flag is cleared before the base class handles the result, so a load started from
        // that handling is not blocked.
        removeLoadDataState();
        super.onLoadDataCompleted(model);
    }

    @Override
    protected void onLoadDataError(Exception e) {
        removeLoadDataState();
        super.onLoadDataError(e);
    }

    public void addLoadDataState() {
        isLoading = true;
    }

    public void removeLoadDataState() {
        isLoading = false;
    }

    public boolean isLoadingData() {
        return isLoading;
    }

    @Override
    protected GsonRequest<ContentFilter> getDataRequest(Map<String, String> headParams, Listener<ContentFilter> listener,
                                                            ErrorListener errorListener) {
        loadDataRequest = new GsonRequest<>(Method.GET, getAPIUrl(),
                ContentFilter.class, headParams, listener, errorListener);
        return loadDataRequest;
    }

    protected String getAPIUrl() {
        return String.format(ApiUrls.subjectFilterUrl);
    }


}
