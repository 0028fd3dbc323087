/*
 * Handles a choice in the follow-list dialog: option 0 unfollows the teacher at the stored list
 * position, gated by a remote boolean flag. The fragment, adapter view and position are captured
 * when the dialog is built, so the click later resolves the item from the live adapter.
 */
package com.lorrorex.courser.fragment.user;

import android.content.DialogInterface;
import android.widget.AdapterView;

import com.lorrorex.courser.CourserApplication;
import com.lorrorex.courser.model.contact.Teacher;
import com.lorrorex.courser.util.OnlineConfig;
import com.lorrorex.courser.util.ToastManager;

class CancelFollowClickListener implements android.content.DialogInterface.OnClickListener {
    final FollowTeacherListFragment fragment;
    final AdapterView adapterView;
    final int position;

    CancelFollowClickListener(FollowTeacherListFragment fragment, AdapterView adapterView, int position) {
        this.fragment = fragment;
        this.adapterView = adapterView;
        this.position = position;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Only index 0 acts; any other choice closes without effect and logs nothing.
        if (which == 0) {
            // unfollow.
            Teacher teacher = (Teacher) adapterView.getAdapter().getItem(position);
            // The flag key is the concatenation of DEV and UPDATESYSTEM; the default of true lets
            // the unfollow proceed when no value is configured.
            if (OnlineConfig.getInstance().getBooleanOnlineValue(fragment.getContext(), OnlineConfig.getInstance().DEV + OnlineConfig.getInstance().UPDATESYSTEM, true)) {
                fragment.unfollowTeacher(teacher);
            } else {
                ToastManager.getInstance().showToast(fragment.getContext(), "系统调整中，请稍后操作");
            }
            // Logged whenever option 0 is picked, even if the flag blocked the unfollow and only
            // the toast was shown.
            CourserApplication.getAnalytics().onEvent("CancelFollow");
        }
    }
}
