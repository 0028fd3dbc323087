/*
 * Loads the live-course filter options through the LoadDataBaseModel flow. A boolean guard drops
 * loadData calls while a request is running. The flag is set before the base load and cleared in
 * both the completion and the error override before the base handler runs. One instance is shared
 * through getInstance.
 */
package com.lorrorex.courser.model;

import com.android.volley.Request;
import com.android.volley.Response;
import com.lorrorex.courser.api.ApiUrls;
import com.lorrorex.courser.model.base.LoadDataBaseModel;
import com.lorrorex.courser.model.contact.LiveCourseFilter;
import com.lorrorex.courser.network.GsonRequest;

import java.util.Map;

public class LiveCourseFilterModel extends LoadDataBaseModel<LiveCourseFilter> {

    private boolean isLoading;

    private LiveCourseFilterModel() {
        isLoading = false;
    }

    public static LiveCourseFilterModel getInstance() {
        return LiveCourseFilterModelHolder.instance;
    }

    public static void reset() {
        LiveCourseFilterModelHolder.reset();
    }

    @Override
    protected void loadDataFromDB() {

    }

    @Override
    public void loadData() {
        // Repeated calls during a load are ignored rather than queued.
        if(!isLoadingData()) {
            addLoadDataState();
            super.loadData();
        }
    }

    @Override
    protected void onLoadDataCompleted(LiveCourseFilter liveCourseFilter) {
        // Cleared before the base handler runs, on success and on error alike.
        removeLoadDataState();
        super.onLoadDataCompleted(liveCourseFilter);
    }

    @Override
    protected void onLoadDataError(Exception error) {
        removeLoadDataState();
        super.onLoadDataError(error);
    }

    public void addLoadDataState(){
        isLoading = true;
    }

    public void removeLoadDataState(){
        isLoading = false;
    }

    public boolean isLoadingData(){
        return isLoading;
    }


    @Override
    protected GsonRequest<LiveCourseFilter> getDataRequest(Map<String, String> params,
            Response.Listener<LiveCourseFilter> listener, Response.ErrorListener errorListener) {
        // Stored in the inherited loadDataRequest field as well as returned.
        loadDataRequest = new GsonRequest<LiveCourseFilter>(Request.Method.GET, getAPIUrl(),
                LiveCourseFilter.class, params, listener, errorListener);
        return loadDataRequest;
    }

    protected String getAPIUrl() {
        // Formatted with no arguments. The template must therefore contain no argument specifiers,
        // or String.format throws MissingFormatArgumentException, and any "%%" becomes "%".
        return String.format(ApiUrls.liveFilterUrl);
    }

    private static class LiveCourseFilterModelHolder {
        public static LiveCourseFilterModel instance = new LiveCourseFilterModel();

        public static void reset() {
            if (instance != null) {
                // Cancels the old instance, then replaces it without calling clear.
                instance.cancel();
                instance = new LiveCourseFilterModel();
            }
        }
    }
}
