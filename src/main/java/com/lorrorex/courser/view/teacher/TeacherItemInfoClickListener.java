package com.lorrorex.courser.view.teacher;

import android.view.View;

import com.lorrorex.courser.view.PageNavigator;

/**
 * The banner of a teacher card opens the teacher's page.
 */
class TeacherItemInfoClickListener implements View.OnClickListener {
	final TeacherItemView itemView;

	TeacherItemInfoClickListener(TeacherItemView itemView) {
		this.itemView = itemView;
	}

	@Override
	public void onClick(View v) {
		PageNavigator.openTeacherMain(itemView.getContext(), itemView.teacher, 1);
	}
}
