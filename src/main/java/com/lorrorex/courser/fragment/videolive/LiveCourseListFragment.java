/*
 * Shows a pull-to-refresh, load-more list of live courses, backed by the LiveCoursesModel
 * singleton, together with a popup FilterView for subject and status. Model results arrive as
 * EventBus events and are told apart by event key: the plain class name for the course list, and
 * the class name plus "filter" for the filter metadata loaded by LiveCourseFilterModel. Filter
 * sections are first built from the cached JSON in AppPreferences, or from a built-in default,
 * then rebuilt and cached again when a server filter arrives. Sign-in, order-list and refresh
 * events reload the list, and a paid-product event marks the matching course as bought.
 */
package com.lorrorex.courser.fragment.videolive;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.PopupWindow;

import com.google.gson.Gson;
import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.CourserApplication;
import com.lorrorex.courser.adapter.live.LiveCourseAdapter;
import com.lorrorex.courser.adapter.shared.BaseListAdapter;
import com.lorrorex.courser.activity.pay.ProductPaidEvent;
import com.lorrorex.courser.api.ResponseHandler;
import com.lorrorex.courser.bean.LoadEntryCompletedEvent;
import com.lorrorex.courser.bean.RefreshDataEvent;
import com.lorrorex.courser.bean.RefreshOrderListEvent;
import com.lorrorex.courser.bean.SignInEvent;
import com.lorrorex.courser.bean.SignOutEvent;
import com.lorrorex.courser.config.AppPreferences;
import com.lorrorex.courser.fragment.shared.RefreshLoadMoreListFragment;
import com.lorrorex.courser.model.LiveCourseFilterModel;
import com.lorrorex.courser.model.LiveCoursesModel;
import com.lorrorex.courser.model.base.LoadDataCompletedEvent;
import com.lorrorex.courser.model.base.LoadDataErrorEvent;
import com.lorrorex.courser.model.base.LoadDataType;
import com.lorrorex.courser.model.base.ModelBase;
import com.lorrorex.courser.model.contact.EntryItem;
import com.lorrorex.courser.model.contact.FilterElement;
import com.lorrorex.courser.model.contact.FilterSection;
import com.lorrorex.courser.model.contact.LiveCourse;
import com.lorrorex.courser.model.contact.LiveCourseFilter;
import com.lorrorex.courser.model.contact.LiveCourseStatus;
import com.lorrorex.courser.model.contact.LiveCourseSubject;
import com.lorrorex.courser.model.contact.LiveCoursesData;
import com.lorrorex.courser.util.EntryCheckHelper;
import com.lorrorex.courser.util.NetworkUtils;
import com.lorrorex.courser.util.ToastManager;
import com.lorrorex.courser.view.PageNavigator;
import com.lorrorex.courser.view.filter.FilterView;
import com.lorrorex.courser.view.shared.HeadBar;
import com.lorrorex.courser.view.shared.error.BaseErrorView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class LiveCourseListFragment extends RefreshLoadMoreListFragment<LiveCoursesData> implements
        View.OnClickListener {
    private HeadBar headBar;
    private View filterButton;
    private View filterButtonContainer;
    /**
     * Package-private and created lazily in onDataLoaded; LiveCourseDemoLoader also writes to it.
     */
    LiveCourseAdapter courseAdapter;
    private FilterView filterView;
    /**
     * Replaced with a new list on each buildFilterSections call and passed to filterView.setData.
     */
    private List<FilterSection> filterSections;
    private PopupWindow filterPopup;
    /**
     * Starts false, becomes true once a server filter has been applied, and goes back to false
     * only on a filter load error; while it is true, loadFilterData sends no request.
     */
    private boolean filterLoading = false;

    private HeadBar.HeadBarClickListener headBarListener=new HeadBarClickHandler(this);
    private FilterView.OnFilterListener filterListener=new FilterChangeHandler(this);
    String pendingKey;

    @Override
    protected BaseAdapter getAdapter() {
        return this.getCourseAdapter();
    }

    @Override
    protected ViewGroup createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup layout = (ViewGroup) inflater.inflate(R.layout.fragment_live_livecourselistfragment, null);
        headBar = (HeadBar) layout.findViewById(R.id.header_headbar);
        headBar.setOnHeadBarClickListener(headBarListener);
        filterButton = layout.findViewById(R.id.header_filter_btn);
        filterButtonContainer = layout.findViewById(R.id.header_filter_btn_container);
        filterButton.setOnClickListener(this);
        filterButtonContainer.setOnClickListener(this);
        // LiveCoursesModel is a singleton, so a filter key left by an earlier instance would
        // otherwise still be in place when this view is built.
        LiveCoursesModel.getInstance().setFilterKey("");
        // The request runs while the cached or default sections below are already shown; its
        // result is applied in onFilterLoaded.
        loadFilterData();
        // init filter
        filterView = new FilterView(getActivity());
        filterView.setOnFilterListener(filterListener);
        // A cached server filter takes precedence over the built-in default. Both are replaced
        // once a fresh filter load completes.
        LiveCourseFilter liveCourseFilter = loadFilterCache();
        if (liveCourseFilter != null) {
            buildFilterSections(liveCourseFilter);
            filterView.setData(filterSections);
        }
        else {
            buildFilterSections(createDefaultFilter());
            filterView.setData(filterSections);
        }
        return layout;
    }

    @Override
    protected int getListViewId() {
        return R.id.livecourse_listview;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onEvent(LoadDataCompletedEvent event) {
        // The filter key is checked first, so filter loads never reach the course-list handling
        // below.
        if (event != null && getFilterEventKey().equals(event.getEventKey())) {
            onLoadCompleted(event);
        }
        else if (event != null && getEventKey().equals(event.getEventKey())) {
            // When ResponseHandler.handleStatus returns true for the result's status and error
            // info, the list ends any refresh and shows the network-unavailable view instead of
            // data.
            if (getModel() != null && getModel().getResult() != null
                    && ResponseHandler.handleStatus(getHostActivity(), getModel().getResult().getStatus(),
                    getModel().getResult().getErrorInfo())) {
                if (event.getType() == LoadDataType.Refresh) {
                    listView.onRefreshComplete();
                }
                showError(BaseErrorView.ErrorViewState.NetworkNotAvailable);
            }
            else {
                switch (event.getType()) {
                    case LoadMore:
                        // setHas takes an int flag: 1 while the model reports more pages, 0
                        // otherwise.
                        listView.setHas(getModel().hasMore() ? 1 : 0);
                        break;
                    case Refresh:
                        listView.onRefreshComplete();
                        if (getModel().getResult() != null && getModel().getResult().getLives() != null
                                && getModel().getResult().getLives().size() > 0) {
                            hideErrorView();
                        }
                        else {
                            showError(BaseErrorView.ErrorViewState.NoData);
                        }
                        break;
                    default:
                        break;
                }
                // The adapter is updated only with a non-empty list; an empty result keeps the
                // previous courses in the adapter behind the NoData view.
                if (getModel().getResult() != null && getModel().getResult().getLives() != null
                        && getModel().getResult().getLives().size() > 0) {
                    courseAdapter.setCourses(getModel().getResult().getLives());
                }

                // 清除直播入口的Hasnew状态
                if (EntryCheckHelper.getInstence().getDBEntryInfo() != null) {
                    List<EntryItem> entryItems = EntryCheckHelper.getInstence().getDBEntryInfo().getEntries();
                    if (entryItems != null) {
                        // Stops at the first entry with the matching forward string and reposts
                        // the same entry info as a LoadFromCache event, so listeners redraw with
                        // hasNew cleared.
                        for (EntryItem item : entryItems) {
                            if ("lexuegaokao://live".equals(item.getForward())) {
                                item.setHasNew(false);
                                EventBus.getDefault().post(
                                        LoadEntryCompletedEvent.build(true, LoadDataType.LoadFromCache,
                                                EntryCheckHelper.getInstence().getDBEntryInfo()));
                                break;
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onEvent(LoadDataErrorEvent event) {
        // Filter errors only reset filterLoading; course-list errors are handled per load type
        // below.
        if (event != null && getFilterEventKey().equals(event.getEventKey())) {
            onLoadError(event);
        }
        else if (event != null && event.getEventKey().equals(getEventKey())) {
            switch (event.getType()) {
                case LoadMore:
                    listView.setHas(getModel().hasMore() ? 1 : 0);
                    if (!NetworkUtils.isConnected(CourserApplication.getAppContext())) {
                        showToast(R.string.no_internet_available, ToastManager.TOAST_TYPE.ERROR);
                    }
                    break;
                case Refresh:
                    listView.onRefreshComplete();
                    // With nothing to show, the error view tells an offline state apart from a
                    // failed request. With earlier data, that data stays visible unless the device
                    // is offline.
                    if (getModel() == null || getModel().getResult() == null || getModel().isEmpty()) {
                        if (!NetworkUtils.isConnected(CourserApplication.getAppContext())) {
                            showError(BaseErrorView.ErrorViewState.NetworkNotAvailable);
                        }
                        else {
                            showError(BaseErrorView.ErrorViewState.Error);
                        }
                    }
                    else {
                        hideErrorView();
                        if (!NetworkUtils.isConnected(CourserApplication.getAppContext())) {
                            showError(BaseErrorView.ErrorViewState.NetworkNotAvailable);
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    public void onEvent(RefreshDataEvent event) {
        // Only refresh requests aimed at this fragment's key are honoured, whereas the order-list
        // and sign-in events below reload on any non-null event.
        if (event != null && getEventKey().equals(event.getEventKey())) {
            refreshWithLoading();
        }
    }

    public void onEvent(RefreshOrderListEvent event) {
        if (event != null) {
            refreshWithLoading();
        }
    }

    public void onEvent(SignInEvent event) {
        if (event != null) {
            refreshWithLoading();
        }
    }

    public void onEvent(SignOutEvent event) {
    }

    /**
     * Only "productLive" purchases with an id are handled. A non-numeric id makes parseInt throw,
     * and the catch returns without changes. For id "12", the first course whose product_id is 12
     * gets has_bought set, and the adapter is redrawn.
     */
    public void onEvent(ProductPaidEvent event) {
        if (event != null && "productLive".equals(event.getProductType()) && event.getProductId() != null) {
            try {
                int productId = Integer.parseInt(event.getProductId());
                if (getModel().getResult() != null && getModel().getResult().getLives() != null
                        && getModel().getResult().getLives().size() > 0) {
                    List<LiveCourse> dataSource = getModel().getResult().getLives();
                    for (int i = 0; i < dataSource.size(); i++) {
                        LiveCourse liveCourse = dataSource.get(i);
                        if (liveCourse != null && liveCourse.product_id == productId) {
                            liveCourse.has_bought = true;
                            courseAdapter.notifyDataSetChanged();
                            return;
                        }
                    }
                }
            }
            catch (Exception e) {
                return;
            }
        }
    }

    /**
     * Only a Refresh completion applies the filter; other load types of the filter model are
     * ignored.
     */
    private void onLoadCompleted(LoadDataCompletedEvent event) {
        switch (event.getType()) {
            case Refresh:
                onFilterLoaded();
                break;
            default:
                break;
        }
    }

    private void onLoadError(LoadDataErrorEvent event) {
        onFilterLoadError();
    }

    /**
     * Shows the loading view, then points the shared model's event key back at this fragment
     * before reloading, so the results come back under getEventKey.
     */
    final void refreshWithLoading() {
        showError(BaseErrorView.ErrorViewState.Loading);
        LiveCoursesModel.getInstance().setEventKey(getEventKey());
        refreshData();
    }

    @Override
    protected void refreshData() {
        loadFilterData();
        super.refreshData();
    }

    protected BaseListAdapter<LiveCourse> getCourseAdapter() {
        return courseAdapter;
    }

    @Override
    protected void onDataLoaded() {
        // The adapter is created only once, so repeated loads reuse it together with its current
        // data.
        if (courseAdapter == null) {
            courseAdapter = new LiveCourseAdapter(getHostActivity());
        }
        listView.setPullAndRefreshTexts(getHostActivity().getString(R.string.pull_init_live_courses_label),
                getHostActivity().getString(R.string.pull_refresh_live_courses_label));
        listView.setAdapter(this.getCourseAdapter());
    }

    @Override
    protected ModelBase<LiveCoursesData> getModel() {
        return LiveCoursesModel.getInstance();
    }

    @Override
    protected void initViews() {
        LiveCoursesModel.getInstance().setEventKey(this.getEventKey());
    }

    @Override
    protected boolean hasCache() {
        // false means there is no cached course list.
        return false;
    }

    @Override
    protected String getEventKey() {
        // Yields "LiveCourseListFragment"; getFilterEventKey appends "filter" to the same name.
        return LiveCourseListFragment.class.getSimpleName();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        Object item = adapterView.getAdapter().getItem(position);
        // The analytics event is logged on every click, including clicks on rows that are not
        // LiveCourse items.
        CourserApplication.getAnalytics().onEvent("LiveList");
        if (item != null && item instanceof LiveCourse) {
            // The two checks are exclusive: live_status 4 opens the course main page by video_id,
            // and any other status opens the live detail page.
            if (((LiveCourse) item).live_status != 4) {
                PageNavigator.openLiveDetail(getHostActivity(), (LiveCourse) item);
            }
            if (((LiveCourse) item).live_status == 4) {
                PageNavigator.openCourseMainById(getHostActivity(), ((LiveCourse) item).video_id);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.header_back_container:
                finishActivity();
                break;
            // Both the filter button and its container open the same popup.
            case R.id.header_filter_btn_container:
            case R.id.header_filter_btn:
                showFilterPopup();
                break;
        }
    }

    @Override
    public boolean onBackPressed() {
        dismissFilter();
        finishActivity();
        return true;
    }

    final void finishActivity() {
        getActivity().finish();
    }

    private void showFilterPopup() {
        // The popup is anchored to the window's decor view and shown at its bottom edge by
        // showFilterAt.
        showFilterAt(getActivity().getWindow().getDecorView());
    }

    private void initFilterPopup(View anchor) {
        // Built only once, with no content view and with the full display width in pixels and a
        // wrap-content height; showFilterAt supplies the content on each show.
        if (filterPopup == null) {
            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            filterPopup = new PopupWindow(null, dm.widthPixels, ViewGroup.LayoutParams.WRAP_CONTENT);
            // 设置弹窗可获取焦点
            filterPopup.setFocusable(true);
            // 设置触摸外部消失
            filterPopup.setOutsideTouchable(true);
        }
    }

    void dismissFilter() {
        // Acts only when both the popup and the filter view report showing, and goes through
        // filterView.hide rather than dismissing the popup directly.
        if (filterPopup != null && filterPopup.isShowing() && filterView != null && filterView.isShowing()) {
            filterView.hide();
        }
    }

    private void showFilterAt(View anchor) {
        // filterView normally already exists from createContentView; it is rebuilt here only if it
        // is null.
        if (filterView == null) {
            filterView = new FilterView(getActivity());
            filterView.setOnFilterListener(filterListener);
        }
        initFilterPopup(anchor);
        // filterView receives the popup instance so it can reach the window that holds it.
        filterView.popupWindow = filterPopup;
        filterPopup.setContentView(filterView);
        // 显示弹窗
        filterPopup.showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
        filterPopup.update();
        filterView.show();
        filterView.setFocusable(true);
        filterView.setFocusableInTouchMode(true);
        // A new dismiss handler is attached after each show.
        filterPopup.setOnDismissListener(new PopupDismissHandler(this));
    }

    private void buildFilterSections(LiveCourseFilter liveCourseFilter) {
        // A null filter leaves the previous filterSections unchanged. Null subject or status lists
        // produce a section with no elements.
        if (liveCourseFilter != null) {
            filterSections = new ArrayList<FilterSection>();
            FilterSection subjectSection = new FilterSection();
            // "subject_id" and "status" are the filter keys for the two sections; element ids are
            // the numeric ids turned into strings.
            subjectSection.setFilterKey("subject_id");
            subjectSection.setFilterName("科目");
            List<FilterElement> subjectElements = new ArrayList<FilterElement>();
            if (liveCourseFilter.getSubjectList() != null) {
                for (int i = 0; i < liveCourseFilter.getSubjectList().size(); i++) {
                    LiveCourseSubject subject = liveCourseFilter.getSubjectList().get(i);
                    FilterElement element = new FilterElement();
                    element.setElementName(subject.getSubjectName());
                    element.setElementId(subject.getSubjectId() + "");
                    element.setItemSelected(false);
                    // The element with id 0 starts selected; in the default filter, this is the
                    // first subject entry.
                    if (subject.getSubjectId() == 0) {
                        element.setItemSelected(true);
                    }
                    subjectElements.add(element);
                }
            }
            subjectSection.setFilterElements(subjectElements);
            filterSections.add(subjectSection);
            FilterSection statusSection = new FilterSection();
            statusSection.setFilterKey("status");
            statusSection.setFilterName("状态");
            List<FilterElement> statusElements = new ArrayList<FilterElement>();
            if (liveCourseFilter.getStatusList() != null) {
                for (int i = 0; i < liveCourseFilter.getStatusList().size(); i++) {
                    LiveCourseStatus status = liveCourseFilter.getStatusList().get(i);
                    FilterElement element = new FilterElement();
                    element.setElementName(status.getStatusName());
                    element.setElementId(status.getStatusId() + "");
                    element.setItemSelected(false);
                    statusElements.add(element);
                    // Same id-0 preselection as for subjects; here the element is added to the
                    // list before it is marked.
                    if (status.getStatusId() == 0) {
                        element.setItemSelected(true);
                    }
                }
            }
            statusSection.setFilterElements(statusElements);
            filterSections.add(statusSection);
        }
    }

    private String getFilterEventKey() {
        return LiveCourseListFragment.class.getSimpleName() + "filter";
    }

    void loadFilterData() {
        // Skipped when a server filter has already been applied or the device is offline; the
        // cached or default sections then stay in use.
        if (!filterLoading && NetworkUtils.isConnected(this.getActivity())) {
            LiveCourseFilterModel.getInstance().setEventKey(getFilterEventKey());
            LiveCourseFilterModel.getInstance().loadData();
        }
    }

    private void onFilterLoadError() {
        filterLoading = false;
    }

    private void onFilterLoaded() {
        // A null result changes nothing. Otherwise the sections are rebuilt, pushed to filterView,
        // which createContentView always creates, and saved for the next launch.
        if (LiveCourseFilterModel.getInstance().getResult() != null) {
            filterLoading = true;
            buildFilterSections(LiveCourseFilterModel.getInstance().getResult());
            filterView.setData(filterSections);
            saveFilterCache(LiveCourseFilterModel.getInstance().getResult());
        }
    }

    private void saveFilterCache(LiveCourseFilter liveCourseFilter) {
        if (liveCourseFilter != null) {
            // Stored as Gson JSON in AppPreferences and read back by loadFilterCache on the next
            // createContentView.
            String json = new Gson().toJson(liveCourseFilter);
            AppPreferences.getInstance(getHostActivity()).setLiveCourseFilter(json);
        }
    }

    private LiveCourseFilter loadFilterCache() {
        String json = AppPreferences.getInstance(getHostActivity()).getLiveCourseFilter();
        // No stored JSON yields null, which makes createContentView fall back to
        // createDefaultFilter.
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        else {
            return new Gson().fromJson(json, LiveCourseFilter.class);
        }
    }

    private LiveCourseFilter createDefaultFilter() {
        // Fallback filter with subject ids 0–4 and status ids 0–4, where id 0 in each list is the
        // catch-all entry; status ids 1–4 match the live_status values that onItemClick checks.
        List<LiveCourseSubject> subjectList = new ArrayList<LiveCourseSubject>();
        List<LiveCourseStatus> statusList = new ArrayList<LiveCourseStatus>();
        LiveCourseFilter liveCourseFilter = new LiveCourseFilter();
        liveCourseFilter.setSubjectList(subjectList);
        liveCourseFilter.setStatusList(statusList);
        LiveCourseSubject allsubject = new LiveCourseSubject();
        allsubject.setSubjectId(0);
        allsubject.setSubjectName("全部");
        subjectList.add(allsubject);
        LiveCourseSubject subject = new LiveCourseSubject();
        subject.setSubjectId(1);
        subject.setSubjectName("数学");
        subjectList.add(subject);
        LiveCourseSubject subject2 = new LiveCourseSubject();
        subject2.setSubjectId(2);
        subject2.setSubjectName("化学");
        subjectList.add(subject2);
        LiveCourseSubject subject3 = new LiveCourseSubject();
        subject3.setSubjectId(3);
        subject3.setSubjectName("物理");
        subjectList.add(subject3);
        LiveCourseSubject subject4 = new LiveCourseSubject();
        subject4.setSubjectId(4);
        subject4.setSubjectName("生物");
        subjectList.add(subject4);
        LiveCourseStatus status = new LiveCourseStatus();
        status.setStatusId(0);
        status.setStatusName("全部");
        statusList.add(status);
        LiveCourseStatus status2 = new LiveCourseStatus();
        status2.setStatusId(1);
        status2.setStatusName("报名中");
        statusList.add(status2);
        LiveCourseStatus status3 = new LiveCourseStatus();
        status3.setStatusId(2);
        status3.setStatusName("直播中");
        statusList.add(status3);
        LiveCourseStatus status4 = new LiveCourseStatus();
        status4.setStatusId(3);
        status4.setStatusName("已结束");
        statusList.add(status4);
        LiveCourseStatus status5 = new LiveCourseStatus();
        status5.setStatusId(4);
        status5.setStatusName("直播录像");
        statusList.add(status5);
        return liveCourseFilter;
    }

    private void loadDemoData() {
        try {
            // Shows the loading view, then after 3 * 1000 = 3000 ms runs LiveCourseDemoLoader on
            // the main handler, which fills the list with fixed courses.
            showError(BaseErrorView.ErrorViewState.Loading);
            CourserApplication.getMainHandler().postDelayed(new LiveCourseDemoLoader(this), 3 * 1000);
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
