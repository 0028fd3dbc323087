/*
 * Opens the detail page for a tapped search result. A live course goes to the live detail page
 * with data built from the course; any other course goes to the course main page.
 */
package com.lorrorex.courser.activity.search;

import android.view.View;
import android.widget.AdapterView;

import com.lorrorex.courser.model.contact.Course;
import com.lorrorex.courser.util.AppUtils;
import com.lorrorex.courser.view.PageNavigator;

class VideoItemClickListener implements AdapterView.OnItemClickListener {
    final SearchResultFragment fragment;

    VideoItemClickListener(SearchResultFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Object item = parent.getAdapter().getItem(position);
        // Items that are not a Course, including a null item, are ignored.
        if (item instanceof Course) {
            Course course = (Course) item;
            // is_live alone decides which page opens; both branches open from the fragment's host
            // activity.
            if (course.is_live) {
                PageNavigator.openLiveDetail(fragment.getHostActivity(), AppUtils.getInitLiveCourseData(course));
            } else {
                PageNavigator.openCourseMainDefault(fragment.getHostActivity(), course);
            }
        }
    }
}
