/*
 * Adapts a row's follow callback to the owning TeacherAdapter's FollowListener, reading that field
 * on each call and doing nothing while it is null.
 */
package com.lorrorex.courser.adapter.teacher;

import com.lorrorex.courser.model.contact.Teacher;
import com.lorrorex.courser.view.teacher.TeacherListItemView;

/**
 * 收藏老师
 */
class TeacherFollowForwarder implements TeacherListItemView.OnActionFollowListener {
        final TeacherAdapter adapter;

        TeacherFollowForwarder(TeacherAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public void onActionFollow(Teacher mTeacher) {
            if (adapter.followListener != null) {
                adapter.followListener.onFollow(mTeacher);
            }
        }
    }
