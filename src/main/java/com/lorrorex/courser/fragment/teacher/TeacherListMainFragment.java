/*
 * Shows a tab bar, a title indicator and a pager of teacher lists with one page per subject, plus
 * a drop-down editor for reordering those subjects. Subject data comes from the
 * TeacherSubjectModel singleton. Loads are started when the view is created, on sign-in or
 * sign-out and on keyed refresh requests, and each completion arrives as an EventBus event that
 * calls updateSubjects. updateSubjects either rebuilds the pages through buildFragments and
 * setupViewPager or only refreshes the indicator titles. Reordering in the editor writes the new
 * order back to the model and posts a RefreshTabEvent, which returns through the same path.
 */
package com.lorrorex.courser.fragment.teacher;

import android.animation.ValueAnimator;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.lorrorex.courser.adapter.shared.DragTeacherSubjectAdapter;
import com.lorrorex.courser.bean.GoToDefaultPageEvent;
import com.lorrorex.courser.bean.LoadTeacherSubjectCompletedEvent;
import com.lorrorex.courser.bean.NewMessageNotifyEvent;
import com.lorrorex.courser.bean.RefreshDataEvent;
import com.lorrorex.courser.bean.RefreshTabEvent;
import com.lorrorex.courser.bean.SignInEvent;
import com.lorrorex.courser.bean.SignOutEvent;
import com.lorrorex.courser.fragment.shared.BaseFragment;
import com.lorrorex.courser.model.TeacherSubjectModel;
import com.lorrorex.courser.model.contact.Subject;
import com.lorrorex.courser.model.contact.TeacherSubject;
import com.lorrorex.courser.util.AppUtils;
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

/**
 * 授课老师列表Fragment
 */
public class TeacherListMainFragment extends BaseFragment implements AdapterView.OnItemClickListener, DragGridView.ChangeTipListener {

    private final static int MAX_SUBJECT_COUNT = 6;
    CustomViewPager viewPager;
    List<Fragment> fragments;
    List<TeacherSubject> teacherSubjects;//当前在用的科目
    private List<Subject> subjects;//全部科目
    private CommonFragmentPagerAdapter pagerAdapter;
    private TabBar tabBar;
    HomeTitlePageIndicator pageIndicator;
    InterceptedEventRelativeLayout contentContainer;
    private View arrowView;
    private ImageView arrowImage;
    DragTeacherSubjectAdapter dragGridAdapter;
    private DragGridView dragGridView;
    TabEditView tabEditView;
    TextView tabIndicator;
    /**
     * Used as an index into teacherSubjects when the editor opens, so it must stay within that
     * list's range.
     */
    int selectedPosition;
    private boolean needsReload;//登录状态变化后，需要强制重建页面
    private int pendingPosition = -1;
    ImageView headbarMyButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so events are delivered from creation to
        // destruction, including before onCreateView has set up the views.
        EventBus.getDefault().register(this);
        CourserApplication.getAnalytics().onEvent("TeacherList");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_teacher_teacherslistfragment, null);
        initViews(rootView);
        // The result arrives as LoadTeacherSubjectCompletedEvent, which hides this loading state
        // and builds the pages.
        TeacherSubjectModel.getInstance().loadSubjectData();
        showError(BaseErrorView.ErrorViewState.Loading);
        return rootView;
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    @SuppressWarnings("unused")
    public void onEvent(NewMessageNotifyEvent event) {
        if (event != null) {
            showMessageDot(event.haveNewMessage);
        }
    }

    public void showMessageDot(final boolean shown) {
        // Posting to the main handler makes the icon update run on the main thread, whatever
        // thread delivered the event.
        CourserApplication.getMainHandler().post(new MessageIconUpdater(this, shown));
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @SuppressWarnings("unused")
    public void onEvent(RefreshDataEvent event) {
        if (event != null) {
            // Only refresh requests keyed with this class's simple name are handled; requests for
            // other screens are ignored.
            if (TeacherListMainFragment.class.getSimpleName().equals(event.getEventKey())) {
                TeacherSubjectModel.getInstance().loadSubjectData();
            }
        }
    }

    @SuppressWarnings("unused")
    public void onEvent(RefreshTabEvent event) {
        // Handled whatever the event key; onItemClick posts this after saving a new subject order.
        if (event != null) {
            hideErrorView();
            updateSubjects();
        }
    }

    @SuppressWarnings("unused")
    public void onEvent(GoToDefaultPageEvent event) {
        if (event != null) {
            if (TeacherListMainFragment.class.getSimpleName().equals(event.getEventKey())) {
                // Jumping to the first page is skipped while the pager has no child views, such as
                // before any subjects have loaded.
                if (viewPager.getChildCount() > 0) {
                    viewPager.setCurrentItem(0);
                }
            }
        }
    }

    /**
     * 加载老师科目数据完毕.
     */
    @SuppressWarnings("unused")
    public void onEvent(LoadTeacherSubjectCompletedEvent event) {
        if (event != null) {
            hideErrorView();
            updateSubjects();
        }
    }


    @SuppressWarnings("unused")
    public void onEvent(SignInEvent event) {
        if (event != null) {
            // Forces the next updateSubjects call to rebuild the pages, even if the new account's
            // subjects match the old list.
            needsReload = true;

            //如果账号发生了切换，就把原老师列表清空，同时发起一次重新加载
            TeacherSubjectModel.getInstance().clearSubjects();
            TeacherSubjectModel.getInstance().loadSubjectData();
            showError(BaseErrorView.ErrorViewState.Loading);
        }
    }

    @SuppressWarnings("unused")
    public void onEvent(SignOutEvent event) {
        if (event != null) {
            needsReload = true;

            //如果登出了，就把原老师列表清空，同时发起一次重新加载
            TeacherSubjectModel.getInstance().clearSubjects();
            TeacherSubjectModel.getInstance().loadSubjectData();
            showError(BaseErrorView.ErrorViewState.Loading);
        }
    }

    private void updateSubjects() {
        boolean needsUpdate = true;
        List<TeacherSubject> teacherSubjectList = TeacherSubjectModel.getInstance().getTeacherSubjects();
        // A pending reload is consumed here, so it forces exactly one rebuild.
        if (needsReload) {
            needsReload = false;
        } else {
            if (teacherSubjects != null && teacherSubjectList != null) {
                // The rebuild is skipped only when the old list is non-empty, has the same size as
                // the new one and AppUtils.compare accepts them. For example, three shown subjects
                // and the same three from the model only refresh the indicator titles. A null
                // model list always leads to a rebuild.
                if (teacherSubjects.size() != 0 && teacherSubjectList.size() == teacherSubjects.size() && AppUtils.compare(teacherSubjects, teacherSubjectList)) {
                    needsUpdate = false;
                }
            }
        }
        // The model's list is held by reference. When it is null or empty, addDefaultSubject
        // replaces it with a new one-item list, so the model's list is left as it was. If the
        // model is still empty next time, the sizes differ (1 vs 0) and the default page is
        // rebuilt.
        teacherSubjects = teacherSubjectList;
        if (needsUpdate) {
            if (teacherSubjects == null || teacherSubjects.size() == 0) {
                addDefaultSubject();//以"推荐"作为虚拟科目
            }
            buildFragments();
        } else {
            // The subjects are unchanged, so the existing pages are kept and only the indicator's
            // titles are reset.
            pageIndicator.setTeacherSubjectList(teacherSubjects);
        }
    }

    private void buildFragments() {
        if (teacherSubjects != null && teacherSubjects.size() != 0) {
            List<Fragment> fragments = new ArrayList<>();
            int count = 0;
            for (TeacherSubject subject : teacherSubjects) {
                // A null entry gets no page.
                if (subject == null) {
                    continue;
                }
                TeacherListFragment fragment = new TeacherListFragment();
                Bundle args = new Bundle();
                // Each page filters its teacher list by subject id; for example, id 5000 gives
                // filterKey "subject_id=5000".
                args.putString("filterKey", "subject_id=" + subject.teacher_subject_id);
                fragment.setArguments(args);
                fragments.add(fragment);
                count++;
            }
            this.fragments = fragments;
            setupViewPager();
        }
    }

    private void setupViewPager() {
        // A new adapter replaces any earlier one, and the last line returns the pager to the first
        // page without animation.
        pagerAdapter = new TeacherFragmentPagerAdapter(this, getChildFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);
        // Keeps one page on each side of the current page alive.
        viewPager.setOffscreenPageLimit(1);
        pageIndicator.setViewPager(viewPager);
        pageIndicator.setTeacherSubjectList(teacherSubjects);
        pageIndicator.setOnPageChangeListener(new TeacherPageChangeListener(this));
        ViewTreeObserver observer = pageIndicator.getViewTreeObserver();
        if (observer != null) {
            observer.addOnGlobalLayoutListener(new GlobalLayoutListener(this));
        }
        viewPager.setCurrentItem(0, false);
    }


    private void initViews(View rootView) {

        tabBar = (TabBar) rootView.findViewById(R.id.teacherlistfragment_tab_bar);
        // Tab selections are handled by the MainActivity held in its static instance field.
        tabBar.setTabSelectedListener(MainActivity.instance);
        RelativeLayout.LayoutParams errorViewParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        // The bottom margin equals the tab bar height, so the error view leaves the tab bar
        // uncovered. The bringToFront call below also keeps the tab bar drawn above it.
        errorViewParams.bottomMargin = getHostActivity().getResources().getDimensionPixelSize(R.dimen.view_shared_tabbar_height);
        //添加错误视图
        addErrorView((ViewGroup) rootView, errorViewParams);

        pageIndicator = (HomeTitlePageIndicator) rootView.findViewById(R.id.teacherlistfragment_indicator);
        viewPager = (CustomViewPager) rootView.findViewById(R.id.teacherlistfragment_viewpager);
        contentContainer = (InterceptedEventRelativeLayout) rootView.findViewById(R.id.teacherlistfragment_content_container);
        // Starts with touch interception off; touches on the container also reach touchListener.
        contentContainer.setInterceptEvent(false);
        contentContainer.setOnTouchListener(touchListener);
        tabEditView = (TabEditView) rootView.findViewById(R.id.teacherlistfragment_tabeditview_container);
        dragGridView = (DragGridView) rootView.findViewById(R.id.tabeditview_dragGridView);
        // The grid reports a reorder through showDoneState and an item tap through onItemClick.
        dragGridView.setChangeTipListener(this);
        dragGridView.setOnItemClickListener(this);

        tabIndicator = (TextView) rootView.findViewById(R.id.tabeditview_indicator);
        arrowView = rootView.findViewById(R.id.teacherlistfragment_arrow);
        arrowImage = (ImageView) rootView.findViewById(R.id.teacherlistfragment_arrow_image);
        arrowView.setOnClickListener(new ArrowClickListener(this));
        tabBar.bringToFront();
        headbarMyButton = (ImageView) rootView.findViewById(R.id.home_headbar_my_btn);
        // Posted so PostInitRunnable runs after the current main-thread task, that is, after this
        // view has been created and returned.
        CourserApplication.getMainHandler().post(new PostInitRunnable(this));
        rootView.findViewById(R.id.home_headbar_my_container).setOnClickListener(new HeadbarMyClickListener(this));

    }

    private void addDefaultSubject() {
        // The default list holds one entry with id 5000, which showTabEditor marks as an invalid
        // grid position.
        teacherSubjects = new ArrayList<TeacherSubject>();
        TeacherSubject subject = new TeacherSubject();
        subject.teacher_subject_name = "推荐";
        subject.teacher_subject_id = 5000;
        teacherSubjects.add(0, subject);
    }


    final void showTabEditor() {
        CourserApplication.getAnalytics().onEvent("ManageSubject");
        if (tabEditView != null) {
            // Each position whose subject id is 5000 or 100 is passed to the grid as invalid.
            List<Integer> invalideItems = new ArrayList();
            for (int i = 0; i < teacherSubjects.size(); i++) {
                //subjectId为5000或100的位置标记为无效位置
                if (teacherSubjects.get(i).getSubjectId() == 5000 || teacherSubjects.get(i).getSubjectId() == 100) {
                    invalideItems.add(i);
                }
            }
            dragGridView.setInvalidePosition(invalideItems);
            // The grid adapter gets its own copy of the list, so dragging does not reorder
            // teacherSubjects; the new order is saved only in onItemClick.
            List<TeacherSubject> allSubjects = new ArrayList<>();

            for (TeacherSubject subject : teacherSubjects) {
                allSubjects.add(subject);
            }
            // The subject at selectedPosition is passed as the adapter's highlighted subject.
            dragGridAdapter = new DragTeacherSubjectAdapter(getHostActivity(), allSubjects, allSubjects.get(selectedPosition));
            dragGridView.setAdapter(dragGridAdapter);
            tabEditView.setVisibility(View.VISIBLE);
            // The editor grows from 0 to the full screen height in 100 ms.
            ValueAnimator animator = createHeightAnimator(tabEditView, 0, CourserApplication.getScreenHeight());
            animator.setInterpolator(new AccelerateInterpolator());
            animator.start();

            RotateAnimation animation = new RotateAnimation(0.0f, 180.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            // fillAfter keeps the arrow turned by 180 degrees after the animation, until
            // hideTabEditor turns it back.
            animation.setFillAfter(true);
            animation.setDuration(100);
            arrowImage.startAnimation(animation);

        }
    }


    /**
     * * 隐藏悬浮框
     */
    final void hideTabEditor() {
        // Shrinks from the editor's current height to 0; the end of the animation is handled by
        // TabAnimationEndListener.
        ValueAnimator animator = createHeightAnimator(tabEditView, tabEditView.getHeight(), 0);
        animator.addListener(new TabAnimationEndListener(this));
        animator.start();

        RotateAnimation animation = new RotateAnimation(180.0f, 0.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setFillAfter(true);
        animation.setDuration(100);
        arrowImage.startAnimation(animation);

    }

    @Override
    public void showDoneState() {
        // Called through DragGridView.ChangeTipListener; turns the hint into a clickable done
        // label whose clicks go to TabDoneClickListener.
        tabIndicator.setText("完成");
        tabIndicator.setTextColor(getResources().getColor(R.color.myorder_order_status_text_color));
        tabIndicator.setClickable(true);
        tabIndicator.setOnClickListener(new TabDoneClickListener(this));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        CourserApplication.getAnalytics().onEvent("ClickSubject");
        // Only taps on the editor grid are handled; such a tap closes the editor and saves the
        // order shown.
        switch (parent.getId()) {
            case R.id.tabeditview_dragGridView:
                CourserApplication.getAnalytics().onEvent("TabDone");
                hideTabEditor();
                tabIndicator.setText("长按拖动");
                tabIndicator.setTextColor(Color.parseColor("#526373"));
                tabIndicator.setClickable(false);

                //保存新的科目顺序，再通过RefreshTabEvent事件刷新TeacherListMainFragment
                List<TeacherSubject> orderedSubjects = dragGridAdapter.getSubjects();
                TeacherSubjectModel.getInstance().setTeacherSubjects(orderedSubjects);
                TeacherSubjectModel.getInstance().syncTeacherToHome(orderedSubjects);
                // EventBus runs plain onEvent handlers on the posting thread before post returns,
                // so updateSubjects runs first. If the order changed, the pages are rebuilt and
                // set to page 0, and the next line then moves to the tapped position.
                EventBus.getDefault().post(RefreshTabEvent.build(TeacherListMainFragment.class.getSimpleName()));
                viewPager.setCurrentItem(position);
                break;
            default:
                break;
        }
    }

    private ValueAnimator createHeightAnimator(final View view, int start, int end) {
        // Animates an int from start to end over 100 ms; TabAnimationUpdateListener receives each
        // value along with the view.
        ValueAnimator animator = ValueAnimator.ofInt(start, end);
        animator.addUpdateListener(new TabAnimationUpdateListener(this, view));
        animator.setDuration(100);
        return animator;
    }

    @Override
    public boolean onBackPressed() {
        // Back closes a visible editor and consumes the event; otherwise false is returned so the
        // caller handles it.
        if (tabEditView.getVisibility() == View.VISIBLE) {
            hideTabEditor();
            return true;
        }
        return false;
    }

    /**
     * Created during construction, before initViews attaches it to contentContainer.
     */
    View.OnTouchListener touchListener = new TouchInterceptListener(this);
}
