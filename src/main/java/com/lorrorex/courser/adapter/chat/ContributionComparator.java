package com.lorrorex.courser.adapter.chat;

import com.lorrorex.courser.model.contact.UserProfile;

import java.util.Comparator;

/**
 * Orders the fans list with the teachers of the current room first; everyone else keeps the
 * server's order (the sort is stable).
 */
class ContributionComparator implements Comparator<UserProfile> {
    final ContributionFansAdapter adapter;

    ContributionComparator(ContributionFansAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public int compare(UserProfile user1, UserProfile user2) {
        boolean t1 = user1 != null && ContributionFansAdapter.checkTeacherAt(adapter, user1.teacher_id);
        boolean t2 = user2 != null && ContributionFansAdapter.checkTeacherAt(adapter, user2.teacher_id);
        return t1 == t2 ? 0 : (t1 ? -1 : 1);
    }
}
