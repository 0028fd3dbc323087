/*
 * Hosts the "My lessons" screen: a ViewPager of two child fragments, unfinished first and
 * completed second, switched through a PageTitleBar, plus header buttons for a filter popup and
 * the download page. The filter popup shows a single subject section built from one of two
 * sources: a ContentFilterModel load tagged with this fragment's filter key, or the
 * HomeCoursesModel subject list announced by LoadSubjectCompletedEvent. Each source stores its
 * list as JSON in AppPreferences, and onCreateView first builds the popup from a saved content
 * filter. filterLoaded records that a source has been applied and is cleared on failure.
 * reloadCurrentPage writes filterKey into the model of the current tab and then reloads that tab.
 */
package com.lorrorex.courser.fragment.studycenter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.google.gson.Gson;
import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.CourserApplication;
import com.lorrorex.courser.adapter.shared.CommonFragmentPagerAdapter;
import com.lorrorex.courser.bean.LoadSubjectCompletedEvent;
import com.lorrorex.courser.config.AppPreferences;
import com.lorrorex.courser.fragment.shared.BaseFragment;
import com.lorrorex.courser.model.ContentFilterModel;
import com.lorrorex.courser.model.HomeCoursesModel;
import com.lorrorex.courser.model.MyCompletedLessonsModel;
import com.lorrorex.courser.model.MyLessonsModel;
import com.lorrorex.courser.model.base.LoadDataCompletedEvent;
import com.lorrorex.courser.model.base.LoadDataErrorEvent;
import com.lorrorex.courser.model.contact.ContentFilter;
import com.lorrorex.courser.model.contact.ContentSubject;
import com.lorrorex.courser.model.contact.CourseFilter;
import com.lorrorex.courser.model.contact.FilterElement;
import com.lorrorex.courser.model.contact.FilterSection;
import com.lorrorex.courser.model.contact.Subject;
import com.lorrorex.courser.util.NetworkUtils;
import com.lorrorex.courser.view.PageNavigator;
import com.lorrorex.courser.view.filter.FilterView;
import com.lorrorex.courser.view.shared.PageTitleBar;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 描  述：我的课程
 */
public class MyStudyLessonsFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Tab切换视图
     * 未完成/已完成
     */
    PageTitleBar titleBar;

    /**
     * 页面切换器
     */
    ViewPager viewPager;

    /**
     * Fragment适配器
     */
    private CommonFragmentPagerAdapter pagerAdapter;

    /**
     * 课程Fragment列表
     */
    List<Fragment> fragments;

    /**
     * 未完成的Fragment
     */
    private MyIncompleteLessonsFragment incompleteFragment;
    /**
     * 下载视图
     */
    private View downloadButton;


    /**
     * Filter View
     */
    FilterView filterView;

    /**
     * Filter Button
     */
    private View filterButton;

    /**
     * Created on first use by createPopup and reused for every later popup.
     */
    private PopupWindow popupWindow;
    /**
     * Copied into the current tab's model by reloadCurrentPage before that tab reloads.
     */
    String filterKey;

    /**
     * Replaced with a new list by each build method, then passed to filterView.setData.
     */
    private List<FilterSection> filterSections;

    /**
     * Index into fragments used by reloadCurrentPage: 0 is the unfinished tab, 1 the completed
     * tab.
     */
    public int currentPage = 0;

    /**
     * Set once either source has filled the filter view; it then stops loadContentFilter and
     * loadSubjects from fetching again, and a failure event clears it.
     */
    private boolean filterLoaded = false;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated without a parent, so root layout params in the XML are not applied.
        View view = inflater.inflate(R.layout.fragment_study_lessons_fragment, null);

        titleBar = (PageTitleBar) view.findViewById(R.id.study_lessons_fragment_pagetitlebar);

        viewPager = (ViewPager) view.findViewById(R.id.study_lessons_fragment_viewpager);

        // Tab titles come from getTabTitles, with the first tab selected.
        titleBar.setTitles(getTabTitles(), 0);
        titleBar.setOnTitleClickListener(new StudyLessonsTitleClickListener(this));
        viewPager.setOnPageChangeListener(new StudyLessonsPageListener(this));

        // Child fragments go through the child fragment manager; createFragments also fills the
        // fragments list and incompleteFragment.
        pagerAdapter = new CommonFragmentPagerAdapter(this.getChildFragmentManager(), createFragments());
        viewPager.setAdapter(pagerAdapter);

        filterButton = view.findViewById(R.id.header_filter_btn);
        downloadButton = view.findViewById(R.id.header_course_download);
        filterButton.setOnClickListener(this);
        downloadButton.setOnClickListener(this);

        // Registered before the loads below start so that their completion events can reach the
        // onEvent methods; onDestroyView unregisters.
        EventBus.getDefault().register(this);

        // Both list models start with an empty filter key, so each tab first loads unfiltered.
        MyLessonsModel.getInstance().setFilterKey("");
        MyCompletedLessonsModel.getInstance().setFilterKey("");

        //load subjects.
        loadSubjects();

        filterView = new FilterView(getActivity());
        filterView.setOnFilterListener(filterListener);

        // A network load is requested, and the saved filter (if any) fills the popup straight away
        // so it is not empty while that load runs.
        loadContentFilter();
        ContentFilter viewFilter = loadSavedFilter();
        if (viewFilter != null) {
            buildFilterSections(viewFilter);
            filterView.setData(filterSections);
        }

        return view;
    }

    /**
     * 处理内容过滤更新完成后事件
     *
     * @param event 内容过滤更新完成事件
     */
    private void handleCompletedEvent(LoadDataCompletedEvent event) {
        // Only a completed Refresh load applies the fetched filter; other load types are ignored.
        switch (event.getType()) {
            case Refresh:
                applyContentFilter();
                break;
        }
    }

    /**
     * 更新内容过滤完成的回调
     *
     * @param event 内容过滤更新完成事件
     */
    public void onEvent(LoadDataCompletedEvent event) {
        // Only events tagged with the filter key are handled; list and reward events with other
        // keys are skipped.
        if (event != null && getFilterCacheKey().equals(event.getEventKey())) {
            handleCompletedEvent(event);
        }
    }

    /**
     * 更新内容过滤出错的回调
     *
     * @param event 内容过滤更新出错事件
     */
    public void onEvent(LoadDataErrorEvent event) {
        if (event != null && getFilterCacheKey().equals(event.getEventKey())) {
            handleErrorEvent(event);
        }
    }

    private void handleErrorEvent(LoadDataErrorEvent event) {
        // A failed filter load clears filterLoaded so that a later call can fetch again.
        resetLoading();
    }

    private void resetLoading() {
        filterLoaded = false;
    }

    private String getFilterCacheKey() {
        // Evaluates to "MyStudyLessonsFragmentfilter"; it is also set as the event key on
        // ContentFilterModel.
        return MyStudyLessonsFragment.class.getSimpleName() + "filter";
    }

    private void applyContentFilter() {
        // A null result is ignored, which leaves filterLoaded and the shown sections as they were.
        if (ContentFilterModel.getInstance().getResult() != null) {
            filterLoaded = true;
            buildFilterSections(ContentFilterModel.getInstance().getResult());
            filterView.setData(filterSections);
            // Saved so that the next onCreateView can build the popup before any network answer.
            saveContentFilter(ContentFilterModel.getInstance().getResult());
        }
    }

    private void saveContentFilter(ContentFilter contentFilter) {
        if (contentFilter != null) {
            Gson gson = new Gson();
            String json = gson.toJson(contentFilter);
            //存储数据到appPreferencs
            AppPreferences.getInstance(getHostActivity()).setContentFilter(json);
        }
    }

    void loadContentFilter() {
        // Skipped when a filter is already loaded or the device is offline.
        if (!filterLoaded && NetworkUtils.isConnected(getContext())) {
            ContentFilterModel.getInstance().setEventKey(getFilterCacheKey());
            ContentFilterModel.getInstance().loadData();
        }
    }

    private void buildFilterSections(ContentFilter contentFilter) {
        if (contentFilter != null) {
            // One section keyed "subject_id" with one element per subject; the id becomes a
            // string, e.g. subject 3 gives element id "3", and only a subject with id 0 starts
            // selected.
            filterSections = new ArrayList<>();
            FilterSection section = new FilterSection();
            section.setFilterKey("subject_id");
            section.setFilterName("科目");
            List<FilterElement> sectionElements = new ArrayList<>();
            ContentSubject subject = null;
            if (contentFilter.getSubjectList() != null) {
                for (int i = 0; i < contentFilter.getSubjectList().size(); i++) {
                    subject = contentFilter.getSubjectList().get(i);
                    FilterElement element = new FilterElement();
                    element.setElementName(subject.getSubjectName());
                    element.setElementId("" + subject.getSubjectId());
                    element.setItemSelected(false);
                    if (subject.getSubjectId() == 0) {
                        element.setItemSelected(true);
                    }
                    sectionElements.add(element);
                }
            }
            section.setFilterElements(sectionElements);
            filterSections.add(section);
        }
    }

    private void loadSubjects() {
        if (!filterLoaded && NetworkUtils.isConnected(getActivity())) {
            // The subject list is requested only when HomeCoursesModel does not already hold one.
            if (HomeCoursesModel.getInstance().getSubjects() == null) {
                HomeCoursesModel.getInstance().loadSubjectData();
            }
        }
    }

    private CourseFilter buildSampleFilter() {
        Subject subject = null;
        List<Subject> subjectList = new ArrayList<>();
        CourseFilter filter = new CourseFilter();
        filter.setSubjectList(subjectList);

        subject = new Subject();
        subject.setSubjectId(1);
        subject.setSubjectName("数学");
        subjectList.add(subject);

        subject = new Subject();
        subject.setSubjectId(2);
        subject.setSubjectName("化学");
        subjectList.add(subject);

        subject = new Subject();
        subject.setSubjectId(3);
        subject.setSubjectName("物理");
        subjectList.add(subject);

        subject = new Subject();
        subject.setSubjectId(4);
        subject.setSubjectName("生物");
        subjectList.add(subject);

        return filter;
    }

    /**
     * Initialised with the instance, before onCreateView runs, so it is set when filterView needs
     * it.
     */
    private FilterView.OnFilterListener filterListener = new StudyLessonsFilterListener(this);

    private ContentFilter loadSavedFilter() {
        // An empty stored string yields null; otherwise Gson parses it back into a ContentFilter.
        String savedFilter = AppPreferences.getInstance(getHostActivity()).getContentFilter();
        ContentFilter contentFilter = null;
        if (!TextUtils.isEmpty(savedFilter)) {
            Gson gson = new Gson();
            contentFilter = gson.fromJson(savedFilter, ContentFilter.class);
        }
        return contentFilter;
    }

    /**
     * Click 事件
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Both filter ids open the same popup; the download button opens the download page.
            case R.id.header_filter_btn_container:
                showFilter();
                break;
            case R.id.header_filter_btn:
                showFilter();
                break;
            case R.id.header_course_download:
                PageNavigator.openDownloadPageTracked(getHostActivity(), true);
                break;
        }
    }

    /**
     * know the subjects has been loaded.
     *
     * @param event LoadSubjectCompletedEvent
     */
    public void onEvent(LoadSubjectCompletedEvent event) {
        if (event != null) {
            // Success builds the sections from the loaded subjects; failure clears filterLoaded so
            // that loading can be tried again.
            if (event.isSuccess) {
                applySubjects();
            } else {
                resetLoadingFlag();
            }
        }
    }

    private void applySubjects() {
        List<Subject> subjects = HomeCoursesModel.getInstance().getSubjects();
        // A null or empty list leaves the sections and filterLoaded unchanged, but the error view
        // is hidden in every case.
        if (subjects != null && subjects.size() > 0) {
            filterLoaded = true;
            CourseFilter filter = new CourseFilter();
            filter.setSubjectList(subjects);
            buildCourseSections(filter);
            filterView.setData(filterSections);
            // Stored with setCourseFilter, separate from the content filter that loadSavedFilter
            // reads back.
            saveCourseFilter(filter);
        }

        hideErrorView();
    }

    /**
     * 保存课程筛选项
     *
     * @param courseFilter
     */
    private void saveCourseFilter(CourseFilter courseFilter) {
        if (courseFilter != null) {
            Gson gson = new Gson();
            String json = gson.toJson(courseFilter);
            //Analytics
            CourserApplication.getAnalytics().onEvent("MyVideoFilter");
            AppPreferences.getInstance(getHostActivity()).setCourseFilter(json);
        }
    }

    private void buildCourseSections(CourseFilter courseFilter) {
        if (courseFilter != null) {
            filterSections = new ArrayList<>();
            FilterSection section = new FilterSection();
            section.setFilterKey("subject_id");
            section.setFilterName("科目");
            List<FilterElement> sectionElements = new ArrayList<>();

            // The leading "All" element has an empty id, the same value as the filter key set in
            // onCreateView, and starts selected.
            FilterElement ife = new FilterElement();
            ife.setElementName("全部");
            ife.setElementId("");
            ife.setItemSelected(true);
            sectionElements.add(ife);

            Subject subject = null;
            if (courseFilter.getSubjectList() != null) {
                for (int i = 0; i < courseFilter.getSubjectList().size(); i++) {
                    subject = courseFilter.getSubjectList().get(i);
                    //video_subject_id为100或不大于0的科目不显示
                    if (subject.video_subject_id == 100 || subject.video_subject_id <= 0) {
                        continue;
                    }
                    FilterElement element = new FilterElement();
                    element.setElementName(subject.getSubjectName());
                    element.setElementId("" + subject.getSubjectId());
                    element.setItemSelected(false);
                    // A listed subject with id 0 is also preselected, which would leave two
                    // selected elements next to "All".
                    if (subject.getSubjectId() == 0) {
                        element.setItemSelected(true);
                    }
                    sectionElements.add(element);
                }
            }
            section.setFilterElements(sectionElements);
            filterSections.add(section);
        }
    }

    private void resetLoadingFlag() {
        filterLoaded = false;
    }

    private void showFilter() {
        // The window's decor view is the anchor, so the popup is placed against the whole screen.
        showFilterPopup(getActivity().getWindow().getDecorView());
    }

    private void showFilterPopup(View view) {
        if (filterView == null) {
            filterView = new FilterView(getActivity());
            filterView.setOnFilterListener(filterListener);
        }

        // The popup is built once, then the filter view gets the popup reference and becomes its
        // content on each show.
        createPopup(view);

        filterView.popupWindow = popupWindow;

        popupWindow.setContentView(filterView);

        // Shown at the bottom of the anchor; update applies the window settings before
        // filterView.show.
        popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
        popupWindow.update();
        filterView.show();
        filterView.setFocusable(true);
        filterView.setFocusableInTouchMode(true);

        // A new dismiss listener is set on every show, replacing the previous one.
        popupWindow.setOnDismissListener(new FilterPopupDismissListener(this));
    }

    private void createPopup(View parent) {
        if (popupWindow == null) {
            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            // Created with no content, as wide as the screen and as tall as its content;
            // showFilterPopup sets the content view.
            popupWindow = new PopupWindow(null, dm.widthPixels, ViewGroup.LayoutParams.WRAP_CONTENT);

            // Focusable so the filter view can take key and touch input; touches outside the popup
            // window are enabled as well.
            popupWindow.setFocusable(true);
            popupWindow.setOutsideTouchable(true);
        }
    }

    /**
     * 重新加载当前列表
     */
    final void reloadCurrentPage() {
        // Does nothing before the fragments exist; currentPage must be a valid index, 0 or 1.
        if (fragments != null && fragments.size() > 0) {
            Fragment currentFragment = fragments.get(currentPage);
            if (currentFragment instanceof MyIncompleteLessonsFragment) {
                // The filter key must be set before reload, because the reload refreshes from the
                // model with whatever key it holds.
                MyLessonsModel.getInstance().setFilterKey(filterKey);
                ((MyIncompleteLessonsFragment) currentFragment).reload();
            } else if (currentFragment instanceof MyCompletedLessonsFragment) {
                MyCompletedLessonsModel.getInstance().setFilterKey(filterKey);
                ((MyCompletedLessonsFragment) currentFragment).reload();
            }
        }
    }

    private List<Fragment> createFragments() {
        // The order sets the tabs: index 0 is unfinished and index 1 completed, matching
        // getTabTitles and currentPage.
        fragments = new ArrayList<>();
        fragments.add(new MyIncompleteLessonsFragment());
        fragments.add(new MyCompletedLessonsFragment());
        incompleteFragment = (MyIncompleteLessonsFragment) fragments.get(0);
        return fragments;
    }


    private String[] getTabTitles() {
        // Titles in tab order: not finished first, finished second.
        return new String[]{
                getResources().getString(R.string.my_study_lessons_not_finish_tip),
                getResources().getString(R.string.my_study_lessons_finish_tip)};
    }

    @Override
    public void onDestroyView() {

        // Balances the register in onCreateView, so events are not delivered to a fragment whose
        // view is gone.
        EventBus.getDefault().unregister(this);

        super.onDestroyView();
    }

}
