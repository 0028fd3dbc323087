/*
 * A tap on a user row in the teacher fans list opens that user's profile in the teacher-detail
 * dialog, using the fragment's host activity.
 */
package com.lorrorex.courser.fragment.teacher;

import android.view.View;
import android.widget.AdapterView;

import com.lorrorex.courser.model.contact.UserProfile;
import com.lorrorex.courser.util.DialogUtils;

class TeacherDetailTopContributionItemClickListener implements AdapterView.OnItemClickListener {
    final TeacherFansListFragment fragment;

    TeacherDetailTopContributionItemClickListener(TeacherFansListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Object item = parent.getAdapter().getItem(position);
        // Items that are not a UserProfile, including null, are ignored. Unlike the role-page
        // listener, this one always uses the detail dialog.
        if (item instanceof UserProfile) {
            DialogUtils.dialogFansProfileInTeacherDetail(fragment.getHostActivity(), (UserProfile) item);
        }
    }
}
