/*
 * Runs the home screen's subject tabs. It holds a view pager of child fragments with a title
 * indicator, a drag grid editor for reordering subjects, and an optional first-run guide overlay.
 * Work is driven by EventBus events. Sign-in, sign-out and refresh events start loads in
 * HomeCoursesModel. Subject-load and tab-refresh events call updateSubjectList, which either
 * relabels the indicator or rebuilds every page through buildPageFragments and setupViewPager. The
 * shared fields subjects, forceReload, homeSubjectPosition and currentPosition link these steps,
 * and initViews must run before initGuideView because the guide is looked up inside
 * contentContainer.
 */
package com.lorrorex.courser.fragment.main;

import android.animation.ValueAnimator;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.CourserApplication;
import com.lorrorex.courser.activity.main.MainActivity;
import com.lorrorex.courser.adapter.shared.CommonFragmentPagerAdapter;
import com.lorrorex.courser.adapter.shared.DragSubjectAdapter;
import com.lorrorex.courser.bean.GoToDefaultPageEvent;
import com.lorrorex.courser.bean.GuideChangePage;
import com.lorrorex.courser.bean.LoadSubjectCompletedEvent;
import com.lorrorex.courser.bean.NewMessageNotifyEvent;
import com.lorrorex.courser.bean.RefreshDataEvent;
import com.lorrorex.courser.bean.RefreshTabEvent;
import com.lorrorex.courser.bean.SignInEvent;
import com.lorrorex.courser.bean.SignOutEvent;
import com.lorrorex.courser.business.home.presenter.SubjectFilterPresenter;
import com.lorrorex.courser.config.AppSettings;
import com.lorrorex.courser.fragment.shared.BaseFragment;
import com.lorrorex.courser.model.GlobalData;
import com.lorrorex.courser.model.HomeCoursesModel;
import com.lorrorex.courser.model.contact.Subject;
import com.lorrorex.courser.util.AppUtils;
import com.lorrorex.courser.util.DeviceUtils;
import com.lorrorex.courser.view.shared.HomeTitlePageIndicator;
import com.lorrorex.courser.view.shared.TabBar;
import com.lorrorex.courser.view.shared.error.BaseErrorView;
import com.lorrorex.courser.view.tab.DragGridView;
import com.lorrorex.courser.view.tab.TabEditView;
import com.lorrorex.courser.view.widget.CustomViewPager;
import com.lorrorex.courser.view.widget.InterceptedEventRelativeLayout;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class MainFragment extends BaseFragment implements AdapterView.OnItemClickListener, DragGridView.OnChangeTipListener {

    private static final int tabLimit = 6;

    List<Fragment> fragments;
    List<Subject> subjects;

    HomeTitlePageIndicator titleIndicator;
    CustomViewPager viewPager;
    private CommonFragmentPagerAdapter pagerAdapter;
    DragSubjectAdapter tabEditAdapter;

    private TabBar tabBar;
    private View arrowContainer;
    private ImageView arrowImage;
    private DragGridView tabEditGrid;
    TabEditView tabEditView;
    TextView tabEditIndicator;
    private View searchButtonContainer;
    private View oneTimeLayout;

    /**
     * Set only by hideGuide; once true, GuideChangePage events are ignored.
     */
    private boolean guideDismissed;
    /**
     * Set by sign-in and sign-out so the next updateSubjectList rebuilds pages without comparing
     * lists; updateSubjectList clears it again.
     */
    private boolean forceReload;
    /**
     * Pager index of the subject with id 100 (the HomeFragment page), or -1 before any build has
     * placed it.
     */
    private int homeSubjectPosition = -1;
    /**
     * Compared with homeSubjectPosition on RefreshDataEvent and used by showTabEditor to pick the
     * selected subject, so it must stay a valid index into subjects.
     */
    int currentPosition;

    boolean guideEnabled = true;
    RelativeLayout guideLayout;
    ImageView guideCloseImage;
    ImageView guidePageImage;
    int guidePage;
    ViewStub guideViewStub;

    private SubjectFilterPresenter subjectFilterPresenter;
    HomeFragment homeFragment;
    InterceptedEventRelativeLayout contentContainer;
    View.OnTouchListener contentTouchListener = new TabTouchListener(this);

    ImageView headbarMyButton;
    boolean haveNewMessage;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering here, before onCreateView starts the loads, lets the completion events reach
        // this fragment; onDestroy unregisters.
        EventBus.getDefault().register(this);
        subjectFilterPresenter = new SubjectFilterPresenter();
        CourserApplication.getAnalytics().onEvent("Home");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        // Inflating with a null parent means the layout params declared on the root element are
        // not applied.
        View rootView = inflater.inflate(R.layout.fragment_main_mainfragment, null);
        initViews(rootView);
        // Starts subject and filter loading; the loading state shown below stays until a
        // RefreshTabEvent or LoadSubjectCompletedEvent calls hideErrorView.
        HomeCoursesModel.getInstance().loadSubjectFromDB();
        HomeCoursesModel.getInstance().loadSubjectData();
        subjectFilterPresenter.getSubjectFilterCondition();
        showError(BaseErrorView.ErrorViewState.Loading);
        // The guide stub is inflated only when settings ask for it; initViews has already found
        // contentContainer, which initGuideView searches.
        if (AppSettings.getInstance(getContext()).shouldShowGuide()) {
            initGuideView();
        }
        return rootView;
    }

    private void initGuideView() {
        // A ViewStub can be inflated only once, so this runs only from onCreateView against the
        // newly inflated view tree.
        guideViewStub = (ViewStub) contentContainer.findViewById(R.id.first_guideVS);
        View container = guideViewStub.inflate();
        guideLayout = (RelativeLayout) container.findViewById(R.id.guideRL);
        guideCloseImage = (ImageView) container.findViewById(R.id.guideCloseIV);
        guidePageImage = (ImageView) container.findViewById(R.id.guidePageIV);
        guideLayout.setOnTouchListener(new TabTouchConsumer(this));
        guideCloseImage.setOnClickListener(new CloseClickListener(this));
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public void onEvent(NewMessageNotifyEvent event) {
        if (event != null) {
            haveNewMessage = event.haveNewMessage;
            // The flag is stored first and the icon update is posted to the main handler, so the
            // view change runs on the UI thread whichever thread posted the event.
            CourserApplication.getMainHandler().post(new MessageIconUpdater(this));
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    public void refreshHome() {
        if (homeFragment != null) {
            homeFragment.refreshFromTop();
        }
    }

    public void reloadHome() {
        if(homeFragment != null) {
            homeFragment.pausePopup();
        }
    }

    public void onEvent(RefreshDataEvent event) {
        // Only events keyed with this class's simple name are handled; events for other screens
        // are dropped.
        if (event != null && MainFragment.class.getSimpleName().equals(event.getEventKey())) {
            if (HomeCoursesModel.getInstance().getSubjects() == null) {
                HomeCoursesModel.getInstance().loadSubjectData();
            }
            if (GlobalData.getInstance().getmSubjectFilterData() == null) {
                subjectFilterPresenter.getSubjectFilterCondition();
            }
            // The home popup reloads only while the home page is the one showing.
            if (currentPosition == homeSubjectPosition && homeFragment != null) {
                homeFragment.showPopupAndLoad(false);
            }
        }
    }

    public void onEvent(GoToDefaultPageEvent event) {
        if (event != null && MainFragment.class.getSimpleName().equals(event.getEventKey())) {
            // Jumps to the first page only when the pager has child views, so a pager with nothing
            // laid out is left alone.
            if (viewPager.getChildCount() > 0) {
                viewPager.setCurrentItem(0);
            }
        }
    }

    public void onEvent(RefreshTabEvent event) {
        if (event != null) {
            hideErrorView();
            updateSubjectList();
        }
    }

    public void onEvent(LoadSubjectCompletedEvent event) {
        if (event != null) {
            hideErrorView();
            updateSubjectList();
        }
    }

    public void onEvent(SignInEvent event) {
        if (event != null) {
            // Clears the cached subjects and reloads them, returning the screen to the loading
            // state until the new list arrives.
            forceReload = true;
            HomeCoursesModel.getInstance().clearSubjects();
            HomeCoursesModel.getInstance().loadSubjectData();
            showError(BaseErrorView.ErrorViewState.Loading);
        }
    }

    public void onEvent(SignOutEvent event) {
        if (event != null) {
            forceReload = true;
            HomeCoursesModel.getInstance().clearSubjects();
            HomeCoursesModel.getInstance().loadSubjectData();
            showError(BaseErrorView.ErrorViewState.Loading);
        }
    }

    /**
     * Example: old list of 5 and new list of 5 that AppUtils.compare finds equal gives needRebuild
     * false, so only the indicator labels change and the existing fragments are kept. Sizes of 5
     * and 6, an empty old list, or forceReload set all lead to a full rebuild.
     */
    private void updateSubjectList() {
        boolean needRebuild = true;
        List<Subject> newSubjects = HomeCoursesModel.getInstance().getSubjects();
        if (!forceReload) {
            if (subjects == null || subjects.size() == 0) {
                needRebuild = true;
            } else if (newSubjects == null || newSubjects.size() != subjects.size()) {
                needRebuild = true;
            } else {
                needRebuild = !(AppUtils.compare(subjects, newSubjects));
            }
        } else {
            forceReload = false;
        }
        // The new list replaces the field before rebuilding so buildPageFragments reads it; a null
        // or empty list is swapped for the single default subject.
        this.subjects = newSubjects;
        if (needRebuild) {
            if (this.subjects == null || this.subjects.size() == 0) {
                createDefaultSubject();
            }
            buildPageFragments();
        } else {
            titleIndicator.setSubjectList(this.subjects);
        }
    }

    /**
     * Subject id 100 maps to the one HomeFragment, which is reused and reloaded across rebuilds;
     * every other subject gets a new SubFragment. Null entries are skipped without advancing
     * tmpPosition, so indices match fragment positions. Example: ids [100, 7, null, 9] give pages
     * [home, sub 7, sub 9] and homeSubjectPosition 0.
     */
    private void buildPageFragments() {
        if (subjects == null || subjects.size() == 0) {
            return;
        }
        int tmpPosition = 0;
        List<Fragment> tmpFragments = new ArrayList<Fragment>();
        for (Subject subject : subjects) {
            if (subject != null) {
                if (subject.video_subject_id == 100) {
                    if (homeFragment == null) {
                        homeFragment = new HomeFragment();
                    } else {
                        homeFragment.reloadWithLoading();
                    }
                    tmpFragments.add(homeFragment);
                    homeSubjectPosition = tmpPosition;
                } else {
                    SubFragment classFragment = new SubFragment();
                    Bundle args = new Bundle();
                    // For subject id 7 with mall_size 3 the filter string is
                    // "subject_id=7&mall_size=3".
                    args.putString("filterKey", "subject_id=" + subject.video_subject_id + "&mall_size=" + subject.mall_size);
                    args.putInt("filter_subject_id_Key", subject.video_subject_id);
                    classFragment.setArguments(args);
                    tmpFragments.add(classFragment);
                }
                tmpPosition++;
            }
        }
        fragments = tmpFragments;
        setupViewPager();
    }

    private void setupViewPager() {
        // A new adapter is built on every rebuild, using the child fragment manager because these
        // pages are nested in this fragment.
        pagerAdapter = new MainPagerAdapter(this,getChildFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);
        // Keeps one page on each side of the current page alive.
        viewPager.setOffscreenPageLimit(1);
        titleIndicator.setViewPager(viewPager);
        titleIndicator.setSubjectList(subjects);
        titleIndicator.setOnPageChangeListener(new MainPageChangeListener(this));
        ViewTreeObserver viewTreeObserver = titleIndicator.getViewTreeObserver();
        if (viewTreeObserver != null) {
            viewTreeObserver.addOnGlobalLayoutListener(new GlobalLayoutListener(this));
        }
        // Every rebuild resets the pager to the first page without a scroll animation.
        viewPager.setCurrentItem(0,false);
    }

    private void initViews(View rootView) {
        tabBar = (TabBar) rootView.findViewById(R.id.mainfragment_tab_bar);
        // Tab selections go to whatever MainActivity.instance refers to when the view is created.
        tabBar.setTabSelectedListener(MainActivity.instance);

        tabEditView = (TabEditView) rootView.findViewById(R.id.mainfragment_tabeditview_container);
        tabEditGrid = (DragGridView) rootView.findViewById(R.id.tabeditview_dragGridView);
        tabEditGrid.setChangeTipListener(this);
        tabEditGrid.setOnItemClickListener(this);
        tabEditIndicator = (TextView) rootView.findViewById(R.id.tabeditview_indicator);

        searchButtonContainer = rootView.findViewById(R.id.mainfragment_search_button_container);
        searchButtonContainer.setOnClickListener(new SearchClickListener(this));

        rootView.findViewById(R.id.home_headbar_my_container).setOnClickListener(
                new OpenMessagesClickListener(this));
        oneTimeLayout = rootView.findViewById(R.id.one_timeRL);

        arrowContainer = rootView.findViewById(R.id.mainfragment_arrow);
        arrowImage = (ImageView) rootView.findViewById(R.id.mainfragment_arrow_image);
        arrowContainer.setOnClickListener(new MenuToggleClickListener(this));
        RelativeLayout.LayoutParams errorViewParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // A bottom margin equal to the tab bar height keeps the error view from covering the tab
        // bar.
        errorViewParams.bottomMargin = getHostActivity().getResources()
                .getDimensionPixelSize(R.dimen.view_shared_tabbar_height);
        addErrorView((ViewGroup) rootView, errorViewParams);
        titleIndicator = (HomeTitlePageIndicator) rootView.findViewById(R.id.mainfragment_indicator);
        viewPager = (CustomViewPager) rootView.findViewById(R.id.mainfragment_viewpager);
        contentContainer = (InterceptedEventRelativeLayout) rootView.findViewById(R.id.mainfragment_content_container);
        // Interception starts off, so touches pass through to the container's children.
        contentContainer.setInterceptEvent(false);
        contentContainer.setOnTouchListener(contentTouchListener);

        // While the guide is active, the pager is put in guide state, the menu arrow is hidden and
        // the one-time layout is shown. Otherwise the tab bar is brought to the front so it draws
        // above its siblings.
        if (AppSettings.getInstance(CourserApplication.getAppContext()).shouldShowGuide()) {
            viewPager.setGuideState(true);
            arrowContainer.setVisibility(View.INVISIBLE);
            oneTimeLayout.setVisibility(View.VISIBLE);
        } else {
            viewPager.setGuideState(false);
            arrowContainer.setVisibility(View.VISIBLE);
            tabBar.bringToFront();
        }
        headbarMyButton = (ImageView) contentContainer.findViewById(R.id.home_headbar_my_btn);
    }

    /**
     * Builds a one-entry list using id 100, which buildPageFragments turns into the HomeFragment,
     * so a rebuild always has at least the home page.
     */
    private void createDefaultSubject() {
        subjects = new ArrayList<Subject>();
        Subject subject = new Subject();
        subject.video_subject_name = "推荐";
        subject.video_subject_id = 100;
        subjects.add(0, subject);
    }

    /**
     * Subjects with id 100 or 101 are passed to the grid as invalid positions; for ids [100, 101,
     * 5] that list is [0, 1].
     */
    final void showTabEditor() {
        CourserApplication.getAnalytics().onEvent("ManageSubject");

        if (tabEditView != null) {

            List<Integer> invalidePosition = new ArrayList<Integer>();
            for (int i = 0; i < subjects.size(); i++) {
                if (subjects.get(i).getSubjectId() == 100 || subjects.get(i).getSubjectId() == 101) {
                    invalidePosition.add(i);
                }
            }
            tabEditGrid.setInvalidePosition(invalidePosition);

            // This local copy shadows the field, so dragging in the grid reorders only the copy
            // until onItemClick commits it.
            List<Subject> subjects = new ArrayList<Subject>();
            for (Subject s : this.subjects) {
                subjects.add(s);
            }
            tabEditAdapter = new DragSubjectAdapter(getHostActivity(), subjects, subjects.get(currentPosition));
            tabEditGrid.setAdapter(tabEditAdapter);
            tabEditView.setVisibility(View.VISIBLE);
            // The editor grows from height 0 to the full screen height over 100 ms, speeding up as
            // it goes.
            ValueAnimator animator = createAnimator(tabEditView, 0, CourserApplication.getScreenHeight());
            animator.setInterpolator(new AccelerateInterpolator());
            animator.start();

            // The arrow turns 180 degrees about its centre, and fillAfter keeps it turned once the
            // animation ends.
            RotateAnimation animation = new RotateAnimation(0, 180, Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f);
            animation.setFillAfter(true);
            animation.setDuration(100);
            arrowImage.startAnimation(animation);
        }
    }

    final void hideTabEditor() {
        // Shrinks the editor from its current measured height to 0.
        ValueAnimator animator = createAnimator(tabEditView, tabEditView.getHeight(), 0);
        animator.addListener(new HideOnAnimationEndListener(this));
        animator.start();

        // Turns the arrow back from 180 to 0 degrees to undo the rotation from showTabEditor.
        RotateAnimation animation = new RotateAnimation(180, 0, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setFillAfter(true);
        animation.setDuration(100);
        arrowImage.startAnimation(animation);
    }

    @Override
    public void onChangeTip() {
        tabEditIndicator.setText("完成");
        tabEditIndicator.setTextColor(getResources().getColor(R.color.myorder_order_status_text_color));
        tabEditIndicator.setClickable(true);
        tabEditIndicator.setOnClickListener(new EditModeClickListener(this));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int i, long l) {
        CourserApplication.getAnalytics().onEvent("ClickSubject");
        switch (parent.getId()) {
            case R.id.tabeditview_dragGridView:
                CourserApplication.getAnalytics().onEvent("TabDone");

                hideTabEditor();
                // Returns the indicator to its idle, non-clickable text and colour.
                tabEditIndicator.setText("长按拖动");
                tabEditIndicator.setTextColor(Color.parseColor("#526373"));
                tabEditIndicator.setClickable(false);
                HomeCoursesModel.getInstance().setSubjects(tabEditAdapter.getSubjects());
                HomeCoursesModel.getInstance().setDBSubjects(tabEditAdapter.getSubjects());
                HomeCoursesModel.getInstance().cacheSubjectIntoDB();
                EventBus.getDefault().post(RefreshTabEvent.build(MainFragment.class.getSimpleName()));
                viewPager.setCurrentItem(i);
                break;
        }
    }

    /**
     * Animates an int from startHeight to endHeight over 100 ms, and the listener applies each value
     * as view's height.
     */
    private ValueAnimator createAnimator(View view, int startHeight, int endHeight) {
        // The update listener applies each animated value to the view's height.
        ValueAnimator animator = ValueAnimator.ofInt(new int[]{startHeight, endHeight});
        animator.addUpdateListener(new HeightAnimatorUpdateListener(this, view));
        animator.setDuration(100L);
        return animator;
    }

    @Override
    public boolean onBackPressed() {
        // Back is consumed only while the tab editor is visible; otherwise the host handles it.
        if (tabEditView.getVisibility() == View.VISIBLE) {
            hideTabEditor();
            return true;
        }
        return false;
    }

    /**
     * Pages 1 to 3 swap the guide image, and page 3 also hides the close button. Any other page
     * number dismisses the guide. Events are ignored once guideEnabled is false or the guide has
     * been dismissed.
     */
    public void onEvent(GuideChangePage guidePage) {
        if (guidePage != null && guideEnabled && !guideDismissed) {
            this.guidePage = guidePage.getPage();
            switch (this.guidePage) {
                case 1:
                    guidePageImage.setBackground(getResources().getDrawable(R.drawable.guide_1));
                    break;
                case 2:
                    guidePageImage.setBackground(getResources().getDrawable(R.drawable.guide_2));
                    break;
                case 3:
                    guidePageImage.setBackground(getResources().getDrawable(R.drawable.guide_3));
                    guideCloseImage.setVisibility(View.GONE);
                    break;
                default:
                    hideGuide();
                    break;
            }
        }
    }

    /**
     * Each guide view is null-checked because those views exist only if initGuideView ran.
     * guideDismissed is set so later page events are ignored, and the pager leaves guide state
     * before the current package version is saved to settings.
     */
    final void hideGuide() {
        if (arrowContainer != null) {
            arrowContainer.setVisibility(View.VISIBLE);
        }
        if (oneTimeLayout != null) {
            oneTimeLayout.setVisibility(View.GONE);
        }
        guideDismissed = true;
        if (guideCloseImage != null) {
            guideCloseImage.setVisibility(View.GONE);
        }
        if (guidePageImage != null) {
            guidePageImage.setVisibility(View.GONE);
        }
        if (guideViewStub != null) {
            guideViewStub.setVisibility(View.GONE);
        }
        if (guideLayout != null) {
            guideLayout.setVisibility(View.GONE);
        }
        viewPager.setGuideState(false);
        AppSettings.getInstance(CourserApplication.getAppContext())
                .setVersionGuide(DeviceUtils.getPackageVersion(CourserApplication.getAppContext()));
    }
}
