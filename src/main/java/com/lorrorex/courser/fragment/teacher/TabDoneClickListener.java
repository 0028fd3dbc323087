/*
 * Finishes editing of the teacher subject tabs: logs an analytics event, closes the editor and
 * resets the indicator label, then saves the reordered subjects from the drag grid to the shared
 * subject model, syncs them to home, posts a refresh event tagged with the main fragment's class
 * name and moves the pager to the subject selected in the grid.
 */
package com.lorrorex.courser.fragment.teacher;

import android.graphics.Color;
import android.view.View;

import com.lorrorex.courser.CourserApplication;
import com.lorrorex.courser.bean.RefreshTabEvent;
import com.lorrorex.courser.model.TeacherSubjectModel;
import com.lorrorex.courser.model.contact.TeacherSubject;

import de.greenrobot.event.EventBus;

import java.util.List;

class TabDoneClickListener implements View.OnClickListener {
    final TeacherListMainFragment fragment;

    TabDoneClickListener(TeacherListMainFragment tfragment) {
        fragment = tfragment;
    }

    @Override
    public void onClick(View v) {

        CourserApplication.getAnalytics().onEvent("TabDone");

        fragment.hideTabEditor();

        fragment.tabIndicator.setText("长按拖动");
        fragment.tabIndicator.setTextColor(Color.parseColor("#526373"));
        fragment.tabIndicator.setClickable(false);

        // The new order is saved before the refresh event is posted, so receivers read it.
        List<TeacherSubject> teacherSubjects = fragment.dragGridAdapter.getSubjects();
        TeacherSubjectModel.getInstance().setTeacherSubjects(teacherSubjects);
        TeacherSubjectModel.getInstance().syncTeacherToHome(teacherSubjects);
        EventBus.getDefault().post(RefreshTabEvent.build(TeacherListMainFragment.class.getSimpleName()));
        fragment.viewPager.setCurrentItem(fragment.dragGridAdapter.getSelectedPosition());
    }
}
