/*
 * Orders UserProfile objects so that those whose teacher_id is in the current room's teacher list
 * come before the rest, asking the adapter on every comparison.
 */
package com.lorrorex.courser.adapter.chat;

import com.lorrorex.courser.model.contact.UserProfile;

import java.util.Comparator;

/**
 * Teachers in the current room sort first: 1 when only user2 teaches there, -1 when only user1
 * does, otherwise 0.
 */
class TeacherFirstComparator implements Comparator {
    final ContributionFansAdapter adapter;

    TeacherFirstComparator(ContributionFansAdapter contribution) {

        adapter = contribution;

    }

    @Override
    public int compare(Object n1, Object n2) {

        // A raw Comparator, so any element that is not a UserProfile throws ClassCastException.
        UserProfile user1 = (UserProfile) n1;
        UserProfile user2 = (UserProfile) n2;

        return compareTeacher(user1, user2);
    }

    /**
     * Returning 0 for two teachers or two non-teachers lets the stable Collections.sort keep their
     * existing order within each group.
     */
    public int compareTeacher(UserProfile user1, UserProfile user2) {
        boolean firstIsTeacher = ContributionFansAdapter.checkTeacherAt(adapter, user1.teacher_id);
        if (ContributionFansAdapter.checkTeacherAt(adapter, user2.teacher_id)) {
            return firstIsTeacher ? 0 : 1;
        }

        return firstIsTeacher ? -1 : 0;
    }

}
