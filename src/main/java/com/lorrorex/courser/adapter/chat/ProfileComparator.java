package com.lorrorex.courser.adapter.chat;

import com.lorrorex.courser.model.contact.UserProfile;

import java.util.Comparator;

/**
 * After a profile is added: admins teaching in the current room first, then the other fans in
 * their current order (the sort is stable).
 */
class ProfileComparator implements Comparator<UserProfile> {
    final ContributionFansAdapter adapter;

    ProfileComparator(ContributionFansAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public int compare(UserProfile user1, UserProfile user2) {
        return Boolean.compare(isRoomAdmin(user2), isRoomAdmin(user1));
    }

    private boolean isRoomAdmin(UserProfile user) {
        return user != null && user.isAdmin()
                && ContributionFansAdapter.checkTeacherAt(adapter, user.teacher_id);
    }
}
