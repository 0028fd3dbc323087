package com.lorrorex.courser.adapter.chat;

import com.lorrorex.courser.model.contact.UserProfile;

import java.util.Comparator;

/**
 * The result depends only on user2: 1 when user2 teaches in the current room, otherwise 0. user1
 * is never consulted.
 */
class TeacherFirstComparator implements Comparator {
    final ContributionFansAdapter adapter;

    TeacherFirstComparator(ContributionFansAdapter contribution) {

        adapter = contribution;

    }

    @Override
    public int compare(Object n1, Object n2) {

        UserProfile user1 = (UserProfile) n1;
        UserProfile user2 = (UserProfile) n2;

        return compareTeacher(user1, user2);
    }

    public int compareTeacher(UserProfile user1, UserProfile user2) {
        if (ContributionFansAdapter.checkTeacherAt(adapter, user2.teacher_id)) {
            return 1;
        }

        return 0;
    }

}
