/*
 * One click handler serves both course cards of a home row, and the tapped view's id picks which
 * course opens.
 */
package com.lorrorex.courser.view.course;

import android.view.View;

import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.CourserApplication;
import com.lorrorex.courser.model.contact.Course;
import com.lorrorex.courser.view.PageNavigator;

/**
 * Opens the course of the tapped card of the row.
 */
class CardClickListener implements View.OnClickListener {
    final HomeCourseCardItem item;

    CardClickListener(HomeCourseCardItem item) {
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        // Any view whose id is not the left card's opens the right course.
        Course course = v.getId() == R.id.view_course_homecoursecard_left ? item.leftCourse : item.rightCourse;
        if (course != null) {
            // The analytics event is logged only when a course is bound, just before the course
            // page opens.
            CourserApplication.getAnalytics().onEvent("HomeCourse");
            PageNavigator.openCourseMainDefault(v.getContext(), course);
        }
    }
}
