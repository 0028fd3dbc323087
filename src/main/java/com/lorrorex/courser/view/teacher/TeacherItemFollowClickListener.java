package com.lorrorex.courser.view.teacher;

import android.view.View;

import com.lorrorex.courser.model.GlobalData;
import com.lorrorex.courser.model.SignInUser;
import com.lorrorex.courser.view.PageNavigator;

/**
 * A signed-in user's follow goes to the card's follow listener; everyone else is sent to login.
 */
class TeacherItemFollowClickListener implements View.OnClickListener {
	final TeacherItemView itemView;

	TeacherItemFollowClickListener(TeacherItemView itemView) {
		this.itemView = itemView;
	}

	@Override
	public void onClick(View v) {
		if (SignInUser.getInstance().isSignIn()) {
			GlobalData.getInstance().setSelectedTeacher(itemView.teacher);
			if (itemView.followListener != null) {
				itemView.followListener.onActionFollow(itemView.teacher);
			}
		} else {
			PageNavigator.openLoginFromRegister(itemView.getContext());
		}
	}
}
