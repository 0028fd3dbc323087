/*
 * Shows a teacher's course list under a tab bar of filter tabs and a sort tab. onCreate takes the
 * teacher id from the intent or the globally selected teacher, and finishes if neither gives one.
 * Otherwise it installs a fragment chosen by the entry flag, builds the ExpandTabView and its
 * popup views, sets the title, and binds listeners. A tab pick comes back through onTabSelected.
 * That method updates the tab label and has a TeacherVideoListFragment apply selectedFilterIndex
 * and selectedSortIndex.
 */
package com.lorrorex.courser.activity.teacher;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.activity.shared.BaseActivity;
import com.lorrorex.courser.bean.SubjectWindowsEvent;
import com.lorrorex.courser.fragment.shared.BaseFragment;
import com.lorrorex.courser.fragment.teacher.TeacherRoleVideoListFragment;
import com.lorrorex.courser.fragment.teacher.TeacherVideoListFragment;
import com.lorrorex.courser.model.GlobalData;
import com.lorrorex.courser.view.expandtab.ExpandTabView;
import com.lorrorex.courser.view.expandtab.FirstLevelSearchView;

import java.util.ArrayList;

/**
 * 讲师课程列表
 *
 */
public class TeacherVideoListActivity extends BaseActivity {

    /**
     * 是否进入从教师相关信息入口进入
     */
    public static final String JUMP_FROM_TEACHER_ROLE = "jumpFromTeacherRole";
    /**
     * Set only when a teacher id was found.
     */
    BaseFragment fragment;
    private boolean isFromTeacherRole = false;

    private View backContainer;
    private TextView titleView;

    private ExpandTabView expandTabView;
    private FirstLevelSearchView courseAllView;
    private FirstLevelSearchView courseFreeView;
    private FirstLevelSearchView courseLiveView;
    private FirstLevelSearchView courseOtherView;

    /**
     * Package-visible. bindListeners gives it a SortSelectListener.
     */
    FirstLevelSearchView sortView;

    /**
     * Tab labels, parallel to tabViews by index.
     */
    ArrayList<String> tabTitles;
    /**
     * The order of views here fixes the tab indices. indexOfTabView searches this list.
     */
    ArrayList<View> tabViews = new ArrayList<View>();

    /**
     * 当前选中筛选类型
     */
    int selectedFilterIndex = 0;
    /**
     * 当前选中排序类型
     */
    int selectedSortIndex = 0;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // -1 marks that no teacher id is known.
        int teacherId = -1;
        Intent startIntent = getIntent();
        if (startIntent != null) {
            teacherId = startIntent.getIntExtra("teacherId", -1);
            isFromTeacherRole = startIntent.getBooleanExtra(JUMP_FROM_TEACHER_ROLE, false);
        }
        // Falls back to the globally selected teacher when the intent has no id.
        if (teacherId == -1 && GlobalData.getInstance().getSelectedTeacher() != null) {
            teacherId = GlobalData.getInstance().getSelectedTeacher().teacher_id;
        }
        if (teacherId == -1) {
            // Finishes before any layout or views are built.
            finish();
        } else {
            setContentView(R.layout.activity_teacher_videolistactivity);
            if (isFromTeacherRole){
                fragment = new TeacherRoleVideoListFragment();
            }else{
                fragment = new TeacherVideoListFragment();
            }

            Bundle bundle = new Bundle();
            bundle.putInt("teacherId" , teacherId);
            fragment.setArguments(bundle);
            getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragment).commitAllowingStateLoss();

            // initViews must run first, because bindListeners uses expandTabView and sortView,
            // which it creates.
            initViews();
            updateTitle();
            bindListeners();
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The fragment is told first. super still runs, so the default back handling is kept.
            fragment.onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    private void initViews() {
        backContainer = findViewById(R.id.header_bar_back_container);
        titleView = (TextView) findViewById(R.id.header_bar_title);
        backContainer.setOnClickListener(new VideoListBackClickListener(this));

        expandTabView = (ExpandTabView) findViewById(R.id.teacher_expandtab_view);
        expandTabView.setShowSelectedMageview(true);

        // 各个搜索条件栏目下的布局
        courseAllView = new FirstLevelSearchView(this, FirstLevelSearchView.ViewType.View_Course_All);
        courseFreeView = new FirstLevelSearchView(this, FirstLevelSearchView.ViewType.View_Course_Gratis);
        courseLiveView = new FirstLevelSearchView(this, FirstLevelSearchView.ViewType.View_Course_Live);
        courseOtherView = new FirstLevelSearchView(this, FirstLevelSearchView.ViewType.View_Course_Other);
        // Labels and values are parallel arrays: "默认" maps to 0, "最热" to 1 and "最新" to 2.
        sortView = new FirstLevelSearchView(this, new String[] { "默认", "最热", "最新" }, new Integer[] { 0, 1, 2 }, FirstLevelSearchView.ViewType.View_Course_Rule);

        // Tab indices: 0 all, 1 free, 2 live, 3 sort.
        tabViews.add(courseAllView);
        tabViews.add(courseFreeView);
        tabViews.add(courseLiveView);
        tabViews.add(sortView);

        tabTitles = new ArrayList<String>();
        tabTitles.add("全部");
        tabTitles.add("免费");
        tabTitles.add("收费");
        // The sort tab has an empty title.
        tabTitles.add("");

        expandTabView.setData(tabTitles, tabViews);
        expandTabView.setTabText("全部", 0);
        expandTabView.setTabText("免费", 1);
        expandTabView.setTabText("收费",  2);
        expandTabView.setTabText("", 3);
    }

    private void updateTitle() {
        // The title is set only for non-role entries with a selected teacher. Otherwise the
        // layout's own title stays.
        if (!isFromTeacherRole && titleView != null && GlobalData.getInstance().getSelectedTeacher() != null) {
            titleView.setText(String.format(getString(R.string.teacher_course_list_title_format), GlobalData.getInstance().getSelectedTeacher().teacher_name));
        }
    }

    private void bindListeners() {
        expandTabView.setOnButtonClickListener(new VideoTabClickListener(this));
        sortView.setOnSelectListener(new SortSelectListener(this));
    }

    /**
     * 点击某个tab的事件
     * @param tabButton
     * @param text
     */
    void onTabSelected(View tabButton, String text) {
        // The popup is closed first, whatever was picked.
        expandTabView.hidePopup();
        // -1 when the view is not in tabViews. In that case the label is not changed.
        int index = indexOfTabView(tabButton);
        if (tabButton instanceof FirstLevelSearchView) {
            FirstLevelSearchView.ViewType viewType = ((FirstLevelSearchView) tabButton).getmIViewType();
            // The label is changed only when the text differs, and never on the sort tab. For
            // example, picking "免费" on tab 1, whose label is already "免费", leaves it as is.
            if (index >= 0 && !expandTabView.getTabText(index).equals(text) &&
                    viewType != FirstLevelSearchView.ViewType.View_Course_Rule) {
                expandTabView.setTabText(text, index);
            }

            // The filter is reapplied with the current indices even when the label did not change.
            if (fragment instanceof TeacherVideoListFragment) {
                ((TeacherVideoListFragment) fragment).applyFilter(selectedFilterIndex, selectedSortIndex);

            } else if (fragment instanceof TeacherRoleVideoListFragment) {
                TeacherRoleVideoListFragment roleFragment = (TeacherRoleVideoListFragment) fragment;
            }

        }
    }


    private int indexOfTabView(View view) {
        int index = -1;
        // Compares views by identity and returns the first match.
        for (int i = 0; i < tabViews.size(); ++i) {
            if (tabViews.get(i) == view) {
                index = i;
                break;
            }
        }
        return index;
    }

    public void hideExpandTab() {
        // Public so code outside this class can collapse the popup.
        expandTabView.hidePopup();
    }

    /**
     * 筛选弹窗关闭时收起展开的tab
     */
    public void onEvent(SubjectWindowsEvent event) {
        // Only a close event (isShow false) collapses the tabs. A null event or a show event is
        // ignored. The method name onEvent is the greenrobot EventBus convention for delivering
        // events.
        if (event != null && !event.isShow) {
            hideExpandTab();
        }
    }
}
