package com.lorrorex.courser.fragment.teacher;

import com.lorrorex.courser.util.AppUtils;

/**
 * Posted after the views exist: asks whether new messages wait, whose answer sets the head bar dot.
 */
class PostInitRunnable implements Runnable {
    final TeacherListMainFragment fragment;

    PostInitRunnable(TeacherListMainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.getHostActivity() != null) {
            AppUtils.checkNewMessage(fragment.getHostActivity());
        }
    }
}
