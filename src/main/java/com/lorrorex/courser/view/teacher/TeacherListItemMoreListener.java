/*
 * Handles the "more" action of a teacher list item. The item's teacher becomes the global selected
 * teacher, and then that teacher's video list opens by teacher_id.
 */
package com.lorrorex.courser.view.teacher;

import android.view.View;

import com.lorrorex.courser.model.GlobalData;
import com.lorrorex.courser.view.PageNavigator;

class TeacherListItemMoreListener implements View.OnClickListener {
	final TeacherListItemView itemView;
	
	TeacherListItemMoreListener(TeacherListItemView itemView) {
		this.itemView = itemView;
	}
	
	@Override
	public void onClick(View v) {
		GlobalData.getInstance().setSelectedTeacher(itemView.teacher);
		// itemView.teacher must be non-null here, since teacher_id is read from it.
		PageNavigator.openTeacherVideoListById(itemView.getContext(), itemView.teacher.teacher_id);
	}
}
