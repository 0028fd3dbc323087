/*
 * Fetches the invitation subject list and keeps it as the server list plus two element-by-element
 * clones: one exposed as subjects and one kept as origSubjects. loadSubjectData guards against
 * overlapping requests with isLoadingSubject. Both the success and the error handler clear that
 * flag and then post a LoadSubjectCompletedEvent on the default EventBus, which is how listeners
 * learn the outcome. The single instance comes from getInstance, and reset replaces it.
 */
package com.lorrorex.courser.model;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.lorrorex.courser.api.ApiUrls;
import com.lorrorex.courser.bean.LoadSubjectCompletedEvent;
import com.lorrorex.courser.model.base.LoadDataType;
import com.lorrorex.courser.model.contact.Subject;
import com.lorrorex.courser.model.contact.SubjectData;
import com.lorrorex.courser.network.GsonRequest;
import com.lorrorex.courser.network.RequestManager;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class InviationSubjectsModel {

    private static final int REFRESH_INTERVAL_TIME = 1000 * 60 * 30;

    /**
     * Set when a request is queued and cleared by either handler; while it is set, loadSubjectData
     * does nothing.
     */
    private boolean isLoadingSubject;
    private List<Subject> serverSubjects;
    private List<Subject> origSubjects;

    /**
     * Working copy that callers may read, replace through setSubjects or null out through
     * clearSubjects; origSubjects and serverSubjects are unaffected by these.
     */
    public List<Subject> subjects;

    private List<String> loadingStates = new ArrayList<String>();
    private InviationSubjectsModel() {}

    public static InviationSubjectsModel getInstance() {
        return HomeCoursesModelHolder.instance;
    }

    public static void reset() {
        HomeCoursesModelHolder.reset();
    }

    public static final String FILTER_KEY_ALL_COURSES = "all";

    public void loadSubjectData() {
        if (!isLoadingSubject) {
            isLoadingSubject = true;
            Request request = getSubjectRequest(loadSubjectListener, loadSubjectErrorListener);
            RequestManager.addRequest(request, this);
        }

    }

    public List<Subject> getSubjects() {
        return subjects;
    }

    public void setSubjects(List<Subject> subjects) {
        this.subjects = subjects;
    }
    public void clearSubjects() {
        this.subjects = null;
    }

    /**
     * Created once per instance, so every subject request shares these listeners.
     */
    private Response.Listener<SubjectData> loadSubjectListener = new Response.Listener<SubjectData>() {
        @Override
        public void onResponse(SubjectData subjectData) {
            onLoadSubjectCompleted(subjectData);
        }
    };

    private Response.ErrorListener loadSubjectErrorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            onLoadSubjectError(error);
        }
    };

    protected GsonRequest<SubjectData> getSubjectRequest(Response.Listener<SubjectData> listener,
            Response.ErrorListener errorListener) {
        return new GsonRequest<SubjectData>(Request.Method.GET, getSubjectAPIUrl(),
                SubjectData.class, null, listener, errorListener);
    }

    protected void onLoadSubjectCompleted(SubjectData subjectData) {
        // A null or empty response keeps the previous lists, yet the event below still reports
        // success.
        if (subjectData != null && subjectData.getSubjects() != null
                && subjectData.getSubjects().size() > 0) {
            serverSubjects = subjectData.getSubjects();
            // Each list gets its own Subject objects from clone(), so subjects and origSubjects do
            // not share elements with each other or with serverSubjects.
            subjects = new ArrayList<Subject>();
            for (Subject subject : serverSubjects) {
                subjects.add(subject.clone());
            }
            origSubjects = new ArrayList<Subject>();
            for (Subject subject : serverSubjects) {
                origSubjects.add(subject.clone());
            }
        }
        isLoadingSubject = false;
        // Posted with the raw response, including a null or empty one.
        EventBus.getDefault().post(
                LoadSubjectCompletedEvent.build(true, LoadDataType.Refresh, subjectData));
    }

    protected void onLoadSubjectError(Exception error) {
        // Clearing the flag lets a later loadSubjectData retry; this event carries no data.
        isLoadingSubject = false;
        EventBus.getDefault().post(LoadSubjectCompletedEvent.build(false, LoadDataType.Refresh));
    }

    protected String getSubjectAPIUrl(){
        return ApiUrls.invitationSubjectsUrl;
    }

    private static class HomeCoursesModelHolder {
        public static InviationSubjectsModel instance = new InviationSubjectsModel();

        public static void reset() {
            if (instance != null) {
                // The replacement starts with no subjects and no loading flag; a request already
                // in flight reports to the old instance.
                instance = new InviationSubjectsModel();
            }
        }
    }
}
