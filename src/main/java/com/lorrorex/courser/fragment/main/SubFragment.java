/*
 * Shows the video list for one subject filter key, with a header of malls above it and a drop-down
 * filter bar of category, stage, type and sort tabs. The arguments supply filterKey and subjectId.
 * createContentView builds the tabs from the filter data held in GlobalData, and a
 * LoadSubjectFilterEvent rebuilds them. Loading goes through the shared HomeCoursesModel
 * singleton: each refresh first copies the five filter fields into it. Results come back as events
 * carrying a key, which onEvent matches against filterKey before touching any view. Select
 * listeners write a filter field and then call onFilterSelected, which reloads the list.
 */
package com.lorrorex.courser.fragment.main;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.CourserApplication;
import com.lorrorex.courser.adapter.comment.CourseListAdapter;
import com.lorrorex.courser.adapter.listing.MallsAdapter;
import com.lorrorex.courser.adapter.shared.BaseListAdapter;
import com.lorrorex.courser.api.ApiUrls;
import com.lorrorex.courser.api.PostReplyUploader;
import com.lorrorex.courser.api.ResponseHandler;
import com.lorrorex.courser.bean.LoadSubjectFilterEvent;
import com.lorrorex.courser.bean.SignInEvent;
import com.lorrorex.courser.bean.SignOutEvent;
import com.lorrorex.courser.bean.SubjectWindowsEvent;
import com.lorrorex.courser.bean.VideoWatchCountChangedEvent;
import com.lorrorex.courser.business.home.bean.SubjectFilterData;
import com.lorrorex.courser.business.home.presenter.SubjectFilterPresenter;
import com.lorrorex.courser.fragment.shared.RefreshLoadMoreListFragment;
import com.lorrorex.courser.model.GlobalData;
import com.lorrorex.courser.model.HomeCoursesModel;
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
import com.lorrorex.courser.view.expandtab.ExpandTabView;
import com.lorrorex.courser.view.expandtab.FirstLevelSearchView;
import com.lorrorex.courser.view.expandtab.ViewSubject;
import com.lorrorex.courser.view.shared.error.BaseErrorView;
import com.lorrorex.courser.view.widget.ExCustomListView;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * courseAdapter is created only in onDataLoaded, so getAdapter and the list code here see null
 * until that override has run.
 */
public class SubFragment extends RefreshLoadMoreListFragment<VideoListData> {

    private SubjectFilterData subjectFilterData;

    private SubjectFilterPresenter subjectFilterPresenter;
    /**
     * Subject id from the arguments, 0 when absent; it picks which point_list entry supplies the
     * category tab and is passed to the mall adapter.
     */
    int subjectId;
    /**
     * Key for both the model's data and incoming load events; when it is null, every load event is
     * ignored.
     */
    String filterKey;
    public static final String FILTER_KEY = "filterKey";
    public static final String FILTER_SUBJECT_ID_KEY = "filter_subject_id_Key";
    public static final String FILTER_MALL_SIZE = "filter_mall_size";
    private String subjectName;
    private List<Course> courses;//课程列表
    /**
     * True until the first Refresh that shows videos, and while true that refresh reports no list
     * read; sign-in and sign-out set it again.
     */
    private boolean firstLoad = true;
    private MallsAdapter mallAdapter;//商城适配器
    private CourseListAdapter courseAdapter;
    private boolean filterLoaded = false;

    // 筛选器整体控件
    private ExpandTabView expandTabView;
    // 分类筛选器控件
    ViewSubject subjectView;
    // 阶段筛选器控件
    FirstLevelSearchView stageView;
    // 类型筛选器控件
    FirstLevelSearchView typeView;
    // 排序筛选器控件
    FirstLevelSearchView sortView;
    // 筛选器控件列表
    private ArrayList<View> tabViews = new ArrayList<View>();

    // 分类所需参数id
    int pointId = 0;

    /**
     * Second-level category id, sent to the model together with pointId.
     */
    int subPointId = 0;

    // 阶段所需参数type
    int phase = 0;

    // 类型所需参数type
    int videoType = 0;

    // 排序所需参数type
    int sortType = 0;

    // 筛选器是否显示
    private boolean expandTabVisible;

    /**
     * Index-aligned with tabViews: entry i of each list belongs to tab i, and both lists are
     * cleared and refilled together.
     */
    private ArrayList<String> tabTitles = new ArrayList<String>();// 筛选器标题

    /**
     * One name per top-level category, in the same order as pointIds; an empty name paired with a
     * null id stands for a null category entry.
     */
    private ArrayList<String> pointNames = new ArrayList<String>();

    private ArrayList<Integer> pointIds = new ArrayList<Integer>();

    /**
     * Keyed by the top-level category's index, so key k matches pointNames entry k; a category
     * without sub-categories maps to an empty list.
     */
    private SparseArray<LinkedList<String>> subPointNames = new SparseArray<LinkedList<String>>();

    private SparseArray<LinkedList<Integer>> subPointIds = new SparseArray<LinkedList<Integer>>();

    /**
     * Mall header shown above the videos, kept so it can be removed and re-added as malls come and
     * go.
     */
    private View headerView = null;

    /**
     * True while headerView is detached from listView, so the header is added back at most once.
     */
    private boolean headerRemoved = false;

    private TextView moreTextView;

    /**
     * Returns null until onDataLoaded has created the adapter.
     */
    @Override
    protected BaseAdapter getAdapter() {
        return getCourseAdapter();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments filterKey stays null, so load events are ignored, and subjectId stays
        // 0.
        Bundle bundle = getArguments();
        if (bundle != null) {
            filterKey = bundle.getString(FILTER_KEY);// 筛选key
            subjectId = bundle.getInt(FILTER_SUBJECT_ID_KEY);
        }
        // initialize presenters
        subjectFilterPresenter = new SubjectFilterPresenter();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // super creates listView, so the load-more listener and the header can only be set after
        // this call.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        listView.setLoadMoreListener(new SubListLoadMoreListener(this));
        headerView = inflater.inflate(R.layout.view_subfragment_list_title, null);
        // 商城listview
        ExCustomListView subjectListView = (ExCustomListView) headerView.findViewById(R.id.livecourse_listview);
        mallAdapter = new MallsAdapter(getHostActivity());
        subjectListView.setAdapter(mallAdapter);

        moreTextView = (TextView) headerView.findViewById(R.id.subject_list_more);
        moreTextView.setOnClickListener(new MoreMallsClickListener(this));
        // A new header is attached on each view creation, so the removed flag is reset along with
        // it.
        listView.addHeaderView(headerView);
        headerRemoved = false;
        return view;
    }

    @Override
    protected ViewGroup createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup v = (ViewGroup) inflater.inflate(R.layout.fragment_main_subfragment, container, false);
        expandTabView = (ExpandTabView) v.findViewById(R.id.expandtab_view);// 筛选器控件
        // Uses filter data already held globally; if there is none the filter bar is hidden until
        // a LoadSubjectFilterEvent arrives.
        subjectFilterData = GlobalData.getInstance().getmSubjectFilterData();
        applySubjectFilter(subjectFilterData);
        return v;
    }

    @Override
    protected int getListViewId() {
        return R.id.subfragment_listview;
    }

    @Override
    protected ViewGroup.LayoutParams getErrorLayoutParams() {
        return new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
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
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void refreshData() {
        showError(BaseErrorView.ErrorViewState.Loading);
        // The filters live on the shared model rather than being passed with the load call, so
        // they are copied there before every refresh.
        setFilterParams(pointId, subPointId, phase, videoType, sortType);
        HomeCoursesModel.getInstance().loadVideoListData(filterKey, true);
    }

    @Override
    public void loadMore() {
        // Sets no filter params, so this page is loaded with whatever the shared model holds from
        // the last setFilterParams call.
        HomeCoursesModel.getInstance().loadVideoListDataMore(filterKey);
    }

    @Override
    protected String getEventKey() {
        return filterKey;
    }

    @Override
    public void onEvent(LoadDataCompletedEvent event) {
        if (event != null) {
            // Events carrying any other key are skipped, so each instance reacts only to its own
            // data.
            if (filterKey == null || !filterKey.equals(event.getEventKey()))
                return;
            VideoListData data = HomeCoursesModel.getInstance().getVideoListData(filterKey);
            // When handleStatus returns true for the response status, the list is scrolled up and
            // hidden, the network error view replaces it, and nothing else runs.
            if (data != null && ResponseHandler.handleStatus(listView.getContext(), data.getStatus(), data.getErrorInfo())) {
                listView.smoothScrollToPosition(0);
                listView.setVisibility(View.GONE);
                showError(BaseErrorView.ErrorViewState.NetworkNotAvailable);
                return;
            }
            switch (event.getType()) {
                // The flag 1 means more pages remain: total 45 with 20 loaded gives 1, 20 of 20
                // gives 0, and null data gives 0.
                case LoadMore:
                    //是否有更多数据
                    listView.setHas(data != null && data.getTotalCount() > data.getCurrentSize() ? 1 : 0);
                    break;
                case Refresh:
                    //更新下拉刷新view
                    listView.onRefreshComplete();
                    break;
            }
            // The header is shown only when malls is non-empty. Otherwise it is removed from the
            // list, and added again when malls return.
            if (data != null && data.malls != null && data.malls.size() > 0) {
                if (headerRemoved) {
                    listView.addHeaderView(headerView);
                    headerRemoved = false;
                }
                headerView.setVisibility(View.VISIBLE);
                mallAdapter.setMallsWithNavPosition(data.malls, false, subjectId);
            } else {
                headerView.setVisibility(View.GONE);
                listView.removeHeaderView(headerView);
                headerRemoved = true;
            }

            // With no videos, the error view appears only if there are no malls either. With
            // malls, the list stays visible so the header shows, and the adapter gets the empty or
            // null video list. This path returns early, so firstLoad and the read report below are
            // left untouched.
            if (data == null || data.getVideos() == null || data.getVideos().size() <= 0) {
                if (data == null || data.malls == null || data.malls.size() <= 0) {
                    showError(BaseErrorView.ErrorViewState.NoData);
                    listView.smoothScrollToPosition(0);
                    listView.setVisibility(View.GONE);
                    return;
                }
                hideErrorView();
                listView.setVisibility(View.VISIBLE);
                courseAdapter.setCourses(data.getVideos());
                courseAdapter.notifyDataSetChanged();
                return;
            } else {
                // subjectName is set first because showVideoList hands it to the adapter.
                subjectName = data.subject_name;
                showVideoList(data);
            }

            // Cached data shown while offline is paired with the no-internet toast.
            if (event.getType() == LoadDataType.LoadFromCache && !NetworkUtils.isConnected(CourserApplication.getAppContext())) {
                showToast(R.string.no_internet_available, ToastManager.TOAST_TYPE.ERROR);
            }
            // Only a Refresh after the first reports a list read, and only when getSubjectId gives
            // 0 or more; for example, after sign-in firstLoad is true again, so the next refresh
            // reports nothing.
            if (event.getType() == LoadDataType.Refresh) {
                if (!firstLoad) {
                    int id = AppUtils.getSubjectId(filterKey);
                    if (id >= 0) {
                        PostReplyUploader.uploadPostReply(String.format(ApiUrls.listReadUrl, id), getHostActivity());
                    }
                }
                firstLoad = false;
            }

        }

    }

    @Override
    public void onEvent(LoadDataErrorEvent event) {
        // Skipped for other keys and when listView is null.
        if (event != null && filterKey != null && filterKey.equals(event.getEventKey()) && listView != null) {
            VideoListData data = HomeCoursesModel.getInstance().getVideoListData(filterKey);
            switch (event.getType()) {
                case Refresh:
                    listView.onRefreshComplete();
                    // A failed refresh with nothing loaded shows a full error view chosen by
                    // connectivity; when earlier data exists, that data stays on screen instead.
                    if (data == null || data.getCurrentSize() <= 0) {
                        if (!NetworkUtils.isConnected(CourserApplication.getAppContext())) {
                            showError(BaseErrorView.ErrorViewState.NetworkNotAvailable);
                        } else {
                            showError(BaseErrorView.ErrorViewState.Error);
                        }
                    } else {
                        showVideoList(data);
                        if (!NetworkUtils.isConnected(CourserApplication.getAppContext())) {
                            showToast(R.string.no_internet_available, ToastManager.TOAST_TYPE.ERROR);
                        }
                    }
                    break;
                case LoadFromCache:
                    // A failed cache read clears the base class's loadedFromCache flag.
                    loadedFromCache = false;
                    break;
                case LoadMore:
                    // Recomputed from the data already loaded, with the same rule as a completed
                    // load.
                    listView.setHas(data != null && data.getTotalCount() > data.getCurrentSize() ? 1 : 0);
                    if (!NetworkUtils.isConnected(CourserApplication.getAppContext())) {
                        showToast(R.string.no_internet_available, ToastManager.TOAST_TYPE.ERROR);
                    }
                    break;
            }
        }
    }

    public void onEvent(SignInEvent event) {
        if (event != null) {
            // Resets firstLoad so the refresh that follows a change of account reports no list
            // read.
            markFirstLoad();
        }
    }

    public void onEvent(SignOutEvent event) {
        if (event != null) {
            markFirstLoad();
        }
    }

    public void onEvent(LoadSubjectFilterEvent event) {
        if (event != null && event.mSubjectFilterData != null) {
            // Stored globally as well so a later createContentView can build the tabs at once; the
            // tabs are then rebuilt here.
            subjectFilterData = event.mSubjectFilterData;
            GlobalData.getInstance().setmSubjectFilterData(subjectFilterData);
            applySubjectFilter(subjectFilterData);
        }
    }

    private void markFirstLoad() {
        firstLoad = true;
    }

    protected BaseListAdapter<Course> getCourseAdapter() {
        return courseAdapter;
    }

    @Override
    protected void onDataLoaded() {
        // Created once and reused, so repeated loads keep the same adapter and its courses.
        if (courseAdapter == null) {
            courseAdapter = new CourseListAdapter(getHostActivity());
        }
        listView.setAdapter(courseAdapter);
    }

    @Override
    protected ModelBase<VideoListData> getModel() {
        return HomeCoursesModel.getInstance();
    }

    @Override
    protected void initViews() {

    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // The item comes from the adapter view's own adapter, whose positions include the header
        // row; anything that is not a Course is ignored.
        Object obj = adapterView.getAdapter().getItem(position);
        if (obj != null && obj instanceof Course) {
            Course course = (Course) obj;
            if (course.is_live) {
                if (course != null) {
                    // A live course with live_status 4 opens the course page by its video_id; any
                    // other status opens the live detail page.
                    if (AppUtils.getInitLiveCourseData(course).live_status != 4) {
                        PageNavigator.openLiveDetail(getHostActivity(), AppUtils.getInitLiveCourseData(course));
                    }
                    if (AppUtils.getInitLiveCourseData(course).live_status == 4) {
                        PageNavigator.openCourseMainById(getHostActivity(), AppUtils.getInitLiveCourseData(course).video_id);
                    }
                }
            } else {
                // Non-live courses open the plain course page.
                PageNavigator.openCourseMainPlain(getHostActivity(), (Course) obj, 1);
            }
        }
    }

    /**
     * 显示视频列表
     */
    private void showVideoList(VideoListData data) {
        hideErrorView();
        listView.setVisibility(View.VISIBLE);
        courseAdapter.setSubjectName(subjectName);
        courseAdapter.setCourses(data.getVideos());
        // Kept so watch-count events can update these courses in place.
        courses = data.getVideos();
    }

    public void onEvent(VideoWatchCountChangedEvent event) {
        // Every course with the matching video_id is updated, then the list is handed back to the
        // adapter. With no courses, or after onDestroy, the event is ignored.
        if (event != null && courses != null && courses.size() != 0) {
            for (int i = 0; i < courses.size(); i++) {
                if (courses.get(i).video_id == event.videoId) {
                    courses.get(i).watcher_count = event.watchCount;
                }
            }
            courseAdapter.setCourses(courses);
        }
    }

    /**
     * 重置筛选器界面
     */
    public void resetTabs() {
        // Restores the original tab titles and resets each filter view; the filter fields and the
        // model's params keep their values.
        for (int j = 0; j < tabTitles.size(); j++) {
            expandTabView.setTabText(tabTitles.get(j), j);
        }
        for (int j = 0; j < tabViews.size(); j++) {
            if (tabViews.get(j) instanceof ViewSubject) {
                ((ViewSubject) tabViews.get(j)).reset();
            } else if (tabViews.get(j) instanceof FirstLevelSearchView) {
                ((FirstLevelSearchView) tabViews.get(j)).reset();
            }
        }
    }

    /**
     * 没有缓存数据时刷新，有缓存数据时仅在第一个参数为true时刷新
     */
    public void refreshData(boolean notReloadIfViewCached, boolean isExpandAnimationScroll) {
        VideoListData data = HomeCoursesModel.getInstance().getVideoListData(filterKey);
        // The filter bar is shown only when the second argument is true and the bar exists, and
        // hidden otherwise.
        expandTabVisible = isExpandAnimationScroll;
        // 显示或隐藏筛选器
        if (isExpandAnimationScroll && expandTabView != null) {
            expandTabView.setVisibility(View.VISIBLE);
        } else {
            if (expandTabView != null) {
                expandTabView.setVisibility(View.GONE);
            }
        }
        // 判断是否刷新
        if (data == null || data.getCurrentSize() <= 0) {
            refreshData();
        } else {
            if (notReloadIfViewCached) {
                refreshData();
            }
        }
        // Requests filter conditions only when none have been loaded yet.
        if (subjectFilterData == null && subjectFilterPresenter != null) {
            subjectFilterPresenter.getSubjectFilterCondition();
        }
        filterLoaded = true;
    }

    /**
     * 筛选参数
     */
    public void setFilterParams(int pointId, int subPointId, int phase, int videoType, int sortType) {
        // Written to the singleton, so these values apply to every later load through
        // HomeCoursesModel until they are set again.
        HomeCoursesModel.getInstance().setPoint_id(pointId);
        HomeCoursesModel.getInstance().setSub_point_id(subPointId);
        HomeCoursesModel.getInstance().setPhase(phase);
        HomeCoursesModel.getInstance().setVideo_type(videoType);
        HomeCoursesModel.getInstance().setSort(sortType);
    }

    public void markNotLoaded() {
        filterLoaded = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cleared so watch-count events after destruction find no courses and do nothing.
        courses = null;
    }

    /**
     * With null data the bar is hidden and the earlier tabs and lists are kept. In both branches
     * the model's five filters are set back to 0 at the end.
     */
    private void applySubjectFilter(SubjectFilterData subjectFilterData) {
        if (subjectFilterData != null) {
            // Cleared first so a rebuild from a later event does not append a second set of tabs
            // behind the old ones.
            clearFilterLists();
            // 分类
            if (subjectFilterData != null && subjectFilterData.specialTopic != null && subjectFilterData.specialTopic.point_list != null) {
                List<SpecialTopic> subPointList = new ArrayList<SpecialTopic>();
                // If several entries match subjectId, the last one wins: entries for subjects 3,
                // 7, 3 with subjectId 3 yield the third entry's points. With no match the list
                // stays empty and no category tab is made.
                for (int j = 0; j < subjectFilterData.specialTopic.point_list.size(); j++) {
                    SpecialTopics sptps = subjectFilterData.specialTopic.point_list.get(j);
                    subPointList = (sptps == null || sptps.subject_id != subjectId) ? subPointList : sptps.points;
                }
                if (subPointList.size() > 0) {
                    boolean hasSubChapter = false;
                    for (int k = 0; k < subPointList.size(); k++) {
                        SpecialTopic specialTopic = subPointList.get(k);
                        // A null category still takes a slot, with an empty name and a null id, so
                        // indexes stay aligned with the sub-point keys.
                        pointNames.add(specialTopic != null ? specialTopic.pointName : "");
                        pointIds.add(specialTopic != null ? specialTopic.pointId : null);
                        LinkedList<String> subPointNameList = new LinkedList<String>();
                        LinkedList<Integer> subPointIdList = new LinkedList<Integer>();

                        if (specialTopic != null && specialTopic.subPointList != null) {
                            for (int l = 0; l < specialTopic.subPointList.size(); l++) {
                                subPointNameList.add(specialTopic.subPointList.get(l).subPointName);
                                subPointIdList.add(specialTopic.subPointList.get(l).subPointId);
                                // Becomes true once any category has at least one sub-category.
                                hasSubChapter = true;
                            }
                        }
                        // Keyed by the category index k, matching position k in pointNames.
                        subPointNames.put(k, subPointNameList);// 子分类
                        subPointIds.put(k, subPointIdList);
                    }
                    subjectView = new ViewSubject(getContext(), pointNames, subPointNames, pointIds, subPointIds, hasSubChapter);
                    tabViews.add(subjectView);
                    if (!TextUtils.isEmpty(subjectFilterData.specialTopic.name)) {
                        tabTitles.add(subjectFilterData.specialTopic.name);
                    } else {
                        tabTitles.add("");
                    }
                }

            }

            // 阶段
            if (subjectFilterData != null && subjectFilterData.phases != null && subjectFilterData.phases.phasesList != null) {
                // One slot per list entry; a null entry leaves both its name and type slots null.
                String categoryNames[] = new String[subjectFilterData.phases.phasesList.size()];
                Integer categoryTypes[] = new Integer[subjectFilterData.phases.phasesList.size()];
                for (int j = 0; j < subjectFilterData.phases.phasesList.size(); j++) {
                    if (subjectFilterData.phases.phasesList.get(j) != null) {
                        categoryNames[j] = subjectFilterData.phases.phasesList.get(j).name;
                        categoryTypes[j] = subjectFilterData.phases.phasesList.get(j).type;
                    }
                }
                // Tabs are appended in the order category, stage, type, sort, and only for groups
                // that are present, so a tab's index depends on which groups came back.
                stageView = new FirstLevelSearchView(getContext(), categoryNames, categoryTypes, FirstLevelSearchView.ViewType.View_Stage);
                tabViews.add(stageView);
                if (!TextUtils.isEmpty(subjectFilterData.phases.name)) {
                    tabTitles.add(subjectFilterData.phases.name);
                } else {
                    tabTitles.add("");
                }
            }

            // 类型
            if (subjectFilterData != null && subjectFilterData.video_types != null && subjectFilterData.video_types.typesList != null) {
                // Built the same way as the stage arrays, one slot per type entry.
                String typeNames[] = new String[subjectFilterData.video_types.typesList.size()];
                Integer typeTypes[] = new Integer[subjectFilterData.video_types.typesList.size()];
                for (int j = 0; j < subjectFilterData.video_types.typesList.size(); j++) {
                    if (subjectFilterData.video_types.typesList.get(j) != null) {
                        typeNames[j] = subjectFilterData.video_types.typesList.get(j).name;
                        typeTypes[j] = subjectFilterData.video_types.typesList.get(j).type;
                    }
                }
                typeView = new FirstLevelSearchView(getContext(), typeNames, typeTypes, FirstLevelSearchView.ViewType.View_Type);
                tabViews.add(typeView);
                if (!TextUtils.isEmpty(subjectFilterData.video_types.name)) {
                    tabTitles.add(subjectFilterData.video_types.name);
                } else {
                    tabTitles.add("");
                }
            }

            // 排序
            if (subjectFilterData != null && subjectFilterData.sorts != null && subjectFilterData.sorts.sortsList != null) {
                // Built the same way as the stage arrays, one slot per sort entry.
                String sortNames[] = new String[subjectFilterData.sorts.sortsList.size()];
                Integer sortTypes[] = new Integer[subjectFilterData.sorts.sortsList.size()];
                for (int j = 0; j < subjectFilterData.sorts.sortsList.size(); j++) {
                    if (subjectFilterData.sorts.sortsList.get(j) != null) {
                        sortNames[j] = subjectFilterData.sorts.sortsList.get(j).name;
                        sortTypes[j] = subjectFilterData.sorts.sortsList.get(j).type;
                    }
                }
                sortView = new FirstLevelSearchView(getContext(), sortNames, sortTypes, FirstLevelSearchView.ViewType.View_Sort);
                tabViews.add(sortView);
                if (!TextUtils.isEmpty(subjectFilterData.sorts.name)) {
                    tabTitles.add(subjectFilterData.sorts.name);
                } else {
                    tabTitles.add("");
                }
            }
            // 下拉筛选界面显示
            expandTabView.setVisibility(View.VISIBLE);
            // Titles are set again after setData, one per tab index.
            expandTabView.setData(tabTitles, tabViews);
            for (int i = 0; i < tabTitles.size(); i++) {
                expandTabView.setTabText(tabTitles.get(i), i);
            }
            // Bound only after the views exist; a view that was never built gets no listener.
            bindSelectListeners();
        } else {
            expandTabView.setVisibility(View.GONE);
        }
        // 重置筛选参数
        setFilterParams(0, 0, 0, 0, 0);
    }


    private void bindSelectListeners() {
        if (subjectView != null) {
            // 分类
            subjectView.setOnSelectListener(new SubjectChapterSelectListener(this));
        }
        if (stageView != null) {
            // 阶段
            stageView.setOnSelectListener(new SubjectStageSelectListener(this));
        }
        if (typeView != null) {
            // 类型
            typeView.setOnSelectListener(new SubjectTypeSelectListener(this));
        }
        if (sortView != null) {
            // 排序
            sortView.setOnSelectListener(new SubjectSortSelectListener(this));
        }
    }

    /**
     * When skipTabTextUpdate is false, the popup is closed and the tab title is set to the pick if
     * it differs, and a view not found in tabViews gets no title change. In both cases all five
     * filter fields are copied into the model and the list is reloaded.
     */
    void onFilterSelected(View tabView, String selectedText, boolean skipTabTextUpdate) {
        if (!skipTabTextUpdate) {
            expandTabView.hidePopup();
            int index = indexOfTabView(tabView);
            if (index >= 0 && !expandTabView.getTabText(index).equals(selectedText)) {
                expandTabView.setTabText(selectedText, index);
            }
        }
        setFilterParams(pointId, subPointId, phase, videoType, sortType);
        refreshData();
    }

    private int indexOfTabView(View tabView) {
        // Compares by identity, so the exact view object passed in must be the one stored in
        // tabViews.
        for (int i = 0; i < tabViews.size(); i++) {
            if (tabViews.get(i) == tabView) {
                return i;
            }
        }
        return -1;
    }

    public void collapseExpandTab() {
        expandTabView.hidePopup();
    }


    public void onEvent(SubjectWindowsEvent event) {
        if (event != null) {
            // Only a hide event acts; a show event leaves the popup as it is.
            if (!event.isShow) {
                collapseExpandTab();
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    public void clearFilterLists() {
        // All six lists are cleared together so names, ids and tabs stay aligned; view fields such
        // as subjectView are not cleared.
        tabTitles.clear();
        tabViews.clear();
        pointNames.clear();
        pointIds.clear();
        subPointIds.clear();
        subPointNames.clear();
    }

}
