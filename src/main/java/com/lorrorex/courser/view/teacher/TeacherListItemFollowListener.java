/*
 * Handles the follow button of a teacher list item. For a signed-in user, the item's teacher is
 * stored as the global selected teacher before the item's follow callback runs. Anyone else is
 * sent to the login page.
 */
package com.lorrorex.courser.view.teacher;

import android.view.View;

import com.lorrorex.courser.model.GlobalData;
import com.lorrorex.courser.model.SignInUser;
import com.lorrorex.courser.view.PageNavigator;

/**
 * Teacher关注点击事件处理
 */
class TeacherListItemFollowListener implements View.OnClickListener {
	final TeacherListItemView itemView;
	
	TeacherListItemFollowListener(TeacherListItemView itemView) {
		this.itemView = itemView;
	}
	
	@Override
	public void onClick(View v) {
		if (SignInUser.getInstance().isSignIn()) {
			GlobalData.getInstance().setSelectedTeacher(itemView.teacher);
			itemView.followListener.onActionFollow(itemView.teacher);
		} else {
			PageNavigator.openLoginFromRegister(itemView.getContext());
		}
	}
}
