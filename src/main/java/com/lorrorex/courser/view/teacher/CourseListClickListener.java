/*
 * Click handler that forwards every click on a course view to that view's openAllCourses method
 * and ignores which view was clicked.
 */
package com.lorrorex.courser.view.teacher;

import android.view.View;

class CourseListClickListener implements View.OnClickListener {
	final TeacherSummaryInfoCourseView courseView;
	
	CourseListClickListener(TeacherSummaryInfoCourseView courseView) {
		this.courseView = courseView;
	}
	
	@Override
    public void onClick(View v) {
        courseView.openAllCourses();
    }
}
