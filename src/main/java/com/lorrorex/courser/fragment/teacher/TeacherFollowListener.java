/*
 * Gates follow requests from the teacher list adapter on an online config flag: when it is true,
 * with true as the default passed, the fragment follows the teacher; otherwise a toast asks the
 * user to try later.
 */
package com.lorrorex.courser.fragment.teacher;

import com.lorrorex.courser.adapter.teacher.TeacherAdapter;
import com.lorrorex.courser.model.contact.Teacher;
import com.lorrorex.courser.util.OnlineConfig;
import com.lorrorex.courser.util.ToastManager;

class TeacherFollowListener implements TeacherAdapter.FollowListener {
    final TeacherListFragment fragment;

    TeacherFollowListener(TeacherListFragment tfragment) {
        fragment = tfragment;
    }

    @Override
    public void onFollow(Teacher teacher) {
        // The config key is the DEV and UPDATESYSTEM strings joined.
        boolean canfollow = OnlineConfig.getInstance().getBooleanOnlineValue(fragment.getContext(),
                OnlineConfig.getInstance().DEV + OnlineConfig.getInstance().UPDATESYSTEM, true);
        if (canfollow) {
            fragment.followTeacher(true, teacher);
        } else {
            ToastManager.getInstance().showToast(fragment.getContext(), "系统调整中，请稍后操作");
        }
    }
}
