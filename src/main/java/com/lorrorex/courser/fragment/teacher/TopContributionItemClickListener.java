/*
 * Tapping a UserProfile row in the teacher-role fans list opens that user's profile in the
 * teacher-role dialog.
 */
package com.lorrorex.courser.fragment.teacher;

import android.view.View;
import android.widget.AdapterView;

import com.lorrorex.courser.model.contact.UserProfile;
import com.lorrorex.courser.util.DialogUtils;

class TopContributionItemClickListener implements AdapterView.OnItemClickListener {
    final TeacherRoleFansListFragment fragment;

    TopContributionItemClickListener(TeacherRoleFansListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Object item = parent.getAdapter().getItem(position);
        // Any other item type, or null, is ignored. The teacher-detail counterpart calls
        // dialogFansProfileInTeacherDetail instead.
        if (item instanceof UserProfile) {
            DialogUtils.dialogFansProfileInTeacherRole(fragment.getHostActivity(), (UserProfile) item);
        }
    }
}
