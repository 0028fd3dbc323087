/*
 * Opens the course page for the first course of a teacher list item, through PageNavigator with a
 * final argument of 1. A null or empty list, or a null first entry, makes the click do nothing.
 */
package com.lorrorex.courser.view.teacher;

import android.view.View;

import com.lorrorex.courser.model.contact.Course;
import com.lorrorex.courser.view.PageNavigator;

import java.util.List;

class TeacherItemFirstCourseListener implements View.OnClickListener {
	final TeacherListItemView itemView;
	final List courses;
	
	TeacherItemFirstCourseListener(TeacherListItemView itemView, List courses) {
		this.itemView = itemView;
		this.courses = courses;
	}
	
	@Override
	public void onClick(View v) {
		if (courses == null || courses.size() <= 0 || courses.get(0) == null) {
			return;
		}
		
        PageNavigator.openCourseMainPlain(itemView.getContext(), (Course) courses.get(0), 1);
	}
}
