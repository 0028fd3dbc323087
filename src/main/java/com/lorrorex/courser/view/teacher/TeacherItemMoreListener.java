/*
 * When the card's "More" control is tapped, stores the card's teacher as the globally selected
 * one, then opens the video list using that teacher's id.
 */
package com.lorrorex.courser.view.teacher;

import android.view.View;

import com.lorrorex.courser.model.GlobalData;
import com.lorrorex.courser.view.PageNavigator;

/**
 * "More" on a teacher card lists all of the teacher's videos.
 */
class TeacherItemMoreListener implements View.OnClickListener {
	final TeacherItemView itemView;

	TeacherItemMoreListener(TeacherItemView itemView) {
		this.itemView = itemView;
	}

	@Override
	public void onClick(View v) {
		GlobalData.getInstance().setSelectedTeacher(itemView.teacher);
		// itemView.teacher must not be null here, since its teacher_id is read.
		PageNavigator.openTeacherVideoListById(itemView.getContext(), itemView.teacher.teacher_id);
	}
}
