/*
 * Click handler that records an analytics event and opens the "subvideo" tab of its card's course
 * through PageNavigator.
 */
package com.lorrorex.courser.view.course;

import android.view.View;

import com.lorrorex.courser.CourserApplication;
import com.lorrorex.courser.view.PageNavigator;

/**
 * Opens the "subvideo" tab of the card's course.
 */
class FirstSpecialLessonClickListener implements View.OnClickListener {

	final CourseCard courseCard;

	FirstSpecialLessonClickListener(CourseCard courseCard) {
		this.courseCard = courseCard;
	}

	@Override
	public void onClick(View v) {
		// A card with no course yet ignores taps, and no event is recorded.
		if (courseCard.course != null) {
			CourserApplication.getAnalytics().onEvent("FirstSpecialLession");
			PageNavigator.openCourseTab(courseCard.getContext(), courseCard.course, "subvideo");
		}
	}
}
