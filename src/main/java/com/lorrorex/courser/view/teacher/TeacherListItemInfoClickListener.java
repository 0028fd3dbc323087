/*
 * Opens the main page of the list item's teacher through PageNavigator, with a final argument of
 * 1, on every click.
 */
package com.lorrorex.courser.view.teacher;

import android.view.View;

import com.lorrorex.courser.view.PageNavigator;

/**
 * Teacher列表项的click事件处理
 */
class TeacherListItemInfoClickListener implements View.OnClickListener {
	final TeacherListItemView itemView;
	
	TeacherListItemInfoClickListener(TeacherListItemView itemView) {
		this.itemView = itemView;
	}
	
	@Override
	public void onClick(View v) {
        PageNavigator.openTeacherMain(itemView.getContext(), itemView.teacher, 1);
	}
}
