/*
 * Opens the course page for the second course of a teacher list item, through PageNavigator with a
 * final argument of 1. The list needs at least two entries and a non-null second one; otherwise
 * the click does nothing.
 */
package com.lorrorex.courser.view.teacher;

import android.view.View;

import com.lorrorex.courser.model.contact.Course;
import com.lorrorex.courser.view.PageNavigator;

import java.util.List;

class TeacherItemSecondCourseListener implements View.OnClickListener {
	final TeacherListItemView itemView;
	final List courses;
	
	TeacherItemSecondCourseListener(TeacherListItemView itemView, List courses) {
		this.itemView = itemView;
		this.courses = courses;
	}
	
	@Override
	public void onClick(View v) {
		if (courses == null || courses.size() <= 1 || courses.get(1) == null) {
			return;
		}
		
        PageNavigator.openCourseMainPlain(itemView.getContext(), (Course) courses.get(1), 1);
	}
}
