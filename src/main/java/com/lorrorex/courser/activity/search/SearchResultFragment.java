/*
 * Shows a teacher's course videos as a pull-to-refresh, load-more list backed by
 * TeacherVideoListModel, and reloads it when payment, balance or teacher-data events arrive.
 * onCreate resolves teacherId from the arguments or the globally selected teacher, and getModel
 * pushes that id and the event key into the model on every call. Load completion and error events
 * are matched by event key, then update the list's load-more state, the error view and the
 * adapter. Watch-count events update the cached teacher's play count and redraw rows when the
 * model reports a change.
 */
package com.lorrorex.courser.activity.search;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.CourserApplication;
import com.lorrorex.courser.adapter.teacher.TeacherCourseAdapter;
import com.lorrorex.courser.api.ResponseHandler;
import com.lorrorex.courser.activity.main.MainActivity;
import com.lorrorex.courser.activity.pay.PayResult;
import com.lorrorex.courser.activity.pay.ProductPaidEvent;
import com.lorrorex.courser.bean.DiamondBalanceEvent;
import com.lorrorex.courser.bean.LoadTeacherMainDataCompletedEvent;
import com.lorrorex.courser.bean.MenuType;
import com.lorrorex.courser.bean.PayResultEvent;
import com.lorrorex.courser.bean.VideoWatchCountChangedEvent;
import com.lorrorex.courser.fragment.shared.RefreshLoadMoreListFragment;
import com.lorrorex.courser.model.GlobalData;
import com.lorrorex.courser.model.TeacherMainModel;
import com.lorrorex.courser.model.TeacherVideoListModel;
import com.lorrorex.courser.model.base.LoadDataCompletedEvent;
import com.lorrorex.courser.model.base.LoadDataErrorEvent;
import com.lorrorex.courser.model.base.ModelBase;
import com.lorrorex.courser.model.contact.Teacher;
import com.lorrorex.courser.model.contact.TeacherCourseData;
import com.lorrorex.courser.util.NetworkUtils;
import com.lorrorex.courser.util.ToastManager;
import com.lorrorex.courser.view.shared.error.BaseErrorView;
import com.lorrorex.courser.view.widget.CustomListView;

public class SearchResultFragment extends RefreshLoadMoreListFragment<TeacherCourseData> {
    public static final String EXTRA_TEACHER_ID = "teacherId";
    protected TeacherVideoListModel videoListModel;

    private TeacherCourseAdapter videoAdapter;
    private CustomListView videoListView;

    private Teacher teacher;
    private ViewGroup rootView;
    /**
     * Fallback id, kept only when there are no arguments and no selected teacher; when arguments
     * exist but lack the key, the id becomes -1 instead and stays -1 if no teacher is selected.
     */
    public int teacherId = 69;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            // -1 marks a missing key, which sends the lookup on to the globally selected teacher.
            teacherId = getArguments().getInt(EXTRA_TEACHER_ID, -1);

            if(teacherId == -1) {
                teacherId = (GlobalData.getInstance().getSelectedTeacher() != null) ?
                        GlobalData.getInstance().getSelectedTeacher().teacher_id : teacherId;
            }
        } else {
            teacherId = (GlobalData.getInstance().getSelectedTeacher() != null) ?
                    GlobalData.getInstance().getSelectedTeacher().teacher_id : teacherId;
        }
        // Must run after teacherId is resolved above, since the teacher is looked up by that id.
        teacher = loadTeacher();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public void onEvent(LoadTeacherMainDataCompletedEvent event) {
        // Only a data-loaded event for this fragment's teacher triggers a reload.
        if (event != null && teacherId == event.teacherId) {
            refreshData();
        }
    }

    public void onEvent(PayResultEvent event) {
        // Only a successful payment reloads the list; other result types are ignored.
        if (event.payResultType == PayResult.SUCCESS) {
            refreshData();
        }
    }

    public void onEvent(ProductPaidEvent event) {
        if(event != null){
            refreshData();
        }
    }

    public void onEvent(DiamondBalanceEvent event) {
        if (event != null) {
            refreshData();
        }
    }

    @Override
    public void onEvent(LoadDataCompletedEvent event) {
        // getEventKey is a constant, so every instance of this fragment receives the same model's
        // events.
        if (event != null && getEventKey().equals(event.getEventKey())) {
            // When handleStatus returns true for the result's status and error info, the network
            // error state is shown and the list and adapter are left untouched.
            if (getModel() != null && getModel().getResult() != null
                    && ResponseHandler.handleStatus(getHostActivity(), getModel().getResult().getStatus(), getModel().getResult().getErrorInfo())) {
                showError(BaseErrorView.ErrorViewState.NetworkNotAvailable);
            } else {
                switch (event.getType()) {
                    case LoadMore:
                        // 1 tells the list another page can be loaded, 0 that the last page has
                        // been reached.
                        listView.setHas(getModel().hasMore() ? 1 : 0);
                        break;
                    case Refresh:
                        listView.showLoadMoreHint();

                        // A refresh that yields a null or empty video list shows the NoData state
                        // instead of an empty list.
                        if (getModel().getResult() == null || getModel().getResult().getVideos() == null
                                || getModel().getResult().getVideos().size() <= 0) {
                            showError(BaseErrorView.ErrorViewState.NoData);
                        } else {
                            hideErrorView();
                        }
                        break;
                }
                // The adapter is fed only when there are videos, and the subject name is taken
                // from the first video alone.
                if (getModel().getResult() != null && getModel().getResult().getVideos() != null
                        && getModel().getResult().getVideos().size() > 0) {
                    videoAdapter.setSubjectName(getModel().getResult().getVideos().get(0).video_subject_name);
                    videoAdapter.setCourses(getModel().getResult().getVideos());
                }
            }
        }
    }

    @Override
    public void onEvent(LoadDataErrorEvent event) {
        if (event == null || !event.getEventKey().equals(getEventKey())) {
            return;
        } else {
            switch (event.getType()) {
                case Refresh:
                    listView.showLoadMoreHint();
                    // With no data held, the error state depends on connectivity; with data held,
                    // the list stays visible and only an offline device gets the network error
                    // overlay.
                    if (getModel() == null || getModel().getResult() == null || getModel().isEmpty()) {
                        if (!NetworkUtils.isConnected(CourserApplication.getAppContext())) {
                            showError(BaseErrorView.ErrorViewState.NetworkNotAvailable);
                        } else {
                            showError(BaseErrorView.ErrorViewState.Error);
                        }
                    } else {
                        hideErrorView();
                        if (!NetworkUtils.isConnected(CourserApplication.getAppContext())) {
                            showError(BaseErrorView.ErrorViewState.NetworkNotAvailable);
                        }
                    }
                    break;
                case LoadMore:
                    // A failed page load still updates the load-more state, and only an offline
                    // device gets a toast.
                    listView.setHas(getModel().hasMore() ? 1 : 0);
                    if (!NetworkUtils.isConnected(CourserApplication.getAppContext())) {
                        showToast(R.string.no_internet_available, ToastManager.TOAST_TYPE.ERROR);
                    }
                    break;
            }
        }
    }

   public void onEvent(VideoWatchCountChangedEvent event) {
        if (event == null || TextUtils.isEmpty(event.getEventKey())) {
            return;
        }

        // A negative teacherPlayTimes asks for a local increment: a count of 10 becomes 11 and 11
        // is written back into the event, so handlers that run after this one see the new value.
        if (teacherId == event.teacherId) {
            if (event.teacherPlayTimes < 0) {
                teacher.video_play_times++;
                event.teacherPlayTimes = teacher.video_play_times;
            } else {
                teacher.video_play_times = event.teacherPlayTimes;
            }

            // Rows are redrawn only when the model reports that a course's watch count changed.
            if (TeacherMainModel.getInstance().updatedCourseWatchCount(event.videoId, event.watchCount, event.teacherId)) {
                videoAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    protected int getHeadBarHeight() {
        // No head bar offset is applied to this list.
        return 0;
    }

    private Teacher loadTeacher() {
        return TeacherMainModel.getInstance().getTeacher(teacherId);
    }

    @Override
    protected ViewGroup createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent; the Loading state is shown until a completion or error event
        // replaces it.
        rootView = (ViewGroup) inflater.inflate(R.layout.fragment_teacher_videolistfragment, null);
        showError(BaseErrorView.ErrorViewState.Loading);
        return rootView;
    }

    @Override
    protected int getListViewId() {
        return R.id.teacher_main_video_listview;
    }

    @Override
    protected BaseAdapter getAdapter() {
        return videoAdapter;
    }

    @Override
    protected void onDataLoaded() {
        // The adapter exists only after this runs, so getAdapter returns null before data is
        // loaded.
        videoAdapter = new TeacherCourseAdapter(
                getHostActivity());
        videoListView = (CustomListView)rootView.findViewById(R.id.teacher_main_video_listview);
        videoListView.setAdapter(videoAdapter);
        videoListView.setPullAndRefreshTexts(getHostActivity().getString(R.string.pull_to_refresh_refreshing_label),
        getHostActivity().getString(R.string.pull_to_refresh_refreshing_label));

        // Both listeners get this fragment so they can act on it.
        videoListView.setOnItemClickListener(new VideoItemClickListener(this));
        videoListView.setOnRefreshListener(new VideoRefreshListener(this));
    }

    public void resetConditionsAndReload(int conditionKey, int sortKey) {
        videoListModel.setConditionKey(0);
        videoListModel.setSortKey(0);

        // Loading is shown after the refresh request is made; the completion and error handlers
        // above replace it.
        refreshData();
        showError(BaseErrorView.ErrorViewState.Loading);
    }

    @Override
    protected ModelBase<TeacherCourseData> getModel() {
        // The model is fetched lazily by event key, and teacherId and filter key are reapplied on
        // every call so the model follows the current teacherId.
        if (videoListModel == null) {
            videoListModel = TeacherVideoListModel.getInstance(getEventKey());
        }
        videoListModel.setTeacherId(teacherId);
        videoListModel.setCurrentFilterKey(getEventKey());
        return videoListModel;
    }

    @Override
    protected void initViews() {
        // Same lazy lookup as getModel, here also giving the model the event key it tags its
        // events with.
        if (videoListModel == null) {
            videoListModel = TeacherVideoListModel.getInstance(getEventKey());
        }
        videoListModel.setEventKey(getEventKey());
    }

    @Override
    protected boolean hasCache() {
        return false;
    }

    @Override
    protected String getEventKey() {
        // Constant key shared by every instance, matched against incoming load events.
        return TeacherVideoListModel.class.getSimpleName();
    }

    /**
     * Requires the host activity to be a MainActivity; any other host throws ClassCastException.
     */
    private void navigateHome() {
        ((MainActivity) getHostActivity()).onTabSelected(MenuType.Home);
    }

    @Override
    public boolean onBackPressed() {
        // Back is always consumed here: it switches to the Home tab instead of leaving.
        navigateHome();
        return true;
    }

    @Override
    public void onPause() {
        // Cancels any pending load before pausing; getModel also creates the model if it does not
        // exist yet.
        getModel().cancel();
        super.onPause();
    }

}
