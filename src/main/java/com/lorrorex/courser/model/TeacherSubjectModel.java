/*
 * Keeps one shared in-memory list of teacher subjects. The list is loaded either by a GET request
 * or from the local database through TeacherSubjectDao. Both load paths end in
 * onLoadSubjectCompleted, which stores a non-empty list, reorders it against HomeCoursesModel's
 * subjects in syncHomeToTeacher and posts a LoadTeacherSubjectCompletedEvent on EventBus. A
 * network load then rewrites the database table from the stored list. syncTeacherToHome pushes the
 * teacher order back the other way, into HomeCoursesModel and its table.
 */
package com.lorrorex.courser.model;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.lorrorex.courser.CourserApplication;
import com.lorrorex.courser.api.ApiUrls;
import com.lorrorex.courser.bean.LoadTeacherSubjectCompletedEvent;
import com.lorrorex.courser.message.TeacherSubjectDao;
import com.lorrorex.courser.model.base.LoadDataType;
import com.lorrorex.courser.model.contact.Subject;
import com.lorrorex.courser.model.contact.TeacherSubject;
import com.lorrorex.courser.model.contact.TeacherSubjectData;
import com.lorrorex.courser.network.GsonRequest;
import com.lorrorex.courser.network.RequestManager;
import com.lorrorex.courser.util.MyLogger;
import com.lorrorex.courser.util.ThreadPoolManager;

import de.greenrobot.event.EventBus;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class TeacherSubjectModel {
    /**
     * Set by loadSubjectData and cleared by onLoadSubjectCompleted or onLoadSubjectError; while it
     * is true, loadSubjectData queues nothing. A database load also clears it, because that load
     * ends in onLoadSubjectCompleted.
     */
    private boolean isLoadingSubject;
    /**
     * Null until a load stores a non-empty list, and null again after clearSubjects. It is
     * package-visible, and cacheSubjectIntoDB reads it again on a pool thread.
     */
    List<TeacherSubject> teacherSubjects;
    /**
     * A copy of the reference to HomeCoursesModel's subjects, taken again at the start of each
     * sync method.
     */
    private List<Subject> homeSubjects;

    /**
     * Private, so the only instance is the one created by the holder class.
     */
    private TeacherSubjectModel() {

    }

    /**
     * Queues the GET request from getSubjectRequest with this model's two listeners; the outcome
     * arrives through loadSubjectListener or loadSubjectErrorListener.
     */
    public void loadSubjectData() {
        if (!isLoadingSubject) {
            isLoadingSubject = true;
            RequestManager.addRequest(getSubjectRequest(loadSubjectListener, loadSubjectErrorListener), this);
        }
    }

    private Response.Listener<TeacherSubjectData> loadSubjectListener = new Response.Listener<TeacherSubjectData>() {
        @Override
        public void onResponse(final TeacherSubjectData data) {
            // The handling runs on the main handler, so subscribers get the event on the main
            // thread; cacheSubjectIntoDB writes on the thread pool itself.
            CourserApplication.getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    TeacherSubjectModel.this.onLoadSubjectCompleted(data);
                    // Runs after onLoadSubjectCompleted, so the list written to the database is
                    // the one already reordered by syncHomeToTeacher. If the response held no
                    // subjects, the previous list is written again.
                    cacheSubjectIntoDB();
                }
            });
        }
    };

    private Response.ErrorListener loadSubjectErrorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError volleyError) {
            // Clears the loading flag and posts a failed Refresh event; the stored list is left
            // unchanged.
            TeacherSubjectModel.this.onLoadSubjectError(volleyError);
        }
    };

    /**
     * An in-memory list is served by posting a LoadFromCache event with no data. Only a null or
     * empty list falls back to the database, whose result arrives later as a Refresh event.
     */
    public void loadSubjectDataFromCache() {
        if (teacherSubjects == null || teacherSubjects.size() <= 0) {
            loadSubjectFromDB();
        } else {
            EventBus.getDefault().post(LoadTeacherSubjectCompletedEvent.build(true, LoadDataType.LoadFromCache));
        }
    }

    public void setTeacherSubjects(List<TeacherSubject> teacherSubjects) {
        this.teacherSubjects = teacherSubjects;

    }

    public List<TeacherSubject> getTeacherSubjects() {
        return teacherSubjects;
    }

    /**
     * After this, loadSubjectDataFromCache reads the database again.
     */
    public void clearSubjects() {
        teacherSubjects = null;
    }

    protected String getSubjectAPIUrl() {
        return ApiUrls.teacherSubjectListUrl;
    }

    /**
     * Queries all rows on a pool thread and hands a non-empty result, wrapped in a
     * TeacherSubjectData, to onLoadSubjectCompleted on the main handler. An empty table or a
     * SQLException posts no event at all, so a subscriber waiting for
     * LoadTeacherSubjectCompletedEvent hears nothing in those cases.
     */
    protected void loadSubjectFromDB() {
        ThreadPoolManager.getInstance().addAsyncTask(new Runnable() {
            @Override
            public void run() {
                try {
                    List<TeacherSubject> list = new TeacherSubjectDao(CourserApplication.getAppContext()).queryAll();
                    if (list != null && list.size() > 0) {
                        if (MyLogger.isDebug) {
                            MyLogger.d("DB", "subject size== " + list.size());
                        }
                        CourserApplication.getMainHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                TeacherSubjectData data = new TeacherSubjectData();
                                data.setSubjects(list);
                                onLoadSubjectCompleted(data);
                            }
                        });

                    }
                } catch (SQLException e) {
                    if (MyLogger.isDebug) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Replaces the table contents on a pool thread: deleteAll, then one insert per subject from a
     * copy of the list taken when the task runs. The list is checked again inside the task because
     * it may have been cleared or replaced after queuing. Any exception is caught, so a failure
     * partway leaves the table holding only the rows inserted so far.
     */
    protected void cacheSubjectIntoDB(){
        if (teacherSubjects != null && teacherSubjects.size()>0){
            ThreadPoolManager.getInstance().addAsyncTask(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (teacherSubjects != null && teacherSubjects.size()>0){
                            TeacherSubjectDao dao = new TeacherSubjectDao(CourserApplication.getAppContext());
                            dao.deleteAll();
                            List<TeacherSubject> postlist = new ArrayList(teacherSubjects);
                            for (TeacherSubject post : postlist) {
                                dao.insert(post);
                            }
                        }

                    }catch (Exception e){
                        if (MyLogger.isDebug){
                            e.printStackTrace();
                        }
                    }
                }
            });
        }
    }

    /**
     * A plain GET with no parameters; the response body is parsed into TeacherSubjectData.
     */
    protected GsonRequest<TeacherSubjectData> getSubjectRequest(Response.Listener<TeacherSubjectData> listener, Response.ErrorListener errorListener) {
        return new GsonRequest<TeacherSubjectData>(Request.Method.GET,
                getSubjectAPIUrl(), TeacherSubjectData.class, null, listener, errorListener);
    }

    /**
     * A null or empty response keeps the previous list. The method still clears the flag,
     * reorders, and posts a success Refresh event that carries the data as received.
     */
    protected void onLoadSubjectCompleted(TeacherSubjectData data) {
        if (data != null && data.getSubjects() != null && data.getSubjects().size() > 0) {
            this.teacherSubjects = data.getSubjects();
        }
        isLoadingSubject = false;

        syncHomeToTeacher();
        EventBus.getDefault().post(LoadTeacherSubjectCompletedEvent.build(true, LoadDataType.Refresh, data));
    }

    protected void onLoadSubjectError(Exception e) {
        isLoadingSubject = false;
        EventBus.getDefault().post(LoadTeacherSubjectCompletedEvent.build(false, LoadDataType.Refresh));
    }

    /**
     * 按首页学科的顺序同步教师学科列表
     */
    public void syncHomeToTeacher(){
        // Builds the new list in home order. For each home subject other than ids 100 and 101,
        // every teacher subject with the same id is appended, so teacher subjects missing from the
        // home list are dropped. Example: home ids [100, 3, 7, 101] and teacher ids [5000, 7, 3,
        // 100] give [3, 7], then [5000, 3, 7] after the first-item check and [5000, 3, 7, 100]
        // after the last-item check.
        homeSubjects = HomeCoursesModel.getInstance().getSubjects();
        List<TeacherSubject> syncSubjects = new ArrayList<>();
        if (homeSubjects != null){
            for (Subject subject : homeSubjects){
                if (subject.getSubjectId() != 100 && subject.getSubjectId() != 101){
                    if (teacherSubjects != null){
                        for (TeacherSubject teacherSubject : teacherSubjects){
                            if (teacherSubject.getSubjectId() == subject.getSubjectId()){
                                syncSubjects.add(teacherSubject);
                            }
                        }
                    }
                }
            }
        }
        // With no teacher list the method returns before the assignment, so teacherSubjects stays
        // null or empty instead of becoming the built list.
        if (teacherSubjects == null || teacherSubjects.isEmpty()){
            return;
        }
        if (teacherSubjects.get(0).getSubjectId() == 5000){//如果教师学科有全部，则在第一个位置加上全部。
            syncSubjects.add(0,teacherSubjects.get(0));
        }
        // Only the last teacher entry is checked for id 100, so a 100 in any other position is not
        // kept.
        int lastIndex = teacherSubjects.size();
        if(teacherSubjects.get(lastIndex-1).getSubjectId() == 100){
            syncSubjects.add(teacherSubjects.get(lastIndex - 1));
        }

        teacherSubjects = syncSubjects;
    }

    /**
     * 教师学科列表刷新后同步到首页学科
     */
    public void syncTeacherToHome(List<TeacherSubject> teacherSubjectsData){
        // Works in the reverse direction. For each teacher subject other than ids 5000 and 100, in
        // teacher order, every home subject with the same id is collected; home subjects with no
        // matching teacher entry are dropped, apart from ids 100 and 101. Example: teacher ids
        // [5000, 7, 3, 100] and home ids [100, 3, 7, 101] give [7, 3], then [100, 7, 3, 101].
        homeSubjects = HomeCoursesModel.getInstance().getSubjects();
        List<Subject> tempSubjects = new ArrayList<>();
        //遍历教师订阅列表
        if (teacherSubjectsData != null){
            for (TeacherSubject subject : teacherSubjectsData){
                //跳过全部(5000)和100，其余在首页学科中存在的加入临时列表
                if (subject.getSubjectId()!=5000 && subject.getSubjectId()!=100) {
                    if (homeSubjects != null){
                        for (Subject homesubject : homeSubjects){
                            if (homesubject.getSubjectId() == subject.getSubjectId()){
                                tempSubjects.add(homesubject);
                            }
                        }
                    }
                }
            }
        }
        //100放在最前面，101放在最后面
        if (homeSubjects != null){
            for (Subject subject : homeSubjects){
                if (subject.getSubjectId() == 100){
                    tempSubjects.add(0,subject);
                }
                if (subject.getSubjectId() == 101){
                    tempSubjects.add(subject);
                }
            }
        }

        //在首页刷新订阅列表
        HomeCoursesModel.getInstance().setSubjects(tempSubjects);
        // The same list object becomes both the in-memory and the database list, and
        // HomeCoursesModel then writes it to its own table.
        HomeCoursesModel.getInstance().setDBSubjects(tempSubjects);
        HomeCoursesModel.getInstance().cacheSubjectIntoDB();
    }


    /**
     * The holder class is initialised on the first call, so the instance is created lazily and
     * exactly once under JVM class-initialisation rules.
     */
    public static TeacherSubjectModel getInstance() {
        return TeachersModelHolder.instance;
    }

    private static class TeachersModelHolder {
        public static TeacherSubjectModel instance = new TeacherSubjectModel();
    }
}
