/*
 * Shows one subject's paged course list, keyed by a filter string passed in the arguments and used
 * as both the model key and the event key. Refresh and load-more requests go to the shared
 * InviationListModel singleton, and results come back as LoadDataCompletedEvent or
 * LoadDataErrorEvent; only events whose key equals this fragment's filterKey are handled, since
 * every page asks the same model. Completed loads fill the CourseListAdapter or show a no-data or
 * network error view, and after the first successful refresh each later refresh also posts a
 * list-read report for the subject. Filter data, from GlobalData or a LoadSubjectFilterEvent, is
 * flattened into tab title and point lists, and applying it always starts a refresh. The pager's
 * PageChangeListener drives onVisible and onHidden.
 */
package com.lorrorex.courser.fragment.invitation;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.CourserApplication;
import com.lorrorex.courser.adapter.comment.CourseListAdapter;
import com.lorrorex.courser.adapter.shared.BaseListAdapter;
import com.lorrorex.courser.api.ApiUrls;
import com.lorrorex.courser.api.PostReplyUploader;
import com.lorrorex.courser.api.ResponseHandler;
import com.lorrorex.courser.bean.LoadSubjectFilterEvent;
import com.lorrorex.courser.bean.SignInEvent;
import com.lorrorex.courser.bean.SignOutEvent;
import com.lorrorex.courser.bean.VideoWatchCountChangedEvent;
import com.lorrorex.courser.business.home.bean.SubjectFilterData;
import com.lorrorex.courser.fragment.shared.RefreshLoadMoreListFragment;
import com.lorrorex.courser.model.GlobalData;
import com.lorrorex.courser.model.InviationListModel;
import com.lorrorex.courser.model.base.LoadDataCompletedEvent;
import com.lorrorex.courser.model.base.LoadDataErrorEvent;
import com.lorrorex.courser.model.base.LoadDataType;
import com.lorrorex.courser.model.base.ModelBase;
import com.lorrorex.courser.model.contact.Course;
import com.lorrorex.courser.model.contact.SpecialTopic;
import com.lorrorex.courser.model.contact.SpecialTopics;
import com.lorrorex.courser.model.contact.VideoListData;
import com.lorrorex.courser.util.AppUtils;
import com.lorrorex.courser.util.NetworkUtils;
import com.lorrorex.courser.util.ToastManager;
import com.lorrorex.courser.view.PageNavigator;
import com.lorrorex.courser.view.shared.error.BaseErrorView.ErrorViewState;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class InvitationFragment extends RefreshLoadMoreListFragment<VideoListData> {
    /**
     * Argument key for the filter string, for example "subject_id=12"; the value becomes filterKey
     * and decides which model events this fragment reacts to.
     */
    public static final String FILTER_KEY = "filterKey";
    /**
     * Argument key for the numeric subject id, used by applyFilterData to pick this subject's
     * points out of the filter data.
     */
    public static final String FILTER_SUBJECT_ID_KEY = "filter_subject_id_Key";
    /**
     * Stays null until onDataLoaded creates it, so getAdapter and getCourseAdapter return null
     * before the first data load.
     */
    private CourseListAdapter adapter;
    /**
     * Null when no arguments were given; every event handler then fails its key check, so nothing
     * is ever shown.
     */
    String filterKey;
    /**
     * Defaults to 0 when the argument is missing, because Bundle.getInt returns 0 for an absent
     * key.
     */
    private int filterSubjectId;
    /**
     * The video list last shown, kept so watch-count updates can patch it in place; it is set to
     * null in onDestroy.
     */
    private List<Course> courses;
    private SubjectFilterData subjectFilterData;
    private String subjectName;
    /**
     * True until a Refresh completes with videos, so the first refresh never posts a read report;
     * sign-in and sign-out set it back to true.
     */
    private boolean firstLoad = true;

    @Override
    protected BaseAdapter getAdapter() {
        return getCourseAdapter();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments may be absent, in which case filterKey stays null and filterSubjectId stays 0.
        Bundle data = getArguments();
        if (data != null) {
            filterKey = data.getString(FILTER_KEY);
            filterSubjectId = data.getInt(FILTER_SUBJECT_ID_KEY);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        listView.setDelegateOnScrollListener(new InvitationScrollListener(this));
        return view;
    }

    @Override
    protected ViewGroup createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup hostView = (ViewGroup) inflater.inflate(R.layout.fragment_invitationfragment, container,
                false);
        // Filter data cached in GlobalData is applied at view creation; since applyFilterData ends
        // in refreshData, creating the view also starts the first load.
        subjectFilterData = GlobalData.getInstance().getmSubjectFilterData();
        applyFilterData(subjectFilterData);
        return hostView;
    }

    @Override
    protected int getListViewId() {
        return R.id.subfragment_listview;
    }

    @Override
    protected void initViews() {
    }

    @Override
    protected ViewGroup.LayoutParams getErrorLayoutParams() {
        return new ViewGroup.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT,
                android.view.ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected boolean hasCache() {
        return false;
    }

    @Override
    protected boolean isRefreshEnabled() {
        return true;
    }

    @Override
    protected ModelBase<VideoListData> getModel() {
        return InviationListModel.getInstance();
    }

    @Override
    protected void refreshData() {
        // The loading view is shown before the asynchronous request; a later completion or error
        // event replaces it with the list or another error state.
        showError(ErrorViewState.Loading);
        InviationListModel.getInstance().loadVideoListData(filterKey, true);
    }

    @Override
    public void loadMore() {
        // Load-more uses the same filterKey, so its completion event reaches this fragment with
        // type LoadMore.
        InviationListModel.getInstance().loadVideoListDataMore(filterKey);
    }

    @Override
    protected String getEventKey() {
        return filterKey;
    }

    @Override
    public void onEvent(LoadDataCompletedEvent event) {

        // Several fragments share the model singleton, so an event is handled only when its key
        // equals this fragment's filterKey; a null filterKey ignores every event.
        if (event != null && filterKey != null && filterKey.equals(event.getEventKey())) {
            VideoListData videoListData = InviationListModel.getInstance().getVideoListData(filterKey);
            // A true result from ResponseHandler.handleStatus for the response's status and error
            // info is treated as failure: the list scrolls to the top, is hidden and the network
            // error view takes its place.
            if (videoListData != null && ResponseHandler.handleStatus(listView.getContext(), videoListData.getStatus(), videoListData.getErrorInfo())) {
                listView.smoothScrollToPosition(0);
                listView.setVisibility(View.GONE);
                showError(ErrorViewState.NetworkNotAvailable);
            } else {
                switch (event.getType()) {
                    case LoadMore:
                        // More pages remain only while the total exceeds the loaded count; for
                        // example a total of 45 with 20 loaded gives 1, while 45 of 45, or no data
                        // at all, gives 0.
                        listView.setHas(videoListData != null && videoListData.getTotalCount() > videoListData.getCurrentSize() ? 1 : 0);
                        break;
                    case Refresh:
                        // Ends the pull-to-refresh animation started by the user or by
                        // refreshData.
                        listView.onRefreshComplete();
                        break;
                    default:
                        break;
                }

                // Only a non-null, non-empty video list counts as data; anything else falls
                // through to the no-data view below.
                if (videoListData != null && videoListData.getVideos() != null && videoListData.getVideos().size() > 0) {
                    subjectName = videoListData.subject_name;
                    showVideos(videoListData);
                    // Cached data shown while the device is offline is still displayed, with an
                    // error toast added.
                    if (event.getType() == LoadDataType.LoadFromCache && !NetworkUtils.isConnected(CourserApplication.getAppContext())) {
                        showToast(R.string.no_internet_available, ToastManager.TOAST_TYPE.ERROR);
                    }

                    // The read report is tied to Refresh only; load-more and cache loads never
                    // post it.
                    if (event.getType() == LoadDataType.Refresh) {
                        if (!firstLoad) {
                            // A negative id from AppUtils.getSubjectId means the filter key yields
                            // no subject, and the report is skipped.
                            int subjectId = AppUtils.getSubjectId(filterKey);
                            if (subjectId >= 0) {
                                String listReadUrl = ApiUrls.listReadUrl;
                                // ApiUrls.listReadUrl is a format string filled with the subject
                                // id before posting.
                                listReadUrl = String.format(listReadUrl, subjectId);
                                PostReplyUploader.uploadPostReply(listReadUrl, getHostActivity());
                            }
                        }

                        // Cleared after any Refresh that returned videos, whether or not a report
                        // was sent, so only the first such refresh after creation or sign-in/out
                        // skips reporting.
                        firstLoad = false;
                    }

                } else {
                    showError(ErrorViewState.NoData);
                    listView.smoothScrollToPosition(0);
                    listView.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public void onEvent(LoadDataErrorEvent event) {
        // Besides the key match, errors are ignored while listView is null.
        if (event != null && filterKey != null && filterKey.equals(event.getEventKey()) && listView != null) {
            VideoListData videoListData = InviationListModel.getInstance().getVideoListData(filterKey);
            switch (event.getType()) {
                case LoadFromCache:
                    // A failed cache load only resets the inherited loadedFromCache flag; nothing
                    // else changes on screen.
                    loadedFromCache = false;
                    break;
                case LoadMore:
                    // A failed load-more recomputes the more-pages flag from what is already
                    // loaded, using the same total-versus-current rule as on success.
                    listView.setHas(videoListData != null && videoListData.getTotalCount() > videoListData.getCurrentSize() ? 1 : 0);
                    if (!NetworkUtils.isConnected(CourserApplication.getAppContext())) {
                        showToast(R.string.no_internet_available, ToastManager.TOAST_TYPE.ERROR);
                    }
                    break;
                case Refresh:
                    listView.onRefreshComplete();
                    // On a failed refresh, videos the model still holds stay on screen; only when
                    // it holds none does an error view appear, NetworkNotAvailable when offline
                    // and the generic Error otherwise.
                    if (videoListData != null && videoListData.getCurrentSize() > 0) {
                        showVideos(videoListData);
                        if (!NetworkUtils.isConnected(CourserApplication.getAppContext())) {
                            showToast(R.string.no_internet_available, ToastManager.TOAST_TYPE.ERROR);
                        }
                    } else {
                        if (!NetworkUtils.isConnected(CourserApplication.getAppContext())) {
                            showError(ErrorViewState.NetworkNotAvailable);
                        } else {
                            showError(ErrorViewState.Error);
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    private boolean visibleToUser = false;

    /**
     * Resetting firstLoad means the next successful refresh after signing in does not post a read
     * report.
     */
    public void onEvent(SignInEvent event) {
        if (event != null) {
            resetFirstLoad();
        }
    }

    /**
     * Same reset as on sign-in, so the account change is never followed by an immediate read
     * report.
     */
    public void onEvent(SignOutEvent event) {
        if (event != null) {
            resetFirstLoad();
        }
    }

    /**
     * New filter data is stored globally for fragments created later, then applied here, which
     * rebuilds the filter lists and triggers a refresh.
     */
    public void onEvent(LoadSubjectFilterEvent event) {
        if (event != null && event.mSubjectFilterData != null) {
            subjectFilterData = event.mSubjectFilterData;
            GlobalData.getInstance().setmSubjectFilterData(subjectFilterData);
            applyFilterData(subjectFilterData);
        }
    }

    private void resetFirstLoad() {
        firstLoad = true;
    }

    protected BaseListAdapter<Course> getCourseAdapter() {
        return adapter;
    }

    @Override
    protected void onDataLoaded() {
        // One adapter is created per fragment and reused for every load; it is reattached to
        // listView on each call.
        if (adapter == null) {
            adapter = new CourseListAdapter(getHostActivity());
        }
        listView.setAdapter(adapter);
    }

    /**
     * Must run after onDataLoaded has created the adapter, since the adapter is used without a
     * null check.
     */
    private void showVideos(VideoListData videoListData) {
        hideErrorView();
        listView.setVisibility(View.VISIBLE);
        // The subject name comes from the last completed response and is handed to the adapter
        // before the courses.
        adapter.setSubjectName(subjectName);
        adapter.setCourses(videoListData.getVideos());
        // Keeps the same list reference that getVideos returned, so watch-count edits below act on
        // that list.
        courses = videoListData.getVideos();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The item is taken from the list's own adapter at the clicked position, and anything that
        // is not a Course is ignored.
        Object object = parent.getAdapter().getItem(position);
        if (object != null && object instanceof Course) {
            Course course = (Course) object;
            // Live courses branch on the live status of AppUtils.getInitLiveCourseData: status 4
            // opens the course page by video id, any other status opens the live detail page;
            // non-live courses open the plain course page with 1 as the last argument.
            if (course.is_live) {
                if (course != null) {
                    if (AppUtils.getInitLiveCourseData(course).live_status != 4) {
                        PageNavigator.openLiveDetail(getHostActivity(), AppUtils.getInitLiveCourseData(course));
                    }

                    if (AppUtils.getInitLiveCourseData(course).live_status == 4) {
                        PageNavigator.openCourseMainById(getHostActivity(), AppUtils.getInitLiveCourseData(course).video_id);
                    }
                }
            } else {
                PageNavigator.openCourseMainPlain(getHostActivity(), (Course) object, 1);
            }
        }
    }

    public void onEvent(VideoWatchCountChangedEvent event) {
        if (event == null || courses == null || courses.size() == 0) {
            return;
        }
        for (int i = 0; i < courses.size(); i++) {
            // Every course whose video_id matches is updated, so duplicates in the list all get
            // the new count; the whole list is then passed to the adapter again.
            if (courses.get(i).video_id == event.videoId) {
                courses.get(i).watcher_count = event.watchCount;
            }
        }
        adapter.setCourses(courses);
    }

    /**
     * A refresh starts when any filter index is non-zero, when the model holds no videos for this
     * key, or when it holds videos and hasNewComing is true. For example, 20 cached videos, all
     * indices 0 and no new content means no request is made.
     */
    public void onVisible(boolean hasNewComing) {
        VideoListData videoListData = InviationListModel.getInstance().getVideoListData(filterKey);
        if (topicIndex != 0 || phaseIndex != 0 || typeIndex != 0 || sortIndex != 0 || selectionIndex != 0) {
            refreshData();
        }
        if (videoListData != null && videoListData.getCurrentSize() > 0) {
            if (hasNewComing) {
                refreshData();
            }
        } else {
            refreshData();
        }
        visibleToUser = true;
    }

    public void onHidden() {
        visibleToUser = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the course list so later watch-count events return early.
        courses = null;
    }

    /**
     * Tab titles get one entry per filter section that has a list: special topic, phases, video
     * types and sorts, in that order.
     */
    private ArrayList<String> tabTitles = new ArrayList<String>();
    /**
     * Point names and ids are parallel lists; index i in either one matches key i in both
     * sub-point sparse arrays.
     */
    private ArrayList<String> pointNames = new ArrayList<String>();
    private ArrayList<Integer> pointIds = new ArrayList<Integer>();
    private SparseArray<LinkedList<String>> subPointNames = new SparseArray<LinkedList<String>>();
    private SparseArray<LinkedList<Integer>> subPointIds = new SparseArray<LinkedList<Integer>>();

    /**
     * Selected filter positions, where 0 is the default; a non-zero value makes onVisible refresh.
     */
    private int topicIndex = 0;
    private int phaseIndex = 0;
    private int typeIndex = 0;
    private int sortIndex = 0;

    private int selectionIndex = 0;


    /**
     * Every call starts from empty lists, so applying the same data twice leaves no duplicates.
     */
    private void applyFilterData(SubjectFilterData subjectFilterData) {
        clearFilters();

        if (subjectFilterData != null && subjectFilterData.specialTopic != null) {
            if (subjectFilterData.specialTopic.point_list != null) {
                List<SpecialTopic> specialTopics = new ArrayList<SpecialTopic>();
                for (int count = 0; count < subjectFilterData.specialTopic.point_list.size(); count++) {
                    SpecialTopics subjectTopics = subjectFilterData.specialTopic.point_list.get(count);
                    if (subjectTopics != null) {
                        // The loop does not stop at the first match, so if several entries share
                        // filterSubjectId the last one's points win; with no match the list stays
                        // empty and no special-topic tab is added.
                        if (subjectTopics.subject_id == filterSubjectId) {
                            specialTopics = subjectTopics.points;
                        }
                    }
                }
                if (specialTopics.size() > 0) {
                    for (int i = 0; i < specialTopics.size(); i++) {
                        SpecialTopic specialTopic = specialTopics.get(i);
                        // A null topic still adds null name and id entries so positions stay
                        // aligned with index i.
                        pointNames.add(specialTopic != null ? specialTopic.pointName : null);
                        pointIds.add(specialTopic != null ? specialTopic.pointId : null);
                        LinkedList<String> subPoints = new LinkedList<String>();
                        LinkedList<Integer> subPointIds = new LinkedList<Integer>();
                        if (specialTopic != null && specialTopic.subPointList != null) {
                            for (int j = 0; j < specialTopic.subPointList.size(); j++) {
                                subPoints.add(specialTopic.subPointList.get(j).subPointName);
                                subPointIds.add(specialTopic.subPointList.get(j).subPointId);
                            }
                        }
                        // A topic without sub-points still gets empty lists, so both sparse arrays
                        // have a key for every point index.
                        this.subPointNames.put(i, subPoints);
                        this.subPointIds.put(i, subPointIds);
                    }
                    // A missing section name yields an empty title rather than no entry, so each
                    // present section still adds one title.
                    if (!TextUtils.isEmpty(subjectFilterData.specialTopic.name)) {
                        tabTitles.add(subjectFilterData.specialTopic.name);
                    } else {
                        tabTitles.add("");
                    }
                }

            }
        }

        if (subjectFilterData != null && subjectFilterData.phases != null) {
            if (subjectFilterData != null && subjectFilterData.phases != null && subjectFilterData.phases.phasesList != null) {
                // Names and types are copied into index-aligned arrays; null entries leave null
                // slots at their index.
                String[] phasesArray = new String[subjectFilterData.phases.phasesList.size()];
                Integer[] phasesIntegerArray = new Integer[subjectFilterData.phases.phasesList.size()];
                for (int i = 0; i < phasesArray.length; i++) {
                    if (subjectFilterData.phases.phasesList.get(i) != null) {
                        phasesArray[i] = subjectFilterData.phases.phasesList.get(i).name;
                        phasesIntegerArray[i] = subjectFilterData.phases.phasesList.get(i).type;
                    }
                }
                if (!TextUtils.isEmpty(subjectFilterData.phases.name)) {
                    tabTitles.add(subjectFilterData.phases.name);
                } else {
                    tabTitles.add("");
                }
            }
        }

        if (subjectFilterData != null && subjectFilterData.video_types != null) {
            // Video types follow the same rule as phases: a non-null list adds one tab title,
            // empty if the section has no name.
            if (subjectFilterData != null && subjectFilterData.video_types != null && subjectFilterData.video_types.typesList != null) {
                String[] typesArray = new String[subjectFilterData.video_types.typesList.size()];
                Integer[] typesIntegerArray = new Integer[subjectFilterData.video_types.typesList.size()];
                for (int i = 0; i < subjectFilterData.video_types.typesList.size(); i++) {
                    if (subjectFilterData.video_types.typesList.get(i) != null) {
                        typesArray[i] = subjectFilterData.video_types.typesList.get(i).name;
                        typesIntegerArray[i] = subjectFilterData.video_types.typesList.get(i).type;
                    }
                }
                if (!TextUtils.isEmpty(subjectFilterData.video_types.name)) {
                    tabTitles.add(subjectFilterData.video_types.name);
                } else {
                    tabTitles.add("");
                }
            }
        }

        if (subjectFilterData != null && subjectFilterData.sorts != null) {
            // Sorts are handled the same way and add the last tab title.
            if (subjectFilterData != null && subjectFilterData.sorts != null && subjectFilterData.sorts.sortsList != null) {
                String[] sortsArray = new String[subjectFilterData.sorts.sortsList.size()];
                Integer[] sortsIntegerArray = new Integer[subjectFilterData.sorts.sortsList.size()];
                for (int i = 0; i < subjectFilterData.sorts.sortsList.size(); i++) {
                    if (subjectFilterData.sorts.sortsList.get(i) != null) {
                        sortsArray[i] = subjectFilterData.sorts.sortsList.get(i).name;
                        sortsIntegerArray[i] = subjectFilterData.sorts.sortsList.get(i).type;
                    }
                }
                if (!TextUtils.isEmpty(subjectFilterData.sorts.name)) {
                    tabTitles.add(subjectFilterData.sorts.name);
                } else {
                    tabTitles.add("");
                }
            }
        }
        // A refresh runs even when the filter data is null and every list was left empty.
        refreshData();
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Only the derived lists are emptied; the selected filter indices are left unchanged.
     */
    public void clearFilters() {
        tabTitles.clear();
        pointNames.clear();
        pointIds.clear();
        subPointIds.clear();
        subPointNames.clear();
    }

}
