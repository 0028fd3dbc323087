/*
 * Hosts a pager with one InvitationFragment page per subject from InviationSubjectsModel. It
 * registers with EventBus in onCreate and unregisters in onDestroy; view creation, sign-in and
 * sign-out start a subject load behind a loading view, and a LoadSubjectCompletedEvent or
 * RefreshTabEvent then calls updateTabs. updateTabs rebuilds the child fragments and pager unless
 * the subject list is unchanged and no reload was forced, in which case only the indicator titles
 * are updated. PageChangeListener reads the subjects, fragments and currentPage fields by page
 * position.
 */
package com.lorrorex.courser.fragment.invitation;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.CourserApplication;
import com.lorrorex.courser.adapter.shared.CommonFragmentPagerAdapter;
import com.lorrorex.courser.bean.GoToDefaultPageEvent;
import com.lorrorex.courser.bean.LoadSubjectCompletedEvent;
import com.lorrorex.courser.bean.RefreshDataEvent;
import com.lorrorex.courser.bean.RefreshTabEvent;
import com.lorrorex.courser.bean.SignInEvent;
import com.lorrorex.courser.bean.SignOutEvent;
import com.lorrorex.courser.fragment.shared.BaseFragment;
import com.lorrorex.courser.model.InviationSubjectsModel;
import com.lorrorex.courser.model.contact.Subject;
import com.lorrorex.courser.util.AppUtils;
import com.lorrorex.courser.view.shared.HomeTitlePageIndicator;
import com.lorrorex.courser.view.shared.error.BaseErrorView;
import com.lorrorex.courser.view.widget.CustomViewPager;
import com.lorrorex.courser.view.widget.InterceptedEventRelativeLayout;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class InvitationMainFragment extends BaseFragment {
    private static final int MAX_TABS = 6;
    InterceptedEventRelativeLayout contentContainer;
    private CustomViewPager viewPager;
    HomeTitlePageIndicator indicator;
    private CommonFragmentPagerAdapter pagerAdapter;

    /**
     * When true, the next updateTabs rebuilds every page even if the subjects are unchanged; it is
     * set on view creation and on sign-in or sign-out, and cleared by updateTabs.
     */
    private boolean forceReload;
    private int lastPage = -1;
    LinearLayout backButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        CourserApplication.getAnalytics().onEvent("Home");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {


        View view = inflater.inflate(R.layout.fragment_invitation_main_fragment, null);
        initViews(view);
        // Set before starting the load, so the first completion always builds the pages.
        forceReload = true;
        InviationSubjectsModel.getInstance().loadSubjectData();
        showError(BaseErrorView.ErrorViewState.Loading);
        return view;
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

    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public boolean onBackPressed() {
        return false;
    }


    public void onEvent(RefreshDataEvent event) {
        // Reloads only for events keyed with this class's simple name, and only while the model
        // has no subjects.
        if ((event != null) && InvitationMainFragment.class.getSimpleName().equals(event.getEventKey()) && InviationSubjectsModel.getInstance().getSubjects() == null) {
            InviationSubjectsModel.getInstance().loadSubjectData();
        }
    }

    public void onEvent(GoToDefaultPageEvent event) {
        // Switches to the first page only when the pager already has child views.
        if ((event != null) && InvitationMainFragment.class.getSimpleName().equals(event.getEventKey()) && viewPager.getChildCount() > 0) {
            viewPager.setCurrentItem(0);
        }
    }


    public void onEvent(RefreshTabEvent refreshTabEvent) {
        if (refreshTabEvent != null) {
            hideErrorView();
            updateTabs();
        }
    }

    public void onEvent(LoadSubjectCompletedEvent event) {
        if (event != null) {
            hideErrorView();
            updateTabs();
        }
    }

    public void onEvent(SignInEvent event) {
        if (event != null) {
            // Clearing the model's subjects and forcing a reload means the completion rebuilds
            // every page rather than comparing against the old list.
            forceReload = true;
            InviationSubjectsModel.getInstance().clearSubjects();
            InviationSubjectsModel.getInstance().loadSubjectData();
            showError(BaseErrorView.ErrorViewState.Loading);
        }
    }

    public void onEvent(SignOutEvent event) {
        if (event != null) {
            forceReload = true;
            InviationSubjectsModel.getInstance().clearSubjects();
            InviationSubjectsModel.getInstance().loadSubjectData();
            showError(BaseErrorView.ErrorViewState.Loading);
        }
    }

    /**
     * Written by updateTabs and read by PageChangeListener to find the subject for a page.
     */
    List<Subject> subjects;
    /**
     * Child pages built from the subjects and read by PageChangeListener to tell each page whether
     * it is visible.
     */
    List<Fragment> fragments;

    /**
     * Without a forced reload, pages are kept only when the old list is non-empty, the new list
     * has the same size and AppUtils.compare matches them; for example three old and three
     * matching new subjects only update the indicator, while any change rebuilds.
     */
    private void updateTabs() {
        boolean reloadFragments = true;
        List<Subject> tempSubjects = InviationSubjectsModel.getInstance().getSubjects();
        if (!forceReload) {
            if (subjects != null && subjects.size() != 0 && tempSubjects != null && tempSubjects.size() == subjects.size() && AppUtils.compare(subjects, tempSubjects)) {
                reloadFragments = false;
            }
        } else {
            forceReload = false;
        }
        subjects = tempSubjects;

        if (reloadFragments) {
            // An empty or missing list is replaced by a single default subject, so the pager
            // always gets at least one page.
            if (subjects == null || subjects.size() == 0) {
                addDefaultSubject();
            }
            buildFragments();
        } else {
            indicator.setSubjectList(subjects);
        }
    }

    private void buildFragments() {
        if (subjects == null || subjects.size() == 0) {
            return;
        }
        int count = 0;
        List<Fragment> outputFragments = new ArrayList<>();
        // Null subjects are skipped; each other subject gets a new InvitationFragment whose filter
        // key is "subject_id=" plus its id, for example "subject_id=12", along with the numeric
        // id.
        for (Subject subject : subjects) {
            if (subject != null) {
                Bundle data = new Bundle();
                Fragment subFragment = new InvitationFragment();
                data.putString(InvitationFragment.FILTER_KEY, "subject_id=" + subject.video_subject_id);
                data.putInt(InvitationFragment.FILTER_SUBJECT_ID_KEY, subject.video_subject_id);
                subFragment.setArguments(data);
                outputFragments.add(subFragment);
                count++;
            }
        }
        fragments = outputFragments;
        setupViewPager();
    }

    private void setupViewPager() {
        // A new adapter is built on every rebuild; the offscreen limit of 1 keeps each
        // neighbouring page alive, and the pager then jumps to page 0 without animation.
        pagerAdapter = new InvitationMainPagerAdapter(this, getChildFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOffscreenPageLimit(1);
        indicator.setViewPager(viewPager);
        indicator.setSubjectList(subjects);

        indicator.setOnPageChangeListener(new PageChangeListener(this));
        ViewTreeObserver viewTree = indicator.getViewTreeObserver();
        if (viewTree != null) {
            viewTree.addOnGlobalLayoutListener(new MainLayoutListener(this));
        }
        viewPager.setCurrentItem(0, false);
    }

    private void initViews(View view) {
        android.view.ViewGroup.LayoutParams params = new android.view.ViewGroup.LayoutParams(
                android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.MATCH_PARENT);
        RelativeLayout.LayoutParams rlParams = new RelativeLayout.LayoutParams(params);
        // The error view fills the fragment except for a bottom margin equal to the shared tab bar
        // height.
        int marginBottom = getHostActivity().getResources().getDimensionPixelSize(
                R.dimen.view_shared_tabbar_height);
        rlParams.bottomMargin = marginBottom;
        addErrorView((ViewGroup) view, rlParams);

        indicator = (HomeTitlePageIndicator) view.findViewById(R.id.mainfragment_indicator);
        viewPager = (CustomViewPager) view.findViewById(R.id.mainfragment_viewpager);
        contentContainer = (InterceptedEventRelativeLayout) view
                .findViewById(R.id.mainfragment_content_container);
        // The content container starts with event interception turned off.
        contentContainer.setInterceptEvent(false);
        contentContainer.setOnTouchListener(touchListener);
        backButton = (LinearLayout) view.findViewById(R.id.mainfragment_back);
        backButton.setOnClickListener(new BackClickListener(this));
    }

    View.OnTouchListener touchListener = new MainTouchListener(this);

    /**
     * Written by PageChangeListener each time a page is selected.
     */
    int currentPage;

    /**
     * Replaces subjects with one entry that has a fixed display name and id 100, which
     * buildFragments turns into the filter key "subject_id=100".
     */
    private void addDefaultSubject() {
        subjects = new ArrayList<>();
        Subject subject = new Subject();
        subject.video_subject_name = "推荐";
        subject.video_subject_id = 100;
        subjects.add(0, subject);
    }

}
