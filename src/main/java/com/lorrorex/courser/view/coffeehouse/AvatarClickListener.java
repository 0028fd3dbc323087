/*
 * Click handler for the avatar in a system message header. It reads the message's user profile and
 * opens that teacher's page when the profile is a UserProfile with a positive numeric teacher_id;
 * in every other case the click has no effect.
 */
package com.lorrorex.courser.view.coffeehouse;

import android.text.TextUtils;
import android.view.View;

import com.lorrorex.courser.model.contact.UserProfile;
import com.lorrorex.courser.view.PageNavigator;

/**
 * The avatar of a teacher who sent the message opens the teacher's page.
 */
class AvatarClickListener implements View.OnClickListener {
    final SystemMessageHeaderView headerView;

    AvatarClickListener(SystemMessageHeaderView headerView) {
        this.headerView = headerView;
    }

    @Override
    public void onClick(View v) {
        if (headerView.message == null) {
            return;
        }
        Object user = headerView.message.getUserProfile();
        // teacher_id goes through String.valueOf and then parseInt, so a value whose text is not a
        // positive int, such as "0", does nothing.
        if (!(user instanceof UserProfile) || TextUtils.isEmpty(String.valueOf(((UserProfile) user).teacher_id))) {
            return;
        }
        UserProfile profile = (UserProfile) user;
        try {
            int teacherId = Integer.parseInt(String.valueOf(profile.teacher_id));
            if (teacherId > 0) {
                PageNavigator.openTeacherMainById(headerView.getContext(), teacherId);
            }
        } catch (NumberFormatException e) {
            // Not a teacher.
        }
    }
}
