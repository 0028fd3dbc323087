/*
 * Opens the course behind a tapped row of the teacher's video list: live courses go to the live
 * detail page with data built from the course, all others to the default course page.
 */
package com.lorrorex.courser.fragment.teacher;

import android.view.View;
import android.widget.AdapterView;

import com.lorrorex.courser.model.contact.Course;
import com.lorrorex.courser.util.AppUtils;
import com.lorrorex.courser.view.PageNavigator;

class VideoListItemClickListener implements AdapterView.OnItemClickListener {
    final TeacherVideoListFragment fragment;

    VideoListItemClickListener(TeacherVideoListFragment teacherVideoListFragment) {
        fragment = teacherVideoListFragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The item is taken from the adapter at the tapped position; a null item opens nothing.
        Course item = (Course) parent.getAdapter().getItem(position);
        if (item != null) {
            if (item.is_live) {
                PageNavigator.openLiveDetail(fragment.getHostActivity(), AppUtils.getInitLiveCourseData(item));
            } else {
                PageNavigator.openCourseMainDefault(fragment.getHostActivity(), item);
            }
        }
    }
}
